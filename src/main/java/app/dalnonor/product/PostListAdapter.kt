/*
 * Paging adapter that shows each product as a Compose card hosted in its own ComposeView. Its
 * companion holds the rules the card reads for price text, discount label, review badge, rating,
 * stock text and add-to-cart visibility. The instance helpers forward to those rules, passing the
 * adapter itself. One Typography is built per adapter in init and shared by every bound card.
 * Diffing treats items with equal productId as the same item, and compares their contents with the
 * model's equals.
 */
package app.dalnonor.product

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import androidx.compose.material.Typography
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dalnonor.android.R
import logging.Logger
import utils.TextUtils

/**
 * Adapter for displaying product cards in RecyclerView.
 */
internal class PostListAdapter(
    context: Context,
    val presenter: ProductListener,
    private val onItemAction: (PostListValue, Boolean, Int) -> Unit
) : PagingDataAdapter<PostListValue, PostListAdapter.PostListViewHolder>(PostListDiffCallback) {
	/**
	 * Text styles for various UI elements.
	 */
	val textStyles: Typography

	/**
	 * Runs once per adapter, so every card bound by this adapter shares one set of styles.
	 */
	init {
		val bodyWeight = FontWeight.Medium
		val regularWeight = FontWeight.Normal
		val subtitleWeight = FontWeight.SemiBold
		val boldWeight = FontWeight.Bold
		val headingWeight = FontWeight.ExtraBold

		// Medium, Normal and SemiBold all map to the regular font file, and only Bold uses the
		// bold file; a style asking for ExtraBold, such as h1 and h6, resolves to the nearest
		// listed weight.
		val primaryFont = FontFamily(
			Font(R.font.axiforma_regular, bodyWeight),
			Font(R.font.axiforma_regular, regularWeight),
			Font(R.font.axiforma_regular, subtitleWeight),
			Font(R.font.axiforma_bold, boldWeight)
		)
			// Only h1 to h6 are set here; the other Typography slots keep their Material defaults,
			// for example caption, which the subtitle role reads.
			textStyles = Typography(
			h1 = TextStyle(
				fontSize = 10.sp,
				fontWeight = headingWeight,
				fontFamily = primaryFont
			),
			h2 = TextStyle(
				fontSize = 10.sp,
				fontWeight = subtitleWeight,
				fontFamily = primaryFont
			),
			h3 = TextStyle(
				fontSize = 12.sp,
				fontWeight = bodyWeight,
				fontFamily = primaryFont
			),
			h4 = TextStyle(
				fontSize = 9.sp,
				fontWeight = bodyWeight,
				fontFamily = primaryFont
			),
			h5 = TextStyle(
				fontSize = 10.sp,
				fontWeight = boldWeight,
				fontFamily = primaryFont
			),
			h6 = TextStyle(
				fontSize = 12.sp,
				fontWeight = headingWeight,
				fontFamily = primaryFont
			)
		)
	}

	/** The card rules of the companion, for this adapter's cards. */
	fun getRatingInfo(product: PostListValue) = getReviewBadge(product, this)
	fun getRating(product: PostListValue) = getRatingValue(product, this)
	fun getPrices(product: PostListValue) = getPriceHtml(product, this)
	/**
	 * Despite its name, this returns the stock-status text only when displayMode is 1, and an
	 * empty string otherwise.
	 */
	fun getStockLabel(product: PostListValue) = getDisplayTitle(product, this)
	fun showAddToCart(product: PostListValue) = isCartVisible(product, this)

	/** Returns (background colour, text colour, text): white on red, with the discount label of getPriceTexts. */
	fun getDiscountBadge(product: PostListValue) = Triple("#ff0000", "#ffffff", getPriceTexts(product, this).third)

	/**
	 * Each holder gets a fresh ComposeView with no content; content is set on every bind.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostListViewHolder {
		val composeView = ComposeView(parent.context)
		return PostListViewHolder(composeView)
	}

	override fun onBindViewHolder(holder: PostListViewHolder, position: Int) {
		// getItem returns null for a placeholder, and the cast then throws, so binding needs a
		// loaded item at this position.
		val productCard = getItem(position) as PostListValue
		// setContent replaces whatever the recycled view showed before, so the holder displays
		// only the item at this position.
		holder.composeView.setContent {
			ProductCard2(productCard, this).Content()
		}
	}

	companion object {
		/**
		 * DiffUtil callback for efficient list updates.
		 */
		object PostListDiffCallback : DiffUtil.ItemCallback<PostListValue>() {
			override fun areItemsTheSame(oldItem: PostListValue, newItem: PostListValue): Boolean {
				return oldItem.productId == newItem.productId
			}

			/**
			 * PostListValue is a plain class, so this is reference equality: a reloaded copy of an
			 * item counts as changed even when every field matches.
			 */
			override fun areContentsTheSame(oldItem: PostListValue, newItem: PostListValue): Boolean {
				return oldItem == newItem
			}
		}

		/**
		 * Visible only when all of these hold: stockStatus is not exactly "Out of stock",
		 * stockQuantity is nonzero, productType is "simple", inStock is true and outOfStock is
		 * false. For example, a simple in-stock product with quantity 0 is hidden, while one with
		 * quantity -1 still passes.
		 */
		fun isCartVisible(productCard: PostListValue, adapter: PostListAdapter): Boolean {
			Logger.debug(
				"ValueOfCartVisibility",
				productCard.stockStatus +
						" :: " +
						productCard.stockQuantity +
						" :: " +
						productCard.productType + " :: " +
						productCard.inStock + " :: " +
						productCard.outOfStock
			)
			return if (productCard.stockStatus != "Out of stock" && productCard.stockQuantity != 0) {
				productCard.productType.isNotEmpty() && productCard.productType == "simple" && productCard.inStock && !productCard.outOfStock
			} else {
				false
			}
		}

		/**
		 * Returns (regular price text, sale price text, discount label), all empty unless onSale
		 * is set. On sale, the label starts as a bare "%". It becomes, for example, "15%" only
		 * when discountType is nonzero and discountPercent is a nonzero integer such as "15"; "0"
		 * keeps "%", and a non-numeric value makes toInt throw.
		 */
		fun getPriceTexts(
			productCard: PostListValue,
			adapter: PostListAdapter
		): Triple<String, String, String> {
			var mrp = ""
			var price = ""
			var discountedPercent = ""
			if (productCard.onSale == true) {
				mrp = productCard.priceText
				price = productCard.salePriceText
				discountedPercent = "%"
				if (productCard.discountType != 0 && productCard.discountPercent.isNotEmpty() && productCard.discountPercent.toInt() != 0) {
					discountedPercent = productCard.discountPercent + "%"
				}
			}
			return Triple(mrp, price, discountedPercent)
		}




    /**
     * Returns the styles built once in init.
     */
    fun getTextStyles(adapter: PostListAdapter): Typography {
        return adapter.textStyles
    }

    /**
     * Returns two strings: the first is the regular-price text or the price label, and the second
     * is the label only when a regular price precedes it. Text is built as HTML and parsed, then
     * toString keeps only the text, without colour or strike styling, before formatText.
     */
    fun getPriceHtml(productCard: PostListValue, adapter: PostListAdapter): Pair<String, String> {

        var regularPrice = 0f

        var salePrice = 0f

        // An empty or unparsable price leaves regularPrice at 0, which suppresses the
        // struck-through regular price below.
        if (productCard.price.toFloatOrNull() != null) {
            regularPrice = productCard.price.toFloat()

        }
        if (productCard.salePrice.toFloatOrNull() != null) {
            salePrice = productCard.salePrice.toFloat()

        }

        var priceHtmlToprow = ""
        val priceText = productCard.regularPrice
        val priceLabel = productCard.priceLabel

        var s = Html.fromHtml(priceHtmlToprow, Html.FROM_HTML_MODE_COMPACT)
        var s2 = Html.fromHtml(priceHtmlToprow, Html.FROM_HTML_MODE_COMPACT)

        // Example: price "20", showRegularPrice true and a non-empty label give (regularPrice
        // text, label). With showRegularPrice false, or price "0", the result is (label, ""). With
        // no label, the result is (regularPrice text, "") when that text is set, and otherwise
        // ("", "").
        if (productCard.priceLabel.isNotEmpty()) {
            if (regularPrice != 0f && productCard.showRegularPrice) {
                priceHtmlToprow = "<s><font color='#a1a1a1'>$priceText</font></s>"
                s = Html.fromHtml(priceHtmlToprow, Html.FROM_HTML_MODE_COMPACT)

                val priceLabelHtml = "<font color='#000000'> $priceLabel</font>"
                s2 = Html.fromHtml(priceLabelHtml, Html.FROM_HTML_MODE_COMPACT)

            } else {
                val priceLabelHtml = "<font color='#000000'> $priceLabel</font>"
                s = Html.fromHtml(priceLabelHtml, Html.FROM_HTML_MODE_COMPACT)
            }
        } else if (productCard.regularPrice.isNotEmpty()) {
            priceHtmlToprow = "<font color='#000000'>$priceText</font>"
            s =Html.fromHtml(priceHtmlToprow, Html.FROM_HTML_MODE_COMPACT)
        }


        return  Pair(TextUtils.formatText(s.toString()), TextUtils.formatText(s2.toString()))
    }

    /**
     * Rated products get true with the count in parentheses, for example 12 reviews gives "(12)"
     * and 0 gives "(0)"; unrated ones get (false, "").
     */
    fun getReviewBadge(productCard: PostListValue, adapter: PostListAdapter): Pair<Boolean, String> {
        return if (productCard.hasRatings == true) {
            if (productCard.reviewCount.toString().isNotEmpty()) {
                Pair(
                    true, "(" + productCard.reviewCount.toString() + ")"
                )
            } else {
                Pair(
                    true, "")
            }
        } else {
            Pair(
                false, "")
        }

    }

        /**
         * Returns the rating value as a float, defaulting to 0f if missing.
         */
        fun getRatingValue(productCard: PostListValue, adapter: PostListAdapter): Float {
            // "4.5" gives 4.5f; an empty rating gives 0f, but a non-empty, non-numeric rating
            // makes toFloat throw.
            return if (productCard.rating.isNotEmpty()) {
                productCard.rating.toFloat()
            } else {
                0f
            }
        }

        /**
         * Returns the display title based on display mode.
         */
        fun getDisplayTitle(productCard: PostListValue, adapter: PostListAdapter): String {
            return if (productCard.displayMode == 1) {
                if (productCard.stockStatus.isNotEmpty()) {
                    productCard.stockStatus
                } else ""
            } else ""
        }


    }

    /**
     * ViewHolder for ComposeView in RecyclerView.
     */
    class PostListViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)
}

/** The card's text styles by role. */
internal val Typography.title get() = h6
/**
 * caption is not set in init, so subtitle text uses the Material default style rather than the
 * card's font family.
 */
internal val Typography.subtitle get() = caption
internal val Typography.price get() = h5
internal val Typography.small get() = h4
internal val Typography.counter get() = h2

/** The paging adapter of the product list and of the post list. */
internal typealias ProductAdapter = PostListAdapter
internal typealias PostAdapter = PostListAdapter
