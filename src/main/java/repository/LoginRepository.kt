/*
 * Sends registration and user lookup calls to ApiInterface, attaching headers from the inherited
 * getHeaders.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class LoginRepository(val apiInterface: ApiInterface): ApiRepository() {

    /**
     * Only email and password vary; register_type is fixed at "0", and the name, social and phone
     * fields are sent as empty strings.
     */
    suspend fun registerUser(token: String,emails: String,pass:String)= apiInterface.registerUser(token,getHeaders(),hashMapOf(
        "email" to emails,
        "password" to pass,
        "first_name" to "",
        "last_name" to "",
        "register_type" to "0",
        "social_access_token" to "",
        "social_id" to "",
        "phone" to "" ,
    ))

    /**
     * Both lookups pass userId to getHeaders and the token as a separate argument.
     */
    suspend fun getUserAuthCookies(token: String,userId:String)= apiInterface.getUserAuthCookies(token,getHeaders(userId))
    suspend fun getUserProfile(token:String,userId:String) = apiInterface.getUserProfile(token,getHeaders(userId))
}
