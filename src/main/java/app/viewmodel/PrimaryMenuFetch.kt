/*
 * Loads a menu by id and locale and publishes the Resource result as the primary menu.
 */
package app.viewmodel

import common.ApiRepository
import repository.getMenuData

class PrimaryMenuFetch(val viewModel: MenuViewModel, val menuId:String, val locale:String) {

    suspend fun fetch() {
        // Must run on the main thread because it sets LiveData.value.
        viewModel.primaryMenu.value =
            ApiRepository.safeApiCall { viewModel.repository.getMenuData(menuId, locale) }
    }
}
