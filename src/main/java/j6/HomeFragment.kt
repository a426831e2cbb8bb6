/*
 * Home product list. onViewCreated hands HomePresenter to the AMSPostListView, then collects
 * ListingViewModel2's page streams and submits each one with every item's cart quantity filled in.
 * HomePresenter turns a card's actions into ApiData cart edits and wishlist calls to the server,
 * and runs onDone only when such a call succeeds.
 */
package j6

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map

import app.dalnonor.android.network.ApiData
import app.dalnonor.android.network.models.cart.CartProductItem
import app.dalnonor.android.network.models.wishlist.AddWishList
import app.dalnonor.product.PostListValue
import app.dalnonor.product.ProductListener
import app.viewmodel.ListingViewModel2

import com.appmysite.baselibrary.custompost.AMSPostListView

import common.ApiRepository
import common.ViewModelFactory

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import m6.SessionRepository

import network.ApiClient

import repository.CustomSearchRepository
import repository.HomeRepository
import repository.addWishList

import resource.Resource

/**
 * Home screen: the store's products, paged by ListingViewModel2, as cards of an AMSPostListView
 */
class HomeFragment : Fragment() {

    /** Cart and wishlist actions of the cards */
    internal val presenter = HomePresenter(this)

    /**
     * The whole view is a new AMSPostListView, and onViewCreated relies on that cast.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AMSPostListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view as AMSPostListView
        // Must come before submitData, which casts the list's adapter; initProductList is what
        // sets it.
        listView.initProductList(presenter)
        val factory = ViewModelFactory(CustomSearchRepository(ApiClient.api), null)
        // Scoped to this fragment, so the same ListingViewModel2 comes back after the view is
        // recreated.
        val viewModel = ViewModelProvider(this, factory)[ListingViewModel2::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of a stream when a newer one arrives.
            viewModel.uiState.collectLatest { page ->
                // Each card's count starts from the cart
                listView.submitData(viewLifecycleOwner.lifecycle, page.map {
                    // Precondition: productId is non-null and numeric, or this throws.
                    it.apply { cartQuantity = ApiData.getQuantityOfProductAddedInCart(productId!!.toInt(), listView.context) }
                })
            }
        }
    }
}

/**
 * The cards' presenter: keeps the cart in ApiData and the wishlist on the store's server
 */
internal class HomePresenter(private val fragment: Fragment) : ProductListener {

    /** The app has no product screen to open */
    override fun onItemClick(product: PostListValue) {}

    /** Add (merged into the product's line), set the quantity, or remove the line at zero */
    override fun onItemAction(product: PostListValue, quantity: Int) {
        // requireContext throws when the fragment is detached, so card actions must come while it
        // is attached.
        val context = fragment.requireContext()
        val id = product.productId!!.toInt()
        // Example: 2 in the cart and the card asks for 5, so the add path adds a line of 3, which
        // ApiData merges into the product's line.
        val inCart = ApiData.getQuantityOfProductAddedInCart(id, context)
        // Checked in order: zero first, then an increase; any lower or equal count is overwritten,
        // for example 5 down to 3 stores 3.
        when {
            // Finds the product's line by id, since removeCartProduct takes an index.
            quantity == 0 -> ApiData.removeCartProduct(ApiData.getCartProducts(context).indexOfFirst { it.id == id }, context)
            // The title falls back to empty; price and regularPrice go in as price and oldPrice.
            quantity > inCart -> ApiData.addCartProduct(context, CartProductItem(id, product.title ?: "", (quantity - inCart).toString(), product.price, product.regularPrice))
            else -> ApiData.setCartQuantity(context, id, quantity.toString())
        }
    }

    override fun addToWishList(productId: String, onDone: () -> Unit) = wishList(onDone) {
        // The session token is read at the moment of each call.
        HomeRepository(ApiClient.api).addWishList("wishlist/add", SessionRepository.token, AddWishList(productId))
    }

    override fun removeFromWishList(productId: String, onDone: () -> Unit) = wishList(onDone) {
        HomeRepository(ApiClient.api).removeFromWishList(SessionRepository.token, productId, AddWishList(productId))
    }

    /** Run the store's call; only its success runs onDone */
    private fun wishList(onDone: () -> Unit, call: suspend () -> Any?) {
        // Runs in the fragment's scope rather than the view's, so the call outlives a destroyed
        // view but is cancelled with the fragment.
        fragment.lifecycleScope.launch {
            // Any failure is caught as an Error by safeApiCall and only skips onDone; no message
            // is shown.
            if (ApiRepository.safeApiCall<Any?>(call) is Resource.Success) onDone()
        }
    }
}
