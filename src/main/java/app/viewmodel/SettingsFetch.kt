/*
 * Fetches app settings for a query and stores the Resource outcome in the splash view model's
 * settings LiveData.
 */
package app.viewmodel

import common.ApiRepository
import repository.getAppSettings

class SettingsFetch(val viewModel: SplashViewModel, val query: String) {

    suspend fun fetch() {
        viewModel.settings.value = ApiRepository.safeApiCall {
            viewModel.repository.getAppSettings(query)
        }
    }
}
