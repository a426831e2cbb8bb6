package app.viewmodel

import common.ApiRepository
import repository.SplashInitDataFetch

/**
 * Fetches initialization data for splash bootstrap.
 */
class InitDataFetch(
    private val viewModel: SplashViewModel,
    private val query: String
) {
    /**
     * Executes initialization fetch and updates splash view model state.
     */
    suspend fun fetch() {
        // This goes through setValue, so call fetch from the main thread; active observers of
        // initData get the result synchronously.
        viewModel.initData.value = ApiRepository.safeApiCall(
            SplashInitDataFetch(
                repository = viewModel.repository,
                endpoint = query
            )
        )
    }
}
