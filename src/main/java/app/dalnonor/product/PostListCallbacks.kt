package app.dalnonor.product

/**
 * Callers reach these through a nullable callbacks field, so with no listener nothing is called.
 */
internal interface PostListCallbacks {

    // hook up and wire the call backs
    fun onRefreshStart()

    fun onEmptyState()

    fun onDataLoaded()

    fun onErrorState()

    fun onItemSelected(item: PostListValue)

    fun onItemDeselected(item: PostListValue)
}
