/*
 * Loads a menu by id and locale into the secondary menu slot; it differs from the primary fetch
 * only in its target.
 */
package app.viewmodel

import common.ApiRepository
import repository.getMenuData

class SecondaryMenuFetch(val viewModel: MenuViewModel, val menuId: String, val locale: String) {
    suspend fun fetch() {
        // A failed call still overwrites any earlier successful menu value.
        viewModel.secondaryMenu.value =
            ApiRepository.safeApiCall { viewModel.repository.getMenuData(menuId, locale) }
    }
}
