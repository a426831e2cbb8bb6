package util

import android.text.Html

/**
 * Formats the store's texts for display.
 */
object TextFormatter {

    /** Decodes the HTML entities and markup of a store text, e.g. "Tea &amp; Cake" gives "Tea & Cake". */
    fun format(text: String): String = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString().trim()
}
