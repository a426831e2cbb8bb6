/*
 * Pusher subscription listeners for the device's channel. A login event carries a token that
 * signIn saves to the CMS_SHARED_PREFERENCES preferences and to AppConfig before starting
 * AuthActivity; the service listener then disconnects and stops its service, while the worker
 * listener only signs in. SendEventListener instead starts MainActivity with the event's client
 * id, secret and environment as extras. Each listener posts its activity work to the main looper.
 */
package g6

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.AppConfig

import app.dalnonor.android.services.LoginService
import app.dalnonor.android.services.LoginWorkerClass
import app.dalnonor.android.ui.activities.AuthActivity
import app.dalnonor.android.ui.activities.MainActivity

import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

import org.json.JSONObject

/**
 * Login event ({"token": "..."}): store the admin token where AuthActivity reads it and bring the
 * dashboard up; false for an event with no token
 */
fun signIn(context: Context, data: String): Boolean {
    // optString gives an empty string for a missing token, so such an event returns false;
    // JSONObject throws on data that is not JSON.
    val token = JSONObject(data).optString("token")
    if (token.isEmpty()) return false
    // apply writes the preference in the background; AppConfig is set in memory right after, so
    // code in this process sees the token at once.
    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("admin_token", token).apply()
    AppConfig.adminToken = token
    // NEW_TASK lets a non-activity context such as a service start the activity; CLEAR_TOP drops
    // activities above an existing AuthActivity.
    context.startActivity(Intent(context, AuthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    return true
}

/**
 * Every event of the device's channel, for the login service: on a login it signs in, then
 * disconnects and stops the service
 */
class LoginChannelListener(val pusher: Pusher, val service: LoginService) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        // All the work, JSON parsing inside signIn included, runs on the main thread.
        Handler(Looper.getMainLooper()).post {
            if (signIn(service, event.data)) {
                // Disconnecting and stopping only after a sign-in keeps the service listening
                // through events that carry no token.
                pusher.disconnect()
                service.stopSelf()
            }
        }
    }
}

/**
 * Every event of the device's channel, for the worker: on a login it signs in
 */
class WorkerChannelListener(val pusher: Pusher, val worker: LoginWorkerClass, val context: Context) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        // Signs in with the given context and never disconnects, so each later login event signs
        // in again.
        Handler(Looper.getMainLooper()).post { signIn(context, event.data) }
    }
}

/**
 * "App/Events/Senddatatoapp" ({"client_id", "client_secret", "environment"}): opens the app with
 * those credentials
 */
class SendEventListener(val context: Context) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        // Parsed on the calling thread before the post; a missing key becomes an empty-string
        // extra.
        val data = JSONObject(event.data)
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("AmsClientID", data.optString("client_id"))
            .putExtra("AmsClientSecret", data.optString("client_secret"))
            .putExtra("AMSEnvironment", data.optString("environment"))
        Handler(Looper.getMainLooper()).post { context.startActivity(intent) }
    }
}
