/*
 * Holds the current environment's service addresses as mutable globals. ApiClient reads baseUrl on
 * every api access, and a test may set it to its own server.
 */
package ra

/**
 * Service addresses of the current environment (set by MainActivity.applyEnvironment)
 */
object ApiConfig {
    var wpApiBase: String = ""
    var wpApiV2Base: String = ""
    var wpApiBaseAlt: String = ""
    var wpApiV2BaseSlash: String = ""
    var adminApiUrl: String = ""

    /**
     * Base URL of the store's server that the Retrofit instance uses: a setting, so that a run
     * or a test points it at the server it has
     */
    var baseUrl: String = System.getProperty("store.baseUrl") ?: "http://127.0.0.1:8080/"
}
