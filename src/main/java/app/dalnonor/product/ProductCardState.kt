/*
 * Bridges a card to one PostListAdapter. Taps go to the adapter's presenter, and every display
 * value (styles, review badge, rating, price, stock label, discount, cart button) comes from the
 * adapter, so this class keeps no state of its own.
 */
package app.dalnonor.product

/**
 * State holder and presenter of ProductCard: the adapter's presenter and card rules.
 */
internal class ProductCardState(private val adapter: PostListAdapter) {

    /** The presenter: the four functions below, which pass the card's taps to the adapter's presenter. */
    val listener = this

    /**
     * Each call reads adapter.presenter at the moment of the call, so taps always follow the
     * adapter's current presenter.
     */
    fun onProductClick(product: PostListValue) = adapter.presenter.onItemClick(product)

    fun addToWishlist(productId: String, onAdded: () -> Unit) = adapter.presenter.addToWishList(productId, onAdded)

    fun removeFromWishlist(productId: String, onRemoved: () -> Unit) =
        adapter.presenter.removeFromWishList(productId, onRemoved)

    fun onCartQuantityChanged(product: PostListValue, quantity: Int) = adapter.presenter.onItemAction(product, quantity)

    fun styles() = PostListAdapter.getTextStyles(adapter)

    fun reviewBadge(product: PostListValue, state: ProductCardState) = adapter.getRatingInfo(product)

    fun rating(product: PostListValue, state: ProductCardState) = adapter.getRating(product)

    fun priceText(product: PostListValue, state: ProductCardState) = adapter.getPrices(product)

    fun status(product: PostListValue, state: ProductCardState) = adapter.getStockLabel(product)

    fun discount(product: PostListValue, state: ProductCardState) = adapter.getDiscountBadge(product)

    fun showCart(product: PostListValue, state: ProductCardState) = adapter.showAddToCart(product)
}
