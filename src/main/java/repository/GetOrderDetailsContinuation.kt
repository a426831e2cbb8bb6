/*
 * Captures an order id and a GetOrderDetails model; execute sends both to getOrderDetails with
 * headers built without a token.
 */
package repository

import app.dalnonor.android.network.models.order.GetOrderDetails

class GetOrderDetailsContinuation(private val repository: PaymentsRepository, private val orderId: String, private val orderDetails: GetOrderDetails) {
    suspend fun execute() = repository.apiInterface.getOrderDetails(orderId, repository.buildHeaders(), orderDetails)
}
