/*
 * Requests all blog categories from url through apiInterface, wrapped in getResult.
 */
package repository

public suspend fun CustomPageRepository.getAllBlogCategories(
  url: String
  ): APIResult {
  return getResult { apiInterface.getAllBlogCategories(url , getHeaders()) }
}
