/*
 * Wraps a view as a function that reports each given item as deselected to the view's callbacks,
 * if any are set.
 */
package app.dalnonor.product

import com.appmysite.baselibrary.custompost.AMSPostListComposeView

/**
 * Handler to route item-deselect events.
 */
internal class ItemDeselectHandler(
    private val view: AMSPostListComposeView
) : (PostListValue) -> Unit {
    override fun invoke(item: PostListValue) {
        view.callbacks?.onItemDeselected(item)
    }
}
