/*
 * Fetches a user profile through the address repository, with headers built from the auth token.
 */
package repository

class GetAddressProfileContinuation(private val repository: AddressRepository, private val userId: String, private val authToken: String) {
    suspend fun execute() = repository.apiInterface.getUserProfile(userId, repository.buildHeaders(authToken))
}
