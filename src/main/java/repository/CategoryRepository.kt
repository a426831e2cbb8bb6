package repository

import network.ApiInterface
import common.ApiRepository

class CategoryRepository(private val apiInterface:ApiInterface) : ApiRepository() {
    suspend fun getAllBlogCategories(token: String) = apiInterface.getAllBlogCategories(token,getHeaders())
    /**
     * No token is taken, only the page id with the default headers.
     */
    suspend fun getCustomPageList(pageId: String) = apiInterface.getCustomPageList(pageId,getHeaders())

    /**
     * The posts of a category, at the address the caller gives.
     */
    suspend fun getCategoryBlogs(url: String) = apiInterface.fetchPosts(url, getHeaders(), HashMap())
}
