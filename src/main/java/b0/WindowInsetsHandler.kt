/*
 * Passes every inset callback to a new InsetsHandler; the companion only joins strings.
 */
package b0

import androidx.core.view.OnApplyWindowInsetsListener

import k0.InsetsHandler

/**
 * Pads the view by the system bars (as k0.InsetsHandler does), so content drawn edge to edge stays clear of them
 */
class WindowInsetsHandler : OnApplyWindowInsetsListener by InsetsHandler() {

    /**
     * String templates print null as text: prefix dev with a null id gives dev-null.
     */
    companion object {
        /** Name of the device's Pusher channel: the prefix and the device's id */
        @JvmStatic
        fun clientIdFor(prefix: String, androidId: String?): String = "$prefix-$androidId"
    }
}
