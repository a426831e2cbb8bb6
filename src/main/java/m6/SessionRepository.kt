package m6

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * Session state: the app's client credentials, which the request headers carry, and the payment
 * countdown text
 */
object SessionRepository {
    var clientId: String = ""
    var clientSecret: String = ""
    var token: String = ""
    val timerText = MutableLiveData<String>()

    /**
     * Keep the client credentials in memory and in the shared preferences
     */
    fun setCredentials(context: Context, clientId: String, clientSecret: String, token: String) {
        this.clientId = clientId
        this.clientSecret = clientSecret
        this.token = token
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("ams_client_id", clientId)
            .putString("ams_client_secret", clientSecret)
            .putString("ams_token", token)
            .apply()
    }
}
