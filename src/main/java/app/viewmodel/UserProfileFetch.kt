/*
 * Loads a user profile by id and locale and publishes the Resource result to the product list view
 * model.
 */
package app.viewmodel

import common.ApiRepository

import repository.ProductDetailsRepository
import repository.getUserProfile

class UserProfileFetch(val viewModel: ProductListViewModel, val userId:String, val locale:String) {

    suspend fun fetch() {
        viewModel.userProfile.value = ApiRepository.safeApiCall {
            // A new ProductDetailsRepository is built on each call from the list repository's api,
            // so no instance is kept between fetches.
            ProductDetailsRepository(viewModel.repository.api).getUserProfile(userId, locale)
        }
    }
}
