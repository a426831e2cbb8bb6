/*
 * Keeps a Pusher connection open inside a foreground service so that login events pushed to this
 * device can be received. Each onStartCommand builds connection options from AppConfig,
 * disconnects any connection left from a previous start, connects, subscribes to a channel named
 * after the device and binds LoginChannelListener to every event on it. It then promotes the
 * service to the foreground with an ongoing notification. The active connection is kept in the
 * pusher field so that a later start or onDestroy can disconnect it.
 */
package app.dalnonor.android.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import androidx.fragment.app.AppConfig

import app.dalnonor.android.R

import b0.WindowInsetsHandler

import com.pusher.client.connection.ConnectionState

import cj.AppLogger

import g6.LoginChannelListener
import g6.LoginConnectionListener
import g6.LoginEventListener

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions

/**
 * Handle subscription from Pusher
 *
 * Subscribe to pusher so that user can login
 */
class LoginService : Service() {
    /**
     * Every onBind call returns this same instance; as an inner class it holds a reference to this
     * service.
     */
    val binder = LoginBinder()
    /**
     * Null until the first onStartCommand; after that it refers to the most recently opened
     * connection.
     */
    private var pusher: Pusher? = null

    /**
     * Allows clients to access the service directly
     */
    inner class LoginBinder : Binder()

    /**
     * Bind service
     *
     * Bind service when service gets active
     *
     * @param intent            The intent to perform the task
     */
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Start the service
     *
     * Start the service and start listening pusher events and handle its states
     *
     * @param intent            The intent to perform the task
     * @param flags             Handle flags based on service state and other conditions
     * @param startId           Start id to handle service state
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.log(LoginService::class.java.name, "Inside the Login Service----------")

        /**Pusher options & Channel Subscription**/
        val options = PusherOptions()
        options.setWssPort(AppConfig.pusherWssPort)
        options.setWsPort(AppConfig.pusherWsPort)
        options.setUseTLS(AppConfig.pusherUseTLS)
        options.setHost(AppConfig.pusherHost)
        val pusher = Pusher(AppConfig.pusherKey, options)
        // A restart replaces the connection of the previous start
        this.pusher?.disconnect()
        this.pusher = pusher
        // ConnectionState.ALL makes the listener receive every connection state change, not only
        // selected ones.
        pusher.connect(LoginConnectionListener(pusher), ConnectionState.ALL)
        // clientIdFor builds the channel name from a fixed prefix and the device's ANDROID_ID, so
        // every start on the same device subscribes to the same channel.
        val channelName = WindowInsetsHandler.clientIdFor("AppMySite", Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID))
        val eventListener = LoginEventListener()
        val channel = pusher.subscribe(channelName, eventListener)
        // Listen to every event of the channel
        val channelListener = LoginChannelListener(pusher, this)
        channel.bindGlobal(channelListener)
        val chan = NotificationChannel(
            "Foreground Service ID",
            "Foreground Service ID",
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel with an id that already exists has no further effect, so repeating
        // this on every start is harmless.
        manager.createNotificationChannel(chan)
        val channelId = "Foreground Service ID"
        val notificationBuilder = Notification.Builder(applicationContext, channelId)
        val bitmapLargeIcon = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_main)
        notificationBuilder.setLargeIcon(bitmapLargeIcon)
        notificationBuilder.setSmallIcon(R.drawable.ic_bell)
        notificationBuilder.setContentTitle(this.resources.getString(R.string.app_name))
        notificationBuilder.setContentText("Running...")
        notificationBuilder.setSubText("")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setChannelId(channelId)
        // From Android 14 (UPSIDE_DOWN_CAKE) the data sync service type is passed explicitly, and
        // older versions use the two-argument call. Because the id is fixed at 1, repeated starts
        // update the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    1,
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(1, notificationBuilder.build())
            }
        } else {
            startForeground(1, notificationBuilder.build())
        }
        // Returns the default start mode of Service, which decides whether the system restarts the
        // service after killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Close the Pusher connection when the service is stopped
     */
    override fun onDestroy() {
        // Closes the last connection opened by onStartCommand; if the service was only bound and
        // never started, pusher is null and nothing happens.
        pusher?.disconnect()
        super.onDestroy()
    }

    /**
     * To declare the initial state of the service
     */
    companion object {
        const val INITIAL_STATE = 0
    }
}
