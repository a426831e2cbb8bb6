package app.dalnonor.product

import androidx.compose.runtime.MutableState

/**
 * A setter that updates the expanded flag and state.
 */
internal class ExpandedStateSetter(
    private val expandedState: MutableState<Boolean>,
    private val post: PostListValue
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Writes both so the Compose state and the item's expanded flag stay equal.
        expandedState.value = value
        post.expanded = value
    }
}
