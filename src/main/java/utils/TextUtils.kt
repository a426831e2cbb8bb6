package utils

/**
 * Text helpers of the product list.
 */
object TextUtils {

    /** The price text as shown: without the spaces that the HTML markup leaves around it. */
    fun formatText(text: String): String = text.trim()
}
