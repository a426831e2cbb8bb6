/*
 * Fetches rewards and points for a session and publishes them to the cart view model.
 */
package app.viewmodel

import repository.getRewardsAndPoints

suspend fun cartPointsFetch(viewModel: CartViewModel, sessionId: String) {
    val data = viewModel.repository.getRewardsAndPoints(sessionId)
    viewModel.rewardsLiveData.value = data
}
