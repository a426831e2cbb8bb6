/*
 * Listeners that only log the Pusher connection and the device channel through AppLogger under a
 * tag. The worker classes are the login-service ones with the tag WorkerClass instead of
 * LoginService.
 */
package g6

import cj.AppLogger

import com.pusher.client.Pusher
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange

/**
 * Logs the Pusher connection's state changes and errors of the login service
 */
open class LoginConnectionListener(val pusher: Pusher, private val tag: String = "LoginService") : ConnectionEventListener {

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        // One line per transition, for example Pusher connection: CONNECTING -> CONNECTED.
        AppLogger.log(tag, "Pusher connection: ${change.previousState} -> ${change.currentState}")
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        // Any of message, code or e may be null and is then printed as null.
        AppLogger.log(tag, "Pusher connection error: $message ($code) $e")
    }
}

/**
 * Logs the Pusher connection's state changes and errors of the worker
 */
class WorkerConnectionListener(pusher: Pusher) : LoginConnectionListener(pusher, "WorkerClass")

/**
 * Logs the subscription to the device's channel of the login service
 */
open class LoginEventListener(private val tag: String = "LoginService") : ChannelEventListener {

    override fun onSubscriptionSucceeded(channelName: String) {
        AppLogger.log(tag, "Subscribed to $channelName")
    }

    override fun onEvent(event: PusherEvent) {
        AppLogger.log(tag, "Event $event")
    }
}

/**
 * Logs the subscription to the device's channel of the worker
 */
class WorkerEventListener : LoginEventListener("WorkerClass")
