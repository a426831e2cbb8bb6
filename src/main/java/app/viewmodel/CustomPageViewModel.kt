/*
 * Holds custom page state: LiveData for page and blog category results, plus a cached paging flow.
 * A new paging source is built from the current keyword, params and listener each time paging
 * creates one.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnonor.android.network.models.customApi.pages.CustomPageList
import app.dalnonor.android.network.models.pagesData.PagesData
import listeners.CustomPageListener
import paging.CustomPagePagingSource
import repository.CustomPageRepository
import resource.Resource

class CustomPageViewModel(val repository: CustomPageRepository) : ViewModel() {
    /**
     * Filled by fetchers outside this class rather than by the view model itself.
     */
    val pageData = MutableLiveData<Resource<PagesData>>()
    val blogCategories = MutableLiveData<Resource<CustomPageList>>()
    /**
     * Read when each paging source is created, so a change takes effect only on the next refresh
     * or invalidation.
     */
    var keyword: String = ""
    /**
     * The same map instance goes to every paging source, so changes to its entries reach later
     * sources.
     */
    val params = HashMap<String, Any>()
    /**
     * Must be set before the flow is first collected, or the factory throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: CustomPageListener


    // Paged results, cached in the view model scope
    val uiState = run {
        val pagingSourceFactory = {
            CustomPagePagingSource(repository = repository,query = keyword,params = params,listener = listener)
        }
        // Loads pages of 10 items; cachedIn keeps loaded pages shared across collectors until the
        // view model is cleared.
        Pager(PagingConfig(pageSize = 10), pagingSourceFactory = pagingSourceFactory).flow.cachedIn(viewModelScope)
    }
}
