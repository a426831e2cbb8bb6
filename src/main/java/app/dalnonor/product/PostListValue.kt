/*
 * Holds the data and display settings of one product or post card in mutable fields with defaults.
 * The adapter's companion reads these fields to build prices, badges, stock text and cart
 * visibility. The properties at the end are aliases that read and write other fields instead of
 * storing values of their own.
 */
package app.dalnonor.product

import java.io.Serializable
import media.MediaItem

/**
 * Model representing a product card for display.
 */
internal class PostListValue : Serializable{

	var title : String? = null
	var description : String? = null
	var imageList: ArrayList<MediaItem>? = null
	var videos: ArrayList<MediaItem>? = null
	var category : String? = null
	var slug : String? = null
	var subtitle : String? = null
	var regularPrice : String = ""
	var price : String = ""
	var priceLabel : String = ""
	var salePrice : String = ""
	/**
	 * Diff identity: two cards with equal productId are treated as the same item.
	 */
	var productId : String? = null
	var rating : String = ""
	var productType : String = ""
	var variantIds : List<Int>? = null
	var stockStatus : String = ""
	var inStock : Boolean = true
	var outOfStock : Boolean = false
	var available : Boolean = false
	/**
	 * The reference is fixed, but its contents may change; images exposes this same list.
	 */
	val tags = arrayListOf<String>()


	//props
	var cornerStyle: String = "soft_corner"
	var aspectRatio: String = "1:1"
	var displayMode: Int = 0
	var showBadge: Boolean = true
	var showRating: Boolean = true
	var showCart: Boolean = true
	var showPrice: Boolean = true
	var selected: Boolean = false
	var selectedIndex: Int = -1
	var hasRatings: Boolean = false
	var showRegularPrice: Boolean = false

	/**
	 * Parsed with toInt when onSale is set and discountType is nonzero, so it must then be empty
	 * or an integer.
	 */
	var discountPercent: String = ""
	var onSale: Boolean = false
	var discountType: Int = 0
	var priceText: String = ""
	var salePriceText: String = ""

	var thumbnailUrl : String? = null

	var visible: Boolean = false
	/**
	 * A value of 0 hides the add-to-cart button whatever the other stock flags say.
	 */
	var stockQuantity: Int = 0
	var cartQuantity: Int = 0
	var reviewCount: Int = 0
	var favorite: Boolean = false

	var expanded: Boolean = false
	var sku: String? = null
	var brand: String? = null

	var cropImage: Boolean = false
	var showWishList: Boolean = true

	/** Aliases of the values above. */
	var id: String? get() = productId; set(value) { productId = value }
	var quantity: Int get() = cartQuantity; set(value) { cartQuantity = value }
	var isWishListed: Boolean get() = favorite; set(value) { favorite = value }
	var showWishlist: Boolean get() = showWishList; set(value) { showWishList = value }
	/**
	 * A read-only view of tags, not of imageList.
	 */
	val images: List<String> get() = tags

	/**
	 * Sets only onSale; the price texts and discount fields are left unchanged.
	 */
	fun markOnSale() {
		onSale = true
	}
}
