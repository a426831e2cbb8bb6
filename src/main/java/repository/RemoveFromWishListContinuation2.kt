package repository

import app.dalnonor.android.network.models.wishlist.AddWishList

public suspend fun ProductDetailsRepository.removeFromWishList(
   args: String, artificialKey: String, map: AddWishList
  ): APIResult {
  // The order differs from the parameters: args goes to getHeaders, artificialKey first.
  return getResult { api.removeFromWishList(artificialKey , getHeaders(args) , map ) }
}
