package app.dalnonor.product

import androidx.compose.runtime.MutableState

/**
 * A ui action that sets the state's value and expanded flag.
 */
internal class CheckedStateSetter(
    private val checkedState: MutableState<Boolean>,
    private val post: PostListValue
) : (Boolean) -> Unit {
    /**
     * Sets both the Compose state and the item's expanded flag to the same value, so they stay in
     * step.
     */
    override fun invoke(value: Boolean) {
        checkedState.value = value
        post.expanded = value
    }
}
