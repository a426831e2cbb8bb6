/*
 * Pages through product search results for Paging. Each load posts the caller's params plus the
 * keyword and page number through ApiRepository.safeApiCall. It then parses the JSON answer into
 * SearchAnswer with Gson and converts every product into a PostListValue for the list cards. The
 * answer's total_pages decides whether a next page exists.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.dalnonor.product.PostListValue

import com.google.gson.Gson
import com.google.gson.JsonElement

import common.ApiRepository

import repository.CustomSearchFetch
import repository.CustomSearchRepository

import resource.Resource

import kotlin.math.roundToInt

/**
 * The store's products matching the keyword, page by page: POST products/search with the params,
 * "search" and "page"; the answer is {"products": [...], "total_pages": N}
 */
internal class CustomSearchPagingSource(
    private val repository: CustomSearchRepository,
    private val query: String,
    private val params: HashMap<String, Any>
) : PagingSource<Int, PostListValue>() {

    /**
     * No refresh key, so a refresh always restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PostListValue>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostListValue> {
        // Keys are 1-based page numbers; the first load has no key.
        val page = params.key ?: 1
        // The copy keeps the shared params map free of search and page, which change per load.
        val body = HashMap<String, Any?>(this.params).apply { put("search", query); put("page", page) }
        return when (val result = ApiRepository.safeApiCall<JsonElement>(CustomSearchFetch(repository, "products/search", body))) {
            is Resource.Error -> LoadResult.Error(Exception(result.message))
            is Resource.Success -> {
                // Every SearchAnswer and SearchProduct field has a default, so Kotlin emits a
                // no-argument constructor; Gson uses it and fields missing from the JSON keep
                // their defaults, e.g. total_pages 1.
                val answer = Gson().fromJson(result.data, SearchAnswer::class.java)
                val products = answer.products.orEmpty().map { it.toPostListValue() }
                // With total_pages 3, page 1 leads to 2, page 2 to 3, and page 3 to null, which
                // ends the list.
                LoadResult.Page(products, if (page == 1) null else page - 1, if (page < answer.total_pages) page + 1 else null)
            }
        }
    }
}

/** The store's answer to a product search (WooCommerce's product fields) */
private class SearchAnswer(val products: List<SearchProduct>? = null, val total_pages: Int = 1)

private class SearchProduct(
    val id: Int = 0,
    val name: String? = null,
    val type: String = "",
    val price: String = "",
    val regular_price: String = "",
    val sale_price: String = "",
    val on_sale: Boolean = false,
    val average_rating: String = "",
    val rating_count: Int = 0,
    val stock_status: String = "instock",
    val stock_quantity: Int? = null,
    val images: List<SearchImage>? = null
) {
    /**
     * The card's values: the current price is the price label, with the regular price struck
     * through beside it when on sale; a stock that is not counted (no stock_quantity) counts as -1
     */
    fun toPostListValue() = PostListValue().also {
        it.productId = id.toString()
        it.title = name
        it.productType = type
        it.price = price
        it.regularPrice = regular_price
        it.salePrice = sale_price
        it.onSale = on_sale
        // The regular price goes to priceText and the sale price to salePriceText, while
        // priceLabel holds the current price.
        it.priceText = regular_price
        it.salePriceText = sale_price
        it.priceLabel = price
        it.showRegularPrice = on_sale
        it.rating = average_rating
        it.reviewCount = rating_count
        it.hasRatings = rating_count > 0
        // Only "outofstock" counts as out of stock; any other status, such as "onbackorder", shows
        // as in stock.
        it.inStock = stock_status != "outofstock"
        it.outOfStock = !it.inStock
        it.stockStatus = if (it.inStock) "In stock" else "Out of stock"
        // -1 marks a stock that is not counted.
        it.stockQuantity = stock_quantity ?: -1
        // Image URLs are appended to the card's existing tags; images with a null src are skipped.
        images?.mapNotNullTo(it.tags) { image -> image.src }
        val regular = regular_price.toFloatOrNull()
        val sale = sale_price.toFloatOrNull()
        // Prices that are empty or not numeric parse to null and leave the discount unset, as does
        // a regular price of 0, which would divide by zero.
        if (on_sale && regular != null && sale != null && regular > 0) {
            it.discountType = 1
            // Regular 20.00 and sale 15.00 give (5 × 100 / 20) = 25, so "25"; regular 30 and sale
            // 20 give 33.33, which rounds to "33".
            it.discountPercent = ((regular - sale) * 100 / regular).roundToInt().toString()
        }
    }
}

private class SearchImage(val src: String? = null)
