package app.dalnonor.product

/**
 * Wrapping lambda for a boolean callback.
 */
internal class BooleanCallbackWrapper(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Passes every value straight through and adds no behaviour of its own.
        callback.invoke(value)
    }
}
