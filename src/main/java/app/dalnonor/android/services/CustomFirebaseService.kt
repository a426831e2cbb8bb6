/*
 * Receives Firebase Cloud Messaging callbacks and turns the title and body of each incoming
 * message's notification payload into a system notification. onMessageReceived logs the message
 * and passes it to showNotification, which builds the notification, plays the default notification
 * sound, makes sure the channel exists and posts the notification. Each step is wrapped in
 * try/catch, so a failure is only logged and never reaches the messaging service.
 */
package app.dalnonor.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import app.dalnonor.android.R

import cj.AppLogger

import com.google.firebase.messaging.FirebaseMessagingService

import com.google.firebase.messaging.RemoteMessage

/**
 * Handle received cloud messaging
 *
 * this task is performed here when any cloud message arrive
 */
class CustomFirebaseService : FirebaseMessagingService() {
    /**
     * This method will received cloud message
     *
     * @param message               Cloud message as type of RemoteMessage
     */
    override fun onMessageReceived(message: RemoteMessage) {
        AppLogger.log("MessageNotification", message.toString())
        // For a message without a notification payload this logs the text null, because Kotlin's
        // toString on a null body returns that word.
        AppLogger.log("MessageNotification", message.notification?.body.toString())
        try {
            showNotification(message)
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }

    /**
     * Handle received cloud token
     *
     * @param token               Cloud token as String
     */
    override fun onNewToken(token: String) {
        try {
            // Only a fixed message is logged; the token value itself is not written anywhere here.
            AppLogger.log("Token", "New token received")
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }

    /**
     * Build and show a notification for the received message
     *
     * @param message               Cloud message as type of RemoteMessage
     */
    fun showNotification(message: RemoteMessage) {
        try {
            // A message with no notification payload makes this !! throw, and the outer catch logs
            // it, so data-only messages produce no notification.
            val title = message.notification!!.title
            val body = message.notification!!.body
            val channelId = "my_channel_01"
            val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            val bitmapLargeIcon = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_main)
            notificationBuilder.setLargeIcon(bitmapLargeIcon)
            notificationBuilder.setSmallIcon(R.drawable.ic_bell)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(body)
            notificationBuilder.setSubText("")
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setChannelId(channelId)
            try {
                // The sound is played directly through a Ringtone, separately from the
                // notification; if this fails, the stack trace is printed and the notification is
                // still posted.
                val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(applicationContext, notificationSound)
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists leaves its settings as they are, so
            // repeating this for every message has no further effect; the builder above names this
            // same id.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    "title",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            // The id is the current time in milliseconds cut to its low 32 bits, so each message
            // normally gets a new id and is added instead of replacing the previous notification.
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        } catch (e: Exception) {
            AppLogger.log("Error", e.message.toString())
        }
    }
}
