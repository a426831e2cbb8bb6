/*
 * Fetches dashboard data through the shared safe API call and, only when the call succeeds, saves
 * the result using the view model's context; failures and errors are dropped without any state
 * change.
 */
package app.viewmodel

import common.ApiRepository
import app.dalnonor.android.network.ApiData
import app.dalnonor.android.network.models.asyncDashboard.DashboardData
import repository.DefaultErrorAsyncDashboardFetch
import resource.Resource

/**
 * key is passed through as the endpoint of the dashboard request.
 */
class AsyncDashboardFetch(val viewModel: DefaultErrorViewModel, val key: String) {
    suspend fun fetch() {

        // The type argument is Any, so the success payload must be cast before saving.
        val response = ApiRepository.safeApiCall<Any>(
            DefaultErrorAsyncDashboardFetch(
                repository = viewModel.repository,
                endpoint = key
            )
        )

        if (response is Resource.Success) {
            ApiData.instance
            // The cast throws ClassCastException if a successful payload is not a DashboardData.
            ApiData.saveDashboardData(viewModel.context, response.data as DashboardData)

        }
    }
}
