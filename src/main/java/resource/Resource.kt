/*
 * Callers branch on success or failure with an exhaustive when.
 */
package resource

/**
 * Result of a call to the store's server: the parsed answer, or the error's message
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val message: String) : Resource<Nothing>()
}
