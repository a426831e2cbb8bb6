/*
 * Loads the user profile, passing consumerKey first and consumerSecret into getHeaders.
 */
package repository

suspend fun HomeRepository.getUserProfile(consumerKey: String, consumerSecret: String) =
    apiInterface.getUserProfile(consumerKey, getHeaders(consumerSecret))
