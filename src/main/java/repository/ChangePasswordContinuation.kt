/*
 * Captures a user id, auth token and body; nothing is sent until the suspend execute calls
 * changePassword with headers built from the token.
 */
package repository

class ChangePasswordContinuation(private val repository: ProfileRepository, private val userId: String, private val authToken: String, private val body: java.util.HashMap<String, String>) {
    suspend fun execute() = repository.apiInterface.changePassword(userId, repository.buildHeaders(authToken), body)
}
