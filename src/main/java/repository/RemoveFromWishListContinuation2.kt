package repository

import app.dalnonor.android.network.models.wishlist.AddWishList

public suspend fun ProductDetailsRepository.removeFromWishList(
   token: String, productId: String, wishList: AddWishList
  ): APIResult {
  // The order differs from the parameters: token goes to getHeaders, productId first.
  return getResult { api.removeFromWishList(productId , getHeaders(token) , wishList ) }
}
