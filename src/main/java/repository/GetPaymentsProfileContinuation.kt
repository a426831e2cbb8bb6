/*
 * Fetches a user profile through the payments repository, with headers built from the auth token.
 */
package repository

class GetPaymentsProfileContinuation(private val repository: PaymentsRepository, private val userId: String, private val authToken: String) {
    suspend fun execute() = repository.apiInterface.getUserProfile(userId, repository.buildHeaders(authToken))
}
