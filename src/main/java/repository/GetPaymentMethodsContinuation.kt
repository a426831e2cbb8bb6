/*
 * Fetches the payment methods for a user id, with headers built without an auth token.
 */
package repository

class GetPaymentMethodsContinuation(private val repository: PaymentsRepository, private val userId: String) {
    suspend fun execute() = repository.apiInterface.getPaymentMethods(userId, repository.buildHeaders())
}
