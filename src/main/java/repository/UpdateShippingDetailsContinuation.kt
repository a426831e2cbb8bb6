/*
 * Sends map under key to updateShippingDetails, passing authHeader to getHeaders, inside
 * getResult.
 */
package repository

import java.util.HashMap

public suspend fun ShippingRepository.updateShippingDetails(
  key: String,
  authHeader: String,
  map: HashMap<String, Any>
  ): APIResult {
  return getResult { apiInterface.updateShippingDetails(key , getHeaders(authHeader) , map  ) }
}
