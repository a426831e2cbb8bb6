/*
 * Fetches product list filters for a query endpoint and publishes the Resource result to the
 * product list view model's filterList.
 */
package app.viewmodel

import common.ApiRepository
import repository.ProductListFilterFetch

class FilterListFetch(val viewModel: ProductListViewModel, val query: String) {

    suspend fun fetch() {
        // Setting value requires the main thread, so call fetch() from a main-dispatcher
        // coroutine.
        viewModel.filterList.value = ApiRepository.safeApiCall(
            ProductListFilterFetch(
                repository = viewModel.repository, endpoint = query
            )
        )
    }
}
