package h3

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap

/**
 * Notification fields set one by one; build() makes the Notification, with notification.icon as
 * its small icon and notification.flags added to its flags
 */
class NotificationBuilder(private val context: Context, var channelId: String) {
    val notification = Notification()
    var subText: CharSequence? = null
    private var largeIcon: Bitmap? = null
    private var title: CharSequence? = null
    private var text: CharSequence? = null

    fun setLargeIcon(icon: Bitmap?) {
        largeIcon = icon
    }

    fun setContentTitle(title: CharSequence?) {
        this.title = title?.let { stripText(it) }
    }

    fun setContentText(text: CharSequence?) {
        this.text = text?.let { stripText(it) }
    }

    fun setFlag(flag: Int, on: Boolean) {
        notification.flags = if (on) notification.flags or flag else notification.flags and flag.inv()
    }

    fun build(): Notification {
        val built = Notification.Builder(context, channelId).setSmallIcon(notification.icon)
            .setLargeIcon(largeIcon).setContentTitle(title).setContentText(text).setSubText(subText).build()
        built.flags = built.flags or notification.flags
        return built
    }

    companion object {
        private const val MAX_LENGTH = 5 * 1024

        /** The text cut to at most 5 KB characters, as notifications keep it */
        fun stripText(text: CharSequence): CharSequence? =
            if (text.length > MAX_LENGTH) text.subSequence(0, MAX_LENGTH) else text
    }
}
