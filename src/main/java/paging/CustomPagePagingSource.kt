/*
 * Serves the store's pages to Paging: each load sends the keyword and a 1-based page number along
 * with the caller's extra params, reports the page to the listener, and returns it with its
 * neighbouring keys.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import app.dalnonor.android.network.models.asyncDashboard.Value
import app.dalnonor.android.network.models.pagesData.PagesData

import listeners.CustomPageListener

import repository.CustomPageRepository
import repository.getPaginatedPages

import resource.Resource

/**
 * The store's pages matching the keyword, page by page (GET pages?search=&page=&params...); an
 * empty page ends the list
 */
class CustomPagePagingSource(
    private val repository: CustomPageRepository,
    private val query: String,
    private val params: HashMap<String, Any>,
    private val listener: CustomPageListener
) : PagingSource<Int, Value>() {

    /**
     * No refresh key, so a refresh always restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Value>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> {
        val page = params.key ?: 1
        // Copies params so the shared map gains no search or page entries. Inside its own
        // initializer the local query is not yet in scope, so "search" gets the keyword property.
        val query = HashMap(this.params).apply { put("search", query); put("page", page) }
        return when (val result = repository.getPaginatedPages("pages", query)) {
            is Resource.Error -> LoadResult.Error(Exception(result.message))
            is Resource.Success -> {
                val pages = result.data as PagesData
                listener.onPageLoaded(page, pages)
                // Page 1 has no previous key; page 3 gives keys 2 and 4, or 2 and null when it
                // came back empty.
                LoadResult.Page(pages, if (page == 1) null else page - 1, if (pages.isEmpty()) null else page + 1)
            }
        }
    }
}
