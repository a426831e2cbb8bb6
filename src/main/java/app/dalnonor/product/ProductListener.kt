/*
 * Callbacks that card taps reach through ProductCardState; HomePresenter implements them, with the
 * cart kept in ApiData and the wishlist on the server.
 */
package app.dalnonor.product

/**
 * The presenter of the product cards, handed in by the list's screen.
 */
internal interface ProductListener {

    /**
     * A tap on the card itself, not on its wishlist or cart controls.
     */
    fun onItemClick(product: PostListValue)

    /** Calls onDone only when the product was added. */
    fun addToWishList(productId: String, onDone: () -> Unit)

    /** Calls onDone only when the product was removed. */
    fun removeFromWishList(productId: String, onDone: () -> Unit)

    /** The product's new cart quantity; 0 takes it out of the cart. */
    fun onItemAction(product: PostListValue, quantity: Int)
}
