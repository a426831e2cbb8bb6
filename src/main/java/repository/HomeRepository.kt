/*
 * Forwards wishlist removal to ApiInterface, building the headers from the caller's token.
 */
package repository

import app.dalnonor.android.network.models.wishlist.AddWishList
import network.ApiInterface
import common.ApiRepository

class HomeRepository(val apiInterface: ApiInterface): ApiRepository(){

    /**
     * The token goes only into getHeaders, not as its own argument; productId and the wishlist
     * body pass through unchanged.
     */
    suspend fun removeFromWishList(token: String, productId:String, wishList: AddWishList) = apiInterface.removeFromWishList(productId, getHeaders(token), wishList)

}
