/*
 * Forwards cart verification to ApiInterface, passing the token and model unchanged alongside
 * headers from the inherited getHeaders.
 */
package repository

import app.dalnonor.android.network.models.cart.VerifyCartItems
import network.ApiInterface
import common.ApiRepository

class CartRepository(val apiInterface: ApiInterface):ApiRepository() {
    suspend fun verifyCartItems(cartVerificationModel: VerifyCartItems,token: String) = apiInterface.verifyCartItems(cartVerificationModel,token,getHeaders())

}
