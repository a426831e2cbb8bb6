package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import paging.CustomSearchPagingSource
import repository.CustomSearchRepository

class ListingViewModel2(val repository: CustomSearchRepository) : ViewModel() {
    var keyword: String = ""
    /**
     * The factory reads keyword and params when it builds a source, so reassigning them affects
     * only sources built later.
     */
    var params = HashMap<String, Any>()


    // Paged results, cached in the view model scope
    val uiState = run {
        val pagingSourceFactory = {
            CustomSearchPagingSource(repository = repository, query = keyword,params = params)
        }
        n4.l_2.a(
            n4.b1_2(
                if (pagingSourceFactory is n4.w2_2) n4.x1_2(pagingSourceFactory) else n4.y1_2(pagingSourceFactory, null),
                null,
                n4.z1_2()
            ).f,
            viewModelScope
        )
    }
}
