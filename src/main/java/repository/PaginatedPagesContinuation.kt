/*
 * Calls getPaginatedPages on url with queryParam passed through unchanged, inside getResult.
 */
package repository

import java.util.HashMap

public suspend fun CustomPageRepository.getPaginatedPages(
  url: String,
  queryParam: HashMap<String, Any>
  ): APIResult {
  return getResult { apiInterface.getPaginatedPages(url , getHeaders() , queryParam ) }
}
