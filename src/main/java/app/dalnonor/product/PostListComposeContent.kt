/*
 * Supplies composable content for a view: each call runs composeContent with the view and the
 * stored flags, always with the lowest bit set.
 */
package app.dalnonor.product

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.custompost.AMSPostListComposeView

/**
 * Wrapper to invoke content for post view.
 */
internal class PostListComposeContent(
    private val view: AMSPostListComposeView,
    private val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        AMSPostListComposeView.composeContent(view, composer, flags or 1)
    }
}
