/*
 * Flips both a Compose boolean state and the item's expanded flag when invoked with true; invoking
 * with false changes nothing.
 */
package app.dalnonor.product

import androidx.compose.runtime.MutableState

/**
 * An action that toggles a boolean flag.
 */
internal class ToggleFlagAction(
    private val flagState: MutableState<Boolean>,
    private val post: PostListValue
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            flagState.value = !flagState.value
            post.expanded = !post.expanded
        }
    }
}
