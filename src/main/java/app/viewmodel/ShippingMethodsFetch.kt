/*
 * Requests shipping methods for a session and shipping model, then posts the result to
 * methodsLiveData; the value assignment must run on the main thread.
 */
package app.viewmodel

import app.dalnonor.android.network.models.shipping.ShippingMethodModel

import repository.getShippingMethods

suspend fun shippingMethodsFetch(
    viewModel: ShippingViewModel,
    sessionId: String,
    shipping: ShippingMethodModel
) {
    val data = viewModel.repository.getShippingMethods(sessionId, shipping)
    viewModel.methodsLiveData.value = data
}
