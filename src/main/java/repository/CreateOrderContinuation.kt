/*
 * Captures a user id, auth token and order body; execute sends createOrder with headers built from
 * the token.
 */
package repository

class CreateOrderContinuation(private val repository: PaymentsRepository, private val userId: String, private val authToken: String, private val body: java.util.HashMap<String, Any>) {
    suspend fun execute() = repository.apiInterface.createOrder(userId, repository.buildHeaders(authToken), body)
}
