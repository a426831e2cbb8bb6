package b0

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system bars, so content drawn edge to edge stays clear of them
 */
class WindowInsetsHandler : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    companion object {
        /** Name of the device's Pusher channel: the prefix and the device's id */
        @JvmStatic
        fun clientIdFor(prefix: String, androidId: String?): String = "$prefix-$androidId"
    }
}
