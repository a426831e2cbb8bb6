package app.viewmodel

import common.ApiRepository
import app.dalnonor.android.network.models.wishlist.AddWishList
import resource.Resource

/**
 * Performs network wishlist add operation and emits callback with result.
 */
class WishListFetch(
    private val viewModel: ProductDetailsViewModel,
    private val productId: String,
    private val wishList: AddWishList,
    private val userId: String,
    private val callback: (Boolean) -> Unit
) {
    /**
     * Executes wishlist add API and updates local resource.
     */
    suspend fun fetch() {
        val result = ApiRepository.safeApiCall<Any> {
            viewModel.repository.addWishList(productId, userId, wishList)
        }
        // The callback runs before wishListResult is set, so it learns the outcome before
        // observers do. It receives true only for Resource.Success.
        callback(result is Resource.Success)
        viewModel.wishListResult.value = result
    }
}
