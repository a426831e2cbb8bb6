/*
 * Fetches a user profile through the profile repository, with headers built from the auth token.
 */
package repository

class GetProfileContinuation(private val repository: ProfileRepository, private val userId: String, private val authToken: String) {
    suspend fun execute() = repository.apiInterface.getUserProfile(userId, repository.buildHeaders(authToken))
}
