/*
 * Sends shippingMethodObject under key to getShippingMethods inside getResult, with getHeaders
 * taking no argument.
 */
package repository

import app.dalnonor.android.network.models.shipping.ShippingMethodModel

public suspend fun ShippingRepository.getShippingMethods(
  key: String,
  shippingMethodObject: ShippingMethodModel
  ): APIResult {
  return getResult { apiInterface.getShippingMethods(key , getHeaders() , shippingMethodObject  ) }
}
