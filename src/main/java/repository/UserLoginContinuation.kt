/*
 * Calls userLogin on url with queryParam unchanged and argument-free getHeaders, inside getResult.
 */
package repository

import java.util.HashMap

public suspend fun LoginRepository.userLogin(
  url: String,
  queryParam: HashMap<String, String>
  ): APIResult {
  return getResult { apiInterface.userLogin(url , getHeaders() , queryParam ) }
}
