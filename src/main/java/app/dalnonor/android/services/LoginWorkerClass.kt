package app.dalnonor.android.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.fragment.app.AppConfig
import androidx.work.Worker
import androidx.work.WorkerParameters

import af.DefaultChannel

import b0.WindowInsetsHandler

import bf.ConnectionState

import cj.AppLogger

import g6.SendEventListener
import g6.WorkerChannelListener
import g6.WorkerConnectionListener
import g6.WorkerEventListener

import ye.PusherClient
import ye.PusherOptions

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
        options.applyDefaults()
        options.wssPort = 443
        options.port = 80
        options.useTLS = true
        options.host = "ws-mt1.pusher.com"
        val pusherKey = if (AppConfig.environment != "live") {
            "PUSHER_KEY_NON_LIVE" //Non prod users
        } else {
            "PUSHER_KEY_LIVE" //Prod users
        }
        val pusher = PusherClient(pusherKey, options)
        pusher.bind(WorkerConnectionListener(pusher), ConnectionState.ALL)
        pusher.connect()
        val channelName = WindowInsetsHandler.clientIdFor("AppMySite", Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID))
        val eventListener = WorkerEventListener()
        val eventNames = arrayOf<String>()
        val channel = DefaultChannel(channelName, pusher.factory)

        pusher.channelManager.subscribeTo(channel, eventListener, *eventNames)
        channel.bind("App/Events/Senddatatoapp", SendEventListener())
        // Listen to every event of the channel
        val channelListener = WorkerChannelListener(pusher, this, context)
        channel.validateArguments("", channelListener)
        synchronized(channel.lock) {
            channel.globalListeners.add(channelListener)
        }

        return Result.success()
    }

    /**
     * Handle closed or deleted worker
     */
    override fun onStopped() {
        super.onStopped()
        AppLogger.log("WorkerClass", "---------onStopped----------")
    }
}
