/*
 * Implementers receive each loaded page's number and entries before paging displays them.
 */
package listeners

import app.dalnonor.android.network.models.pagesData.PagesData

/**
 * Hears each page of the custom pages list as it loads
 */
interface CustomPageListener {
    fun onPageLoaded(page: Int, pages: PagesData)
}
