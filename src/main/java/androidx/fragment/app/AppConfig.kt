/*
 * Process-wide settings in one mutable object that lasts only as long as the process; signIn
 * stores adminToken here and DashboardFragment's logout resets it to an empty string.
 */
package androidx.fragment.app

/**
 * App-wide configuration: the environment, its portal address and Pusher key, the admin token,
 * and the Pusher connection settings (defaults are the values the services give)
 */
object AppConfig {
    var environment: String = "live"
    var environmentOverridden: Boolean = false
    var appUrl: String = ""
    var pusherKey: String = "PUSHER_KEY_LIVE"
    var adminToken: String = ""

    var pusherHost: String = "ws-mt1.pusher.com"
    var pusherWsPort: Int = 80
    var pusherWssPort: Int = 443
    var pusherUseTLS: Boolean = true
}
