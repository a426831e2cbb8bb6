/*
 * Loads blog categories for a query and publishes the wrapped result to the custom page view
 * model's LiveData.
 */
package app.viewmodel

import common.ApiRepository
import repository.getAllBlogCategories

class BlogCategoriesFetch(val viewModel: CustomPageViewModel, val query: String) {

    suspend fun fetch() {
        // Assigning LiveData.value must happen on the main thread, so fetch() has to run on a
        // main-dispatcher coroutine.
        viewModel.blogCategories.value = ApiRepository.safeApiCall {
            viewModel.repository.getAllBlogCategories(query)
        }
    }
}
