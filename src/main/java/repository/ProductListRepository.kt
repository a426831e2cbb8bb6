package repository

import common.ApiRepository
import network.ApiInterface

/**
 * The ProductList fetch classes reach api through this class.
 */
class ProductListRepository(val api: ApiInterface) : ApiRepository() {
    /**
     * The second argument goes to getHeaders, as in the other profile calls.
     */
    suspend fun getUserProfile(userId: String, authkey: String) = getResult { api.getUserProfile(userId, getHeaders(authkey)) }
}
