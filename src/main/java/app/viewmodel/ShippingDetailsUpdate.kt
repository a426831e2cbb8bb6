/*
 * Sends updated shipping details for a shipping entry and session, then publishes the repository's
 * response to updateLiveData.
 */
package app.viewmodel

import repository.updateShippingDetails

suspend fun shippingDetailsUpdate(viewModel: ShippingViewModel, shippingId: String, sessionId: String,shippingDetails:HashMap<String,Any>) {
    val data = viewModel.repository.updateShippingDetails(shippingId, sessionId,shippingDetails)
    viewModel.updateLiveData.value = data
}
