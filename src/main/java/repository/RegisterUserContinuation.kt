/*
 * Sends registerUser for a user id with the body, using headers built without an auth token.
 */
package repository

class RegisterUserContinuation(private val repository: AdditionalFieldRepository, private val userId: String, private val body: java.util.HashMap<String, Any>) {
    suspend fun execute() = repository.apiInterface.registerUser(userId, repository.buildHeaders(), body)
}
