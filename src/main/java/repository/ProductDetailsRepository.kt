/*
 * Fetches product details, reviews and new products, and adds wishlist entries, through
 * ApiInterface with inherited headers.
 */
package repository

import app.dalnonor.android.network.models.wishlist.AddWishList
import network.ApiInterface
import common.ApiRepository

class ProductDetailsRepository(val api:ApiInterface): ApiRepository(){
    /**
     * Same instance as api; the map-based getProductDetails reads it under this name.
     */
    val apiInterface = api

    suspend fun getProductDetails(productId: String) = api.getProductDetails(productId, getHeaders())
    suspend fun getProductReviews(productId: String, queryMap: HashMap<String, Any>) = api.getProductReviews(productId, queryMap, getHeaders())
    /**
     * The token goes into getHeaders here, while getNewProducts passes it directly with
     * argument-less headers.
     */
    suspend fun addWishList(productId: String,token: String, wishListRequest:AddWishList) = api.addWishList(productId, getHeaders(token),wishListRequest)
    suspend fun getNewProducts(token: String, queryMap: HashMap<String, Any>) = api.getNewProducts(token, getHeaders(), queryMap)

    /**
     * Sends no inherited headers and wraps the call in safeApiCall, so it returns whatever
     * safeApiCall returns rather than the raw call result.
     */
    suspend fun getProductDetails(
        token: String,
        map: HashMap<String, Any>
    ) =
        safeApiCall {
            apiInterface.getProductDetails(token, map)
        }

}
