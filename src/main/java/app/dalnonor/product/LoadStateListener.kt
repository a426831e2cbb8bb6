/*
 * Turns a view into a function over paging load states, passing each update and the stored view to
 * handleLoadState.
 */
package app.dalnonor.product

import androidx.paging.CombinedLoadStates
import com.appmysite.baselibrary.custompost.AMSPostListComposeView

/**
 * Lambda that delegates load-state handling to a view.
 */
internal class LoadStateListener(
    private val view: AMSPostListComposeView
) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadState: CombinedLoadStates) {
        AMSPostListComposeView.handleLoadState(view, loadState)
    }
}
