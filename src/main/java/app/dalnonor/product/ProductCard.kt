/*
 * Renders one product as a horizontal card: a fixed-width image column on the left with an
 * optional wishlist heart, and a text column with title, rating, price and stock status, plus a
 * discount badge and a cart control drawn over the card. All text, prices, the badge and whether
 * the cart shows come from ProductCardState methods, each given the product and the state itself.
 * Taps are forwarded to viewModel.listener through safe calls, so nothing happens while it is
 * null. Remembered Compose state mirrors the product's cart quantity and favorite flag, and taps
 * update that state and write back into the mutable product.
 */
package app.dalnonor.product

import android.graphics.Color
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import app.dalnonor.android.R
import util.TextFormatter

@Composable
internal fun ProductCard(
    product: PostListValue,
    viewModel: ProductCardState
) {
    // Read here in the composable body, because CompositionLocal.current cannot be read inside the
    // non-composable clickable lambdas below.
    val haptic = LocalHapticFeedback.current

    // Null and empty both fall back to 1:1 below; for example "4:3" gives rw "4" and rh "3", an
    // image ratio of about 1.333.
    val ratio = product.aspectRatio ?: ""
    val rw: String
    val rh: String

    // aspect ratio is given as "width:height"
    if (ratio.isNotEmpty()) {
        // Only the first two parts are read; a single number is the width over a height of 1.
        // Both must parse as floats, or toFloat throws when the image is drawn.
        val parts = ratio.split(":")
        rw = parts[0]
        rh = parts.getOrElse(1) { "1" }
    } else{
        rw = "1"
        rh = "1"
    }

    // remember has no key, so product.cartQuantity is read only on the first composition at this
    // position; afterwards only the card's own taps change the count.
    val productCartQuantity = remember { mutableStateOf(product.cartQuantity) }

    // Only the exact string "soft_corner" rounds the image background and clip by 10dp; any other
    // value gives square image corners, while the card itself stays rounded at 10dp.
    val cornerRadius = if (product.cornerStyle == "soft_corner") 10.dp else 0.dp

    // Children of this Box stack in order, so the discount badge and cart control declared after
    // the Row are drawn on top of it. Padding comes before clip and clickable, so both the clip
    // and the ripple cover only the inset rounded area, and taps not taken by an inner clickable
    // open the product.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(ComposeColor(255,255,255))
            .padding(start = 9.dp, end = 9.dp, bottom = 9.dp, top = 0.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable{viewModel.listener?.onProductClick(product)}
    ){
        // Border and background use the same 10dp shape as the outer clip, so the grey outline
        // follows the rounded corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(BorderStroke(1.dp, ComposeColor(235,235,235)), RoundedCornerShape(10.dp))
                .background(ComposeColor.White, RoundedCornerShape(10.dp))
        ){
            // image
            Column(){
                // The width is fixed at 134dp and the height follows the aspect ratio; with 4:3
                // the image is about 134 / 1.333 ≈ 100.5dp tall.
                Box(
                    modifier = Modifier
                        .width(134.dp)
                        .wrapContentHeight()
                        .background(ComposeColor(255,255,255), RoundedCornerShape(cornerRadius))
                ){
                    val images = product.images
                    // Only the first image is shown; a null or empty list takes the placeholder
                    // branch, which draws no wishlist heart.
                    if (images != null && images.size > 0) {
                        // Crop fills the ratio box and cuts off what overflows; FillWidth scales
                        // the image to the 134dp width.
                        val contentScale = if (product.cropImage) ContentScale.Crop else ContentScale.FillWidth
                        // The placeholder drawable is shown while the first image loads.
                        val painter = rememberAsyncImagePainter(
                            model = images[0],
                            placeholder = painterResource(id = R.drawable.img_placeholder)
                        )
                        Column(horizontalAlignment = Alignment.CenterHorizontally){
                            // fillMaxSize takes the 134dp width and aspectRatio then derives the
                            // height from rw / rh, so a value that fails toFloat throws here.
                            Image(
                                painter = painter,
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .aspectRatio(rw.toFloat() / rh.toFloat())
                                    .clip(RoundedCornerShape(cornerRadius))
                                    .align(Alignment.CenterHorizontally),
                                contentScale = contentScale
                            )
                        }

                        // Both values are remembered without a key, like the cart quantity;
                        // heartState is reassigned on every composition from the check below.
                        val isFavorite = remember { mutableStateOf(product.favorite) }
                        val heartState = remember { mutableStateOf(R.drawable.ic_heart) }

                        // The red heart needs both the remembered flag and product.favorite. The
                        // add and remove callbacks set both together, so the heart changes only
                        // once the listener invokes the callback, not on the tap itself.
                        if (isFavorite.value && product.favorite) {
                            heartState.value = R.drawable.ic_heart_red
                        } else {
                            heartState.value = R.drawable.ic_heart
                        }

                        // When showWishlist is false no heart is drawn, even for a favorite
                        // product.
                        if (product.showWishlist) {
                            // Placed at the top end of the image Box, 6dp in; the toggle reads
                            // isFavorite to choose between adding and removing.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(6.dp)
                                    .clickable{
                                        if (!isFavorite.value) {
                                            // product.id must be non-null whenever the heart is
                                            // shown, since !! throws when the heart is tapped.
                                            val productId = product.id!!
                                            // Local state and the product flag change only if the
                                            // listener calls onAdded; with no listener, the tap
                                            // has no effect.
                                            val onAdded = {
                                                isFavorite.value = true
                                                product.favorite = true
                                            }
                                            viewModel.listener?.addToWishlist(productId, onAdded)
                                        } else {
                                            val productId = product.id!!
                                            val onRemoved = {
                                                isFavorite.value = false
                                                product.favorite = false
                                            }
                                            viewModel.listener?.removeFromWishlist(productId, onRemoved)
                                        }
                                    }
                            ){
                                // The icon has its own clickable with the same toggle, and the
                                // inner clickable takes taps on the 22dp icon, so the outer Box
                                // handler runs only for taps on its 6dp padding ring.
                                Image(
                                    painter = painterResource(id = heartState.value),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(22.dp)
                                        .clickable{
                                            if (!isFavorite.value) {
                                                val productId = product.id!!
                                                val onAdded = {
                                                    isFavorite.value = true
                                                    product.favorite = true
                                                }
                                                viewModel.listener?.addToWishlist(productId, onAdded)
                                            } else {
                                                val productId = product.id!!
                                                val onRemoved = {
                                                    isFavorite.value = false
                                                    product.favorite = false
                                                }
                                                viewModel.listener?.removeFromWishlist(productId, onRemoved)
                                            }
                                        }
                                )
                            }
                        }
                    } else {
                        // Uses the same crop rule, ratio and corner clip as the loaded image, so
                        // cards keep the same height whether or not the product has images.
                        val contentScale = if (product.cropImage) ContentScale.Crop else ContentScale.FillWidth
                        Column(horizontalAlignment = Alignment.CenterHorizontally){
                            Image(
                                painter = rememberAsyncImagePainter(R.drawable.img_placeholder),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .aspectRatio(rw.toFloat() / rh.toFloat())
                                    .clip(RoundedCornerShape(cornerRadius))
                                    .align(Alignment.CenterHorizontally),
                                contentScale = contentScale
                            )
                        }
                    }
                }
            }

            // Holds the title, rating, price and status rows to the right of the image.
            Column(){
                // A null title renders as an empty string; the 30dp end padding keeps the text
                // narrower than the rows below.
                Text(
                    text = product.title?.let { TextFormatter.format(it) } ?: "",
                    modifier = Modifier
                        .padding(start = 10.dp, end = 30.dp, top = 13.dp, bottom = 0.dp),
                    style = viewModel.styles().title,
                )

                Row(modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, top = 5.7.dp, bottom = 0.dp)){
                    // reviewBadge yields a Boolean and a String: the Boolean gates the star icon
                    // and the String is drawn after the rating.
                    val reviewBadge = viewModel.reviewBadge(product, viewModel)
                    val rating = viewModel.rating(product, viewModel)
                    // The star icon depends on reviewBadge.first. The rating text is shown either way.
                    if (reviewBadge.first)
                    {
                        Image(
                            painter = painterResource(id = R.drawable.ic_star),
                            contentDescription = "",
                            modifier = Modifier
                                .width(14.dp)
                                .height(14.dp)
                        )
                    }

                    // The rating is shown through toString, so its text is whatever that type
                    // produces.
                    Text(
                        rating.toString(),
                        modifier = Modifier.padding(start = 3.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        color = ComposeColor(111,111,111),
                        style = viewModel.styles().subtitle
                    )

                    Text(
                        reviewBadge.second,
                        modifier = Modifier
                            .padding(start = 6.7.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                            .align(Alignment.CenterVertically),
                        color = ComposeColor(111,111,111),
                        style = viewModel.styles().subtitle
                    )
                }

                Row(modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, top = 5.7.dp, bottom = 0.dp)){
                    // For example, the pair ("20", "15") draws "15" in price style followed by a
                    // grey, struck-through "20" in caption style.
                    val priceText = viewModel.priceText(product, viewModel)
                    // with a second price, the first one is shown struck through beside it
                    if (priceText.second.isNotEmpty()) {
                        Text(priceText.second, style = viewModel.styles().price)
                        Text(
                            priceText.first,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = 5.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            color = ComposeColor(176,176,176),
                            textDecoration = TextDecoration.LineThrough,
                            style = viewModel.styles().caption
                        )
                    } else {
                        // With an empty second value, only the first is drawn, in the main price
                        // style.
                        Text(priceText.first, style = viewModel.styles().price)
                    }
                }

                // An empty status draws nothing; otherwise the text is green when product.inStock
                // is true and red when it is false, whatever the text says.
                viewModel.status(product, viewModel).let { status ->
                    val statusColor = if (product.inStock) "#58D16C" else "#ff0000"
                    if (status.isNotEmpty())
                    {
                        Text(
                            status,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                            color = ComposeColor(Color.parseColor(statusColor)),
                            style = viewModel.styles().caption
                        )
                    }
                }
            }
        }

        // discount is called once for each part: the first part is the badge tint, the second the
        // text color, the third the text. Both colors are passed to Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        val discountText = viewModel.discount(product, viewModel).third
        val discountBackground = viewModel.discount(product, viewModel).first
        val discountColor = viewModel.discount(product, viewModel).second

        // The badge shows only when all three parts are non-empty.
        if (discountText.isNotEmpty() && discountBackground.isNotEmpty() && discountColor.isNotEmpty())
        {
            Box(modifier = Modifier
                .padding(horizontal = 13.dp, vertical = 0.dp)
                .height(27.dp)
                .width(if (discountText != "%") 30.dp else 20.dp)){
                // ContentScale.None draws the background drawable at its own size, centered, and
                // tints it with the badge color.
                Image(
                    painter = painterResource(id = R.drawable.ic_discount_background),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(ComposeColor(Color.parseColor(discountBackground)))
                )

                Text(
                    text = discountText,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                    color = ComposeColor(Color.parseColor(discountColor)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = viewModel.styles().caption
                )
            }
        }

        // When showCart is false, neither the add button nor the stepper is drawn.
        if (viewModel.showCart(product, viewModel))
        {
            // Padding comes before the border, so a 37dp box with 10dp end and bottom padding
            // gives a bordered 27dp square at the card's bottom end corner.
            if (productCartQuantity.value == 0) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .height(37.dp)
                        .width(37.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .border(1.dp, ComposeColor(26,26,26), RoundedCornerShape(6.dp))
                        .clickable{
                            // First add: the count goes from 0 to 1, the haptic fires, and the
                            // listener gets the new value before product.quantity is set. The
                            // state change then recomposes this spot into the stepper.
                            productCartQuantity.value = productCartQuantity.value + 1
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            viewModel.listener?.onCartQuantityChanged(product, productCartQuantity.value)
                            product.quantity = productCartQuantity.value
                        }
                ){
                    Image(
                        painter = painterResource(id = R.drawable.ic_plus),
                        contentDescription = "",
                        modifier = Modifier.padding(9.dp),
                        colorFilter = ColorFilter.tint(ComposeColor(26,26,26))
                    )
                }
            } else {
                // After the 10dp end and bottom padding, the bordered stepper area is 72dp by
                // 27dp.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .height(37.dp)
                        .width(82.dp)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                        .border(1.dp, ComposeColor(26,26,26), RoundedCornerShape(6.dp))
                        .clickable{
                            // This handler only fires the haptic; taps on the minus and plus icons
                            // are taken by their own clickables.
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                ){
                    Row(modifier = Modifier.fillMaxSize()){

                        // Each of the three weighted children gets a third of the 72dp row, 24dp,
                        // and each icon is then drawn at 10dp inside that.
                        Image(
                            painter = painterResource(id = R.drawable.ic_minus),
                            contentDescription = "",
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                .align(Alignment.CenterVertically)
                                .size(10.dp)
                                .clickable{
                                    // The count never goes below 0; going from 1 to 0 recomposes
                                    // this spot back into the single add button.
                                    if (productCartQuantity.value > 0){
                                        productCartQuantity.value = productCartQuantity.value - 1
                                    }
                                    // The listener is notified on every minus tap, and
                                    // product.quantity is written after it.
                                    viewModel.listener?.onCartQuantityChanged(product, productCartQuantity.value)
                                    product.quantity = productCartQuantity.value
                                },
                            colorFilter = ColorFilter.tint(ComposeColor(26,26,26))
                        )

                        // Shows the remembered count, which the taps change directly, not
                        // product.quantity.
                        Text(
                            productCartQuantity.value.toString(),
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            textAlign = TextAlign.Center,
                            style = viewModel.styles().counter
                        )

                        Image(
                            painter = painterResource(id = R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically)
                                .size(10.dp)
                                .clickable{
                                    // The count has no upper limit here, and unlike the first add,
                                    // this tap fires no haptic.
                                    productCartQuantity.value = productCartQuantity.value + 1
                                    viewModel.listener?.onCartQuantityChanged(product, productCartQuantity.value)
                                    product.quantity = productCartQuantity.value
                                },
                            colorFilter = ColorFilter.tint(ComposeColor(26,26,26))
                        )
                    }
                }
            }
        }
    }
}
