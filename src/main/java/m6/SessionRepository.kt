/*
 * Keeps process-wide session state in memory only, so it is lost when the process ends;
 * setCredentials overwrites all three credential values at once.
 */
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
    /**
     * Being LiveData, it takes setValue on the main thread and postValue from other threads.
     */
    val timerText = MutableLiveData<String>()

    /**
     * Keep the client credentials in memory
     */
    fun setCredentials(context: Context, clientId: String, clientSecret: String, token: String) {
        this.clientId = clientId
        this.clientSecret = clientSecret
        this.token = token
    }
}
