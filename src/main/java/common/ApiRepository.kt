/*
 * Shared base of the repositories: header maps built from SessionRepository's client id and
 * secret, optionally with a bearer token, and a wrapper that runs a suspend call and reports its
 * outcome as a Resource. The instance methods only forward to the builders and the companion, so
 * callers may use either form, as DashboardFragment does with the companion.
 */
package common

import m6.SessionRepository

import repository.APIResult

import resource.Resource

/**
 * Base of the repositories: the request headers and the safe call that turns an answer into a Resource
 */
open class ApiRepository {

    fun getHeaders(): Map<String, String> = buildHeaders()

    fun getHeaders(token: String): Map<String, String> = buildHeaders(token)

    /** JSON content type and the app's client credentials */
    fun buildHeaders(): Map<String, String> = hashMapOf(
        "Content-Type" to "application/json",
        "X-Client-Id" to SessionRepository.clientId,
        "X-Client-Secret" to SessionRepository.clientSecret
    )

    /** The same headers with the token as a bearer authorisation */
    fun buildHeaders(token: String): Map<String, String> = buildHeaders() + ("Authorization" to "Bearer $token")

    suspend fun getResult(call: suspend () -> Any?): APIResult = safeApiCall(call)

    suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = Companion.safeApiCall(call)

    companion object {

        /** Success with what the call returned, Error when it throws; a Resource it returned is passed on */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> safeApiCall(call: suspend () -> Any?): Resource<T> = try {
            val result = call()
            // A call that already returns a Resource, an Error for instance, is passed on as is
            // rather than wrapped in Success.
            if (result is Resource<*>) result as Resource<T> else Resource.Success(result as T)
        } catch (e: Exception) {
            // Falls back to toString when the exception has no message, so the Error text is never
            // null.
            Resource.Error(e.message ?: e.toString())
        }

        /** The query parameters of a user's deletion */
        fun buildParams(accessToken: String, language: String) = hashMapOf("access_token" to accessToken, "language" to language)
    }
}
