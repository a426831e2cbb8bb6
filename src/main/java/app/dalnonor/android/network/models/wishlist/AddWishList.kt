package app.dalnonor.android.network.models.wishlist

/** The product added to or removed from the wishlist */
class AddWishList(val product_id: String? = null)
