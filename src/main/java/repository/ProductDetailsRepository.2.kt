package repository

import network.ApiInterface
import java.util.HashMap
import common.ApiRepository

class ProductDetailsRepository(
    val apiInterface: ApiInterface
) : ApiRepository() {


    /**
     * Unlike the Fetch classes, this goes through safeApiCall and takes the token directly.
     */
    suspend fun getProductDetails(
        token: String,
        map: HashMap<String, Any>
    ) =
        safeApiCall {
            apiInterface.getProductDetails(token, map)
        }
}
