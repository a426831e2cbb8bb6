package app.dalnonor.product

import com.appmysite.baselibrary.custompost.AMSPostListComposeView

/**
 * Callback wrapper to notify a deselection listener.
 */
internal class ItemDeselectListener(
    private val view: AMSPostListComposeView
) : (PostListValue) -> Unit {
    override fun invoke(item: PostListValue) {
        // Skipped silently when no callbacks listener is attached to the view.
        view.callbacks?.onItemDeselected(item)
    }
}
