/*
 * Sends menuJsonString to url via api and wraps the call in getResult.
 */
package repository

public suspend fun MenuRepository.getMenuData(
  url: String,
  menuJsonString: String
  ): APIResult {
  return getResult { api.getMenuData(url , getHeaders() , menuJsonString) }
}
