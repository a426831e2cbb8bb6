/*
 * Exposes a paged search flow whose paging sources take the current keyword and params from the
 * view model each time one is created.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import paging.CustomSearchPagingSource
import repository.CustomSearchRepository

class ListingViewModel2(val repository: CustomSearchRepository) : ViewModel() {
    /**
     * Picked up only by paging sources created after the change, such as after a refresh.
     */
    var keyword: String = ""
    /**
     * Because this is a var read inside the factory lambda, assigning a new map is also picked up
     * by later sources.
     */
    var params = HashMap<String, Any>()


    // Paged results, cached in the view model scope
    internal val uiState = run {
        val pagingSourceFactory = {
            CustomSearchPagingSource(repository = repository, query = keyword,params = params)
        }
        // Page size is 10, and cachedIn scopes the cached pages to the view model's lifetime.
        Pager(PagingConfig(pageSize = 10), pagingSourceFactory = pagingSourceFactory).flow.cachedIn(viewModelScope)
    }
}
