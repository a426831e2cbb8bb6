/*
 * Requests rewards and points for productId via api, wrapped in getResult.
 */
package repository

public suspend fun ProductDetailsRepository.getRewardsAndPoints(
  productId: String 
  ): APIResult {
  return getResult { api.getRewardsAndPoints(productId , getHeaders()) }
}
