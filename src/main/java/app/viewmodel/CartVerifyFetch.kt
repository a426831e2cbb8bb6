/*
 * Verifies cart items for a session and publishes the repository's result to verifyLiveData
 * observers.
 */
package app.viewmodel

import app.dalnonor.android.network.models.cart.VerifyCartItems

suspend fun cartVerifyFetch(viewModel: CartViewModel, verify: VerifyCartItems, sessionId: String) {
    val data = viewModel.repository.verifyCartItems(verify, sessionId)
    viewModel.verifyLiveData.value = data
}
