/*
 * Compose version of the product list. A PagingDataPresenter collects PagingData; each event it
 * presents copies its snapshot into a Compose state, and the change recomposes the LazyColumn of
 * ProductCard. Load states go through LoadStateHandler to handleLoadState, which picks the error,
 * empty or loaded callback. initProductList must run before the first card is composed, because
 * reading the lateinit state earlier throws; submitData may follow any number of times.
 */
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.dalnonor.product.LoadStateHandler
import app.dalnonor.product.PostListAdapter
import app.dalnonor.product.PostListCallbacks
import app.dalnonor.product.PostListComposeContent
import app.dalnonor.product.PostListValue
import app.dalnonor.product.ProductCard
import app.dalnonor.product.ProductCardState
import app.dalnonor.product.ProductListener
import kotlinx.coroutines.launch

/**
 * The product list as ProductCard cards in Compose; its load states go to the callbacks.
 */
class AMSPostListComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    internal var callbacks: PostListCallbacks? = null
    private lateinit var state: ProductCardState
    /**
     * Compose state: assigning a new list triggers recomposition, and the LazyColumn takes its
     * item count from the list's size.
     */
    private val items = mutableStateOf(emptyList<PostListValue?>())
    private val pages = object : PagingDataPresenter<PostListValue>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<PostListValue>) {
            // The snapshot holds null for items not yet loaded; the content lambda skips those, so
            // no card is drawn for them.
            items.value = snapshot()
        }
    }

    /** The list, composed by composeContent with the composer it is given. */
    private val content: @Composable () -> Unit = {
        LazyColumn {
            // Reading an item through pages asks for the next page near the end.
            items(items.value.size) { index -> pages[index]?.let { ProductCard(it, state) } }
        }
    }

    init {
        // Registered once at construction, so load states arrive even before callbacks are set;
        // the safe calls in handleLoadState then just drop them.
        pages.addLoadStateListener(LoadStateHandler(this))
    }

    internal fun initProductList(presenter: ProductListener) {
        // This adapter is not attached to any list here; it supplies the presenter and display
        // helpers to ProductCardState, and its selection callback does nothing.
        state = ProductCardState(PostListAdapter(context, presenter) { _, _, _ -> })
    }

    internal fun submitData(lifecycle: Lifecycle, data: PagingData<PostListValue>) {
        // The coroutine lives in the lifecycle's scope, so collection stops when that lifecycle is
        // destroyed.
        lifecycle.coroutineScope.launch { pages.collectFrom(data) }
    }

    @Composable
    override fun Content() {
        PostListComposeContent(this, 0).invoke(currentComposer, 0)
    }

    companion object {

        /** A failed load, an empty list, or loaded items, each to its callback. */
        fun handleLoadState(view: AMSPostListComposeView, state: CombinedLoadStates) {
            // Only the refresh state is read: errors while appending later pages never reach
            // onErrorState, and a refresh that is still Loading calls nothing.
            if (state.refresh is LoadState.Error) {
                view.callbacks?.onErrorState()
            } else if (state.refresh is LoadState.NotLoading) {
                // Counts the presenter's items rather than the Compose list; zero after a finished
                // refresh means the source returned nothing.
                if (view.pages.size == 0) view.callbacks?.onEmptyState() else view.callbacks?.onDataLoaded()
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun composeContent(view: AMSPostListComposeView, composer: Composer, flags: Int) {
            (view.content as (Composer, Int) -> Unit).invoke(composer, flags)
        }
    }
}
