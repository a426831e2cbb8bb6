/*
 * Captures a user id, auth token and body; execute sends editUserProfile with headers built from
 * the token.
 */
package repository

class EditUserProfileContinuation(private val repository: ProfileRepository, private val userId: String, private val authToken: String, private val body: java.util.HashMap<String, Any>) {
    suspend fun execute() = repository.apiInterface.editUserProfile(userId, repository.buildHeaders(authToken), body)
}
