/*
 * Draws one product as a horizontal Compose card: on the left an image with an optional wishlist
 * heart, on the right the title, rating, prices and stock label, with a discount badge and cart
 * quantity controls layered over the card. The product fields come from the PostListValue. The
 * rating, price, stock and badge texts, and the text styles, come from the PostListAdapter held as
 * viewModel, and every user action goes to that adapter's nullable presenter. The cart count and
 * the wishlist flag are held in remembered Compose state, seeded from the product and written back
 * to it after each change. The cart count changes at once and is then reported to the presenter.
 * The wishlist flag changes only when the presenter runs the callback it is given.
 */
package app.dalnonor.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dalnonor.android.R
import coil.compose.rememberAsyncImagePainter
import common.logDebug
import util.TextFormatter

/**
 * Pairs one product with the adapter that formats its texts and receives its actions. The product
 * is read while composing and written when the wishlist or cart quantity changes.
 */
internal class ProductCard2(
    val product: PostListValue,
    val viewModel: PostListAdapter
) {

    /**
     * Builds the card as one outer Box. Its first child is the image-and-text Row, and the
     * discount badge and cart controls come after it, so they are drawn on top of the Row. The
     * cart controls sit at the bottom-right corner and the badge at the top-left.
     */
    @Composable
    fun Content() {
        // The haptic handle is read here, in the composable body, because the click lambdas below
        // are not composable and cannot read a CompositionLocal themselves.
        val haptic = LocalHapticFeedback.current

        // "3:4" becomes width "3" and height "4", giving an aspect ratio of 0.75. A null or empty
        // value falls back to "1" and "1", so the image is square. A value without a colon is the
        // width over a height of "1". The parts must be numeric, because they are passed to toFloat.
        val ratio = product.aspectRatio?.takeIf { it.isNotEmpty() }?.split(":")
        // Splitting a non-empty string always yields at least one element, so get(0) is in range
        // whenever ratio is not null. Only the height part needs getOrNull.
        val width = ratio?.get(0) ?: "1"
        val height = ratio?.getOrNull(1) ?: "1"

        // Only the exact value "soft_corner" rounds the image. Any other value, including null,
        // gives square image corners, while the card itself is always drawn with a fixed 10 dp
        // rounding.
        val radius = if (product.cornerStyle == "soft_corner") 10.dp else 0.dp
        // The state is seeded from product.cartQuantity when the card first enters composition.
        // After that it changes only through the cart buttons below, each of which also copies the
        // new value back into product.cartQuantity.
        var count = remember { mutableStateOf(product.cartQuantity) }
        // The white background covers the padding, but clip and clickable come after the padding.
        // The click area and its ripple therefore stay inside the 9 dp side and bottom insets and
        // follow the rounded outline.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(androidx.compose.ui.graphics.Color(255, 255, 255))
                .padding(top = 0.dp, bottom = 9.dp, start = 9.dp, end = 9.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable {
                    // When the presenter is null, a tap on the card does nothing.
                    viewModel.presenter?.onItemClick(product)
                }

        ) {
            // The border and the background use the same 10 dp shape, so the outline follows the
            // rounded corners of the white fill.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        BorderStroke(1.dp, androidx.compose.ui.graphics.Color(235, 235, 235)),
                        RoundedCornerShape(10.dp)
                    )
                    .background(
                        androidx.compose.ui.graphics.Color.White,
                        RoundedCornerShape(10.dp),
                    ),

                ) {
                // The image column is held at 134 dp wide. Its height follows from the aspect
                // ratio: for "3:4" the ratio is 0.75, so the image is 134 / 0.75 ≈ 178.7 dp tall.
                Column {
                    // Image
                    Box(
                        modifier = Modifier
                            .width(134.dp)
                            .wrapContentHeight()
                            .background(
                                androidx.compose.ui.graphics.Color(255, 255, 255),
                                RoundedCornerShape(radius)
                            )

                    ) {
                        // The wishlist heart exists only in this branch, so a product with null or
                        // empty tags never shows it, even when showWishList is true.
                        if (product.tags != null && product.tags.size > 0) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // The first entry of tags is the model Coil loads, and the
                                // placeholder drawable is shown until it arrives. The image is
                                // cropped to fill the frame when favorite is true and fitted
                                // inside it otherwise.
                                Image(
                                    painter = rememberAsyncImagePainter(
                                        model = product.tags[0],
                                        placeholder = painterResource(id = R.drawable.img_placeholder)
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio((width.toFloat() / height.toFloat()))
                                        .clip(shape = RoundedCornerShape(radius))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = if (product.favorite) ContentScale.Crop else ContentScale.Fit
                                )
                            }

                            // This local flag is seeded from product.isWishListed on first
                            // composition and is not re-seeded later. Afterwards it is kept in
                            // step with the product field only by the toggle callbacks below.
                            val isWishListed = remember { mutableStateOf(product.isWishListed) }
                            val heartIcon = remember { mutableStateOf(R.drawable.ic_heart) }
                            // The message is built and logged on every recomposition of this
                            // branch, and shows the product field next to the local flag.
                            val message =
                                "data.isWishListed - ${product.isWishListed} && isWishListed.value - ${isWishListed.value}"
                            logDebug("Base Library", message)
                            // The heart turns red only while the product field and the local flag
                            // are both true. Each toggle callback sets both together, so after a
                            // successful add both are true and the red icon shows on the next
                            // recomposition.
                            if (product.isWishListed && isWishListed.value) {
                                heartIcon.value = R.drawable.ic_heart_red
                            } else {
                                heartIcon.value = R.drawable.ic_heart
                            }
                            // When showWishList is false, the heart is not drawn and cannot be
                            // tapped, but the image above still shows.
                            if (product.showWishList) {
                                // Wishlist toggle
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(6.dp)
                                        .clickable {
                                            // The local flag decides whether to add or remove.
                                            // Neither the flag nor the product field changes until
                                            // the presenter runs the callback, so the icon keeps
                                            // its old state while waiting and stays unchanged if
                                            // the presenter is null. The `!!` throws when
                                            // product.id is null.
                                            if (!isWishListed.value) {
                                                val productId = product.id!!
                                                viewModel.presenter?.addToWishList(productId) {
                                                    isWishListed.value = true
                                                    product.isWishListed = true
                                                }
                                            } else {
                                                val productId = product.id!!
                                                viewModel.presenter?.removeFromWishList(productId) {
                                                    isWishListed.value = false
                                                    product.isWishListed = false
                                                }
                                            }
                                        }
                                ) {
                                    // The icon carries its own click handler with the same
                                    // add-or-remove logic as the enclosing box, which also covers
                                    // the 6 dp padding around the icon.
                                    Image(
                                        painter = painterResource(heartIcon.value),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.dp)
                                            .clickable {
                                                // Like the box handler, this only asks the
                                                // presenter. The local flag and product.isWishListed
                                                // change inside the callback passed to it.
                                                if (!isWishListed.value) {
                                                    val productId = product.id!!
                                                    viewModel.presenter?.addToWishList(productId) {
                                                        isWishListed.value = true
                                                        product.isWishListed = true
                                                    }
                                                } else {
                                                    val productId = product.id!!
                                                    viewModel.presenter?.removeFromWishList(productId) {
                                                        isWishListed.value = false
                                                        product.isWishListed = false
                                                    }
                                                }
                                            }
                                    )
                                }
                            }
                        } else {
                            // Without tags, the placeholder drawable is passed to the same async
                            // painter and framed with the same aspect ratio and corner radius as a
                            // loaded image.
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = rememberAsyncImagePainter(
                                        model = R.drawable.img_placeholder,
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio((width.toFloat() / height.toFloat()))
                                        .clip(shape = RoundedCornerShape(radius))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = if (product.favorite) ContentScale.Crop else ContentScale.Fit
                                )
                            }
                        }
                    }
                }

                // A null title shows as empty text. The 30 dp right padding keeps the title clear
                // of the card's right edge.
                Column {
                    Text(
                        text = product.title?.let { TextFormatter.format(it) } ?: "",
                        style = viewModel.textStyles.title,
                        modifier = Modifier.padding(10.dp, 13.dp, 30.dp, 0.dp)
                    )

                    Row(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 5.7.dp)) {
                        // The Pair's first value decides whether the star icon is drawn, and its
                        // second value is the caption shown after the rating number. The number
                        // itself is rendered with toString.
                        val ratingInfo = viewModel.getRatingInfo(product)
                        val rating = viewModel.getRating(product)
                        if (ratingInfo.first) {
                            Image(
                                painter = painterResource(R.drawable.ic_star),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(14.dp)
                                    .height(14.dp)
                            )
                        }
                        // The rating number is always drawn, even when the star is hidden.
                        Text(
                            rating.toString(),
                            modifier = Modifier.padding(3.3.dp, 0.dp, 0.dp, 0.dp),
                            color = androidx.compose.ui.graphics.Color(111, 111, 111),
                            style = viewModel.textStyles.caption
                        )
                        Text(
                            ratingInfo.second,
                            modifier = Modifier
                                .padding(6.7.dp, 0.dp, 0.dp, 0.dp)
                                .align(Alignment.CenterVertically),
                            color = androidx.compose.ui.graphics.Color(111, 111, 111),
                            style = viewModel.textStyles.caption
                        )
                    }

                    Row(modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 5.7.dp)) {
                        // The Pair holds the regular price first and the sale price second. An
                        // empty second value means there is no sale price.
                        val prices = viewModel.getPrices(product)
                        // With a sale price, the regular price is shown struck through after it
                        if (prices.second.isNotEmpty()) {
                            Text(
                                prices.second,
                                style = viewModel.textStyles.price
                            )
                            Text(
                                prices.first,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(5.3.dp, 0.dp, 0.dp, 0.dp),
                                color = androidx.compose.ui.graphics.Color(176, 176, 176),
                                textDecoration = TextDecoration.LineThrough,
                                style = viewModel.textStyles.small
                            )
                        } else {
                            // Without a sale price, the regular price takes the larger price style
                            // and has no strike-through.
                            Text(
                                prices.first,
                                style = viewModel.textStyles.price
                            )
                        }
                    }

                    // The label is shown only when it is not empty. Its colour depends on inStock
                    // alone: green when in stock, red otherwise.
                    val stockLabel = viewModel.getStockLabel(product)
                    // These hex strings are turned into colours by
                    // android.graphics.Color.parseColor further down.
                    val stockColor = if (product.inStock) "#58D16C" else "#ff0000"
                    if (stockLabel.isNotEmpty()) {
                        Text(
                            stockLabel,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(4.dp, 0.7.dp, 4.dp, 0.dp),
                            color = androidx.compose.ui.graphics.Color(
                                android.graphics.Color.parseColor(
                                    stockColor
                                )
                            ),
                            style = viewModel.textStyles.small
                        )
                    }
                }
            }

            // Discount badge
            val discountText = viewModel.getDiscountBadge(product).third
            // The Triple holds the background colour first, the text colour second and the label
            // third. The badge is drawn only when all three are non-empty. Both colour strings go
            // through parseColor, which throws IllegalArgumentException for a string it cannot
            // parse.
            val discountBackground = viewModel.getDiscountBadge(product).first
            val discountTextColor = viewModel.getDiscountBadge(product).second
            if (discountText.isNotEmpty() && discountBackground.isNotEmpty() && discountTextColor.isNotEmpty()) {
                // A badge whose text is exactly "%" is 20 dp wide, and any other text gets 30 dp.
                // Both are 27 dp tall and inset 13 dp from the card's left edge.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width(if (discountText != "%") 30.dp else 20.dp)
                ) {
                    // The badge drawable is stretched to the box with FillBounds and tinted with
                    // the background colour from getDiscountBadge.
                    Image(
                        painter = painterResource(R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(
                            androidx.compose.ui.graphics.Color(
                                android.graphics.Color.parseColor(discountBackground)
                            )
                        )
                    )
                    // The label is held to one centred line, and text wider than the badge is cut
                    // off with an ellipsis.
                    Text(
                        discountText,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(4.3.dp, 7.3.dp, 4.3.dp, 0.dp),
                        color = androidx.compose.ui.graphics.Color(
                            android.graphics.Color.parseColor(discountTextColor)
                        ),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = viewModel.textStyles.small
                    )
                }
            }

            // Cart quantity controls
            if (viewModel.showAddToCart(product)) {
                // A count of 0 shows a single 37 dp plus button. Any other count shows the 82 dp
                // minus–count–plus stepper. Each button writes count.value, so the card switches
                // between the two forms by itself.
                if (count.value == 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(0.dp, 0.dp, 10.dp, 10.dp)
                            .border(
                                1.dp,
                                androidx.compose.ui.graphics.Color(26, 26, 26),
                                RoundedCornerShape(6.dp)
                            )
                            .clickable {
                                // The count goes up first, so the presenter receives the new
                                // quantity. Example: from 0, a tap sends 1, stores 1 in
                                // product.cartQuantity, and the card then shows the stepper.
                                count.value += 1
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                viewModel.presenter?.onItemAction(product, count.value)
                                product.cartQuantity = count.value
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(androidx.compose.ui.graphics.Color(26, 26, 26))
                        )
                    }
                } else {
                    // The stepper is the same height as the single plus button and sits in the
                    // same bottom-right corner.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(0.dp, 0.dp, 10.dp, 10.dp)
                            .border(
                                1.dp,
                                androidx.compose.ui.graphics.Color(26, 26, 26),
                                RoundedCornerShape(6.dp)
                            )
                            .clickable {
                                // A tap on the stepper box itself only gives haptic feedback.
                                // Changes to the quantity come from the minus and plus icons
                                // inside it.
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                        ) {

                            // The minus and plus icons and the count text each take weight 1f, so
                            // they split the stepper's width equally.
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(9.dp, 0.dp, 5.dp, 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The count never drops below 0. The presenter is still
                                        // told the current value, even when the count was already
                                        // 0. Example: at 1, a tap sends 0, stores 0, and the card
                                        // returns to the single plus button.
                                        if (count.value > 0) {
                                            count.value -= 1
                                        }

                                        viewModel.presenter?.onItemAction(product, count.value)
                                        product.cartQuantity = count.value
                                    },
                                colorFilter = ColorFilter.tint(androidx.compose.ui.graphics.Color(26, 26, 26))
                            )
                            // The count text shows the local state, not product.cartQuantity,
                            // although the two are kept equal by every handler here.
                            Text(
                                count.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                textAlign = TextAlign.Center,
                                style = viewModel.textStyles.counter,
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The count has no upper limit here. Unlike the single
                                        // plus button, this icon gives no haptic feedback, but it
                                        // still reports the new value and writes it back to the
                                        // product.
                                        count.value += 1
                                        viewModel.presenter?.onItemAction(product, count.value)
                                        product.cartQuantity = count.value
                                    },
                                colorFilter = ColorFilter.tint(androidx.compose.ui.graphics.Color(26, 26, 26))
                            )
                        }
                    }
                }
            }
        }
    }

}
