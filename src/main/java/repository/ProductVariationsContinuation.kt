/*
 * Requests variations for productId via api, wrapped in getResult.
 */
package repository

public suspend fun ProductDetailsRepository.getProductVariations(
  productId: String
  ): APIResult {
  return getResult { api.getProductVariations(productId , getHeaders()) }
}
