/*
 * Opens a Pusher connection from a WorkManager worker and registers listeners on the device's
 * channel. Unlike LoginService, it picks the key itself from AppConfig.environment, and it binds a
 * listener for one named event as well as a listener for every event. doWork returns success as
 * soon as the listeners are registered. The connection is not closed here, so events keep reaching
 * the listeners after the work is reported as finished.
 */
package app.dalnonor.android.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.fragment.app.AppConfig
import androidx.work.Worker
import androidx.work.WorkerParameters

import b0.WindowInsetsHandler

import com.pusher.client.connection.ConnectionState

import cj.AppLogger

import g6.SendEventListener
import g6.WorkerChannelListener
import g6.WorkerConnectionListener
import g6.WorkerEventListener

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions

/**
 * Handle subscription from Pusher
 *
 * Subscribe to pusher so that user can login
 */
class LoginWorkerClass(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Start the work
     *
     * Start listening pusher events and handle its states
     */
    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        val context = applicationContext

        /**Pusher options & Channel Subscription**/
        val options = PusherOptions()
        options.setWssPort(AppConfig.pusherWssPort)
        options.setWsPort(AppConfig.pusherWsPort)
        options.setUseTLS(AppConfig.pusherUseTLS)
        options.setHost(AppConfig.pusherHost)
        // Only the exact value "live" selects the live key; "dev", "test", "stage" and any other
        // value get the non-live key.
        val pusherKey = if (AppConfig.environment != "live") {
            "PUSHER_KEY_NON_LIVE" //Non prod users
        } else {
            "PUSHER_KEY_LIVE" //Prod users
        }
        val pusher = Pusher(pusherKey, options)
        pusher.connect(WorkerConnectionListener(pusher), ConnectionState.ALL)
        val channelName = WindowInsetsHandler.clientIdFor("AppMySite", Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID))
        val eventListener = WorkerEventListener()
        val channel = pusher.subscribe(channelName, eventListener)
        // An App/Events/Senddatatoapp event reaches this listener and also the global listener
        // bound below.
        channel.bind("App/Events/Senddatatoapp", SendEventListener(context))
        // Listen to every event of the channel
        val channelListener = WorkerChannelListener(pusher, this, context)
        channel.bindGlobal(channelListener)

        return Result.success()
    }

    /**
     * Handle closed or deleted worker
     */
    override fun onStopped() {
        super.onStopped()
        // Only logs; the Pusher connection opened in doWork is not referenced here.
        AppLogger.log("WorkerClass", "---------onStopped----------")
    }
}
