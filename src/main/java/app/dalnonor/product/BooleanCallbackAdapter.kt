package app.dalnonor.product

/**
 * Adapter that forwards boolean notifications to a callback.
 */
internal class BooleanCallbackAdapter(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Forwards every value, true or false, unchanged.
        callback.invoke(value)
    }
}
