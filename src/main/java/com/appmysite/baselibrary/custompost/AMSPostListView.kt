/*
 * A SwipeRefreshLayout around one vertical LinearLayout that stacks the description, a progress
 * bar, the hidden no-internet image and the RecyclerView, which takes all remaining height.
 * initProductList attaches a PostListAdapter and the refresh listener, and must come before
 * submitData, which casts the recycler's adapter to PostListAdapter. showLoading, hideLoading and
 * showErrorMessage only toggle the loader or show a toast; nothing here shows the no-internet
 * image.
 */
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dalnonor.android.R
import app.dalnonor.product.ItemSelectionHandler
import app.dalnonor.product.PostListAdapter
import app.dalnonor.product.PostListCallbacks
import app.dalnonor.product.PostListRefreshListener
import app.dalnonor.product.PostListValue
import app.dalnonor.product.ProductListener

/**
 * A pull-to-refresh list of cards: the description, the loader, the no-internet image and the list.
 */
class AMSPostListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    internal var callbacks: PostListCallbacks? = null
    /**
     * Points at this view itself.
     */
    var postListRefreshLayout: SwipeRefreshLayout? = this
    var viewContext: Context? = context
    var descTxt: TextView? = TextView(context)
    var imgNoInternet: ImageView? = ImageView(context).apply { visibility = GONE }
    /**
     * Rows are laid out vertically; the adapter is attached later by initProductList.
     */
    var pListRecycler: RecyclerView? = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    var isProduct = false
    /**
     * Starts GONE so it takes no space until showLoading.
     */
    private val loader = ProgressBar(context).apply { visibility = GONE }

    init {
        // SwipeRefreshLayout works with a single child, so all the parts share one LinearLayout.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(descTxt)
            addView(loader)
            addView(imgNoInternet)
            // Height 0 with weight 1: the list fills whatever height the other children leave.
            addView(pListRecycler, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }

    /** Shows the products with the presenter's actions; a pull reloads them. */
    internal fun initProductList(presenter: ProductListener) {
        pListRecycler?.adapter = PostListAdapter(context, presenter, ItemSelectionHandler(this))
        isProduct = true
        // Set only here, so before initProductList a pull runs no refresh listener.
        setOnRefreshListener(PostListRefreshListener(this))
    }

    internal fun submitData(lifecycle: Lifecycle, data: PagingData<PostListValue>) {
        (pListRecycler?.adapter as PostListAdapter).submitData(lifecycle, data)
    }

    fun showLoading() {
        loader.visibility = VISIBLE
    }

    fun hideLoading() {
        loader.visibility = GONE
    }

    /** Shows the list again from its top, for the items that the refresh brings. */
    fun clearAdapter() {
        // Leaves the adapter's items in place: it only makes the list visible and scrolls to the
        // first row.
        pListRecycler?.visibility = VISIBLE
        pListRecycler?.scrollToPosition(0)
    }

    fun showErrorMessage() {
        // Stops the loader first so the spinner does not keep running behind the toast.
        hideLoading()
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
    }
}
