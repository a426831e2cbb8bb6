package app.dalnonor.android.network.models.cart

/** A line of the cart */
class CartProductItem(
    val id: Int = 0,
    val name: String? = null,
    var quantity: String = "0",
    var price: String? = null,
    var oldPrice: String? = null,
    val attributes: String? = null
)

/** The cart sent for verification */
class VerifyCartItems(val products: List<CartProductItem>? = null)

/** The cart as the store verified it */
class VerifyCartItemsResponse(val products: List<CartProductItem>? = null)
