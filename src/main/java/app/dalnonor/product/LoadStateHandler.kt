/*
 * Adapts a view into a paging load-state listener: each CombinedLoadStates update goes, with the
 * view, to the static handleLoadState.
 */
package app.dalnonor.product

import androidx.paging.CombinedLoadStates
import com.appmysite.baselibrary.custompost.AMSPostListComposeView

/**
 * Handler to process load-state updates for post view.
 */
internal class LoadStateHandler(
    private val view: AMSPostListComposeView
) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadState: CombinedLoadStates) {
        AMSPostListComposeView.handleLoadState(view, loadState)
    }
}
