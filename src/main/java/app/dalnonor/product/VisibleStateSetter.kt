package app.dalnonor.product

import androidx.compose.runtime.MutableState

/**
 * A simple action to set a boolean state and update the item
 * expanded field.
 */
internal class VisibleStateSetter(
    private val visibleState: MutableState<Boolean>,
    private val post: PostListValue
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Sets both the Compose state and the item's expanded flag to the same value.
        visibleState.value = value
        post.expanded = value
    }
}
