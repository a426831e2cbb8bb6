/*
 * Writes app messages to Logcat at info or debug level.
 */
package logging

import android.util.Log

/**
 * The app's logger
 */
object Logger {
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
