/*
 * Requests default data for the splash screen and stores the resulting Resource in the splash view
 * model's defaultDataV2 LiveData.
 */
package app.viewmodel

import common.ApiRepository
import repository.SplashDefaultDataFetch

class DefaultDataV2Fetch(val viewModel: SplashViewModel, val query: String) {

    suspend fun fetch(){
        // Every outcome, success or error, replaces the previous value, and observers see it.
        viewModel.defaultDataV2.value = ApiRepository.safeApiCall(
            SplashDefaultDataFetch(
                repository = viewModel.repository,
                endpoint = query
            )
        )
    }
}
