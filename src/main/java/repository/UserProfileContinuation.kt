/*
 * Fetches userId's profile via api, passing authkey to getHeaders, inside getResult.
 */
package repository

public suspend fun ProductDetailsRepository.getUserProfile(
  userId: String,
  authkey: String
  ): APIResult {
  return getResult { api.getUserProfile(userId , getHeaders(authkey)) }
}
