package app.viewmodel

import common.ApiRepository
import repository.MenuDataContinuation

class PrimaryMenuFetch(val viewModel: MenuViewModel, val menuId:String, val locale:String) {

    suspend fun fetch() {
        // The secondary menu uses the same continuation; only menuId and locale pick which menu
        // loads.
        viewModel.primaryMenu.value =
            ApiRepository.safeApiCall(MenuDataContinuation(viewModel.repository,menuId,locale))
    }
}
