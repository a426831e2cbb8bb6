/*
 * Posts a wish-list item to the given URL, with headers from getHeaders(userId).
 */
package repository

import app.dalnonor.android.network.models.wishlist.AddWishList

suspend fun HomeRepository.addWishList(url: String, userId: String, addWishList: AddWishList) =
    apiInterface.addWishList(url, getHeaders(userId), addWishList)
