/*
 * Holds a wish list add until it is invoked, with the endpoint, token and AddWishList params fixed
 * at construction.
 */
package repository

import app.dalnonor.android.network.models.wishlist.AddWishList

class ProductListAddWishListFetch(
    private val repository: ProductListRepository,
    private val endpoint: String,
    private val token: String,
    private val params: AddWishList
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        // Passes the stored token to getHeaders, unlike the filter fetch.
        return repository.api.addWishList(endpoint, repository.getHeaders(token), params)
    }
}
