package app.dalnonor.product

import androidx.compose.runtime.MutableState

/**
 * Simple lambda replacement that toggles the state and the expanded flag.
 */
internal class ToggleFavoriteAction(
    private val flagState: MutableState<Boolean>,
    private val post: PostListValue
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Only true toggles. Each flag is flipped from its own current value, so if they differ
        // beforehand they stay different.
        if (value) {
            flagState.value = !flagState.value
            post.expanded = !post.expanded
        }
    }
}
