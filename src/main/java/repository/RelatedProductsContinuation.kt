/*
 * Requests products related to productId via api, wrapped in getResult.
 */
package repository

public suspend fun ProductDetailsRepository.getRelatedProducts(
  productId: String
  ): APIResult {
  return getResult { api.getRelatedProducts(productId , getHeaders()) }
}
