package repository

import network.ApiInterface
import java.util.HashMap
import common.ApiRepository

class MyAppsRepository(
    val api: ApiInterface
) : ApiRepository() {

    companion object {
        // Headers sent with every My Apps request: bearer token, app key and device type
        fun buildHeaders(myAppsRepository: MyAppsRepository) : HashMap<String, String> {
            // A new map is built per call, so callers may edit it freely.
            val headers = HashMap<String, String>()
            // The token is read at build time, not stored.
            headers["Authorization"] = "Bearer ${androidx.fragment.app.AppConfig.adminToken}"
            headers["key"] = "YOUR_API_KEY"
            headers["Content-Type"] = "application/json"
            headers["X-App-Device-Type"] = "Android"
            return headers

        }
    }
}
