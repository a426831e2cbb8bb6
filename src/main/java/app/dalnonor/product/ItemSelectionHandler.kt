package app.dalnonor.product

import com.appmysite.baselibrary.custompost.AMSPostListView

/**
 * Handler that forwards post-selection events to a listener.
 */
internal class ItemSelectionHandler(
    private val view: AMSPostListView
) : (PostListValue, Boolean, Int) -> Unit {
    // forward selection/deselection to the callbacks listener
    override fun invoke(
        item: PostListValue,
        selected: Boolean,
        index: Int
    ) {
        // Does nothing without callbacks. The index is ignored, and selected chooses which
        // callback runs.
        view.callbacks?.let {
            if (selected) it.onItemSelected(item) else it.onItemDeselected(item)
        }
    }
}
