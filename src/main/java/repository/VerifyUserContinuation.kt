/*
 * Sends email under the single key "username" in a fresh map to verifyUser at url.
 */
package repository

import java.util.HashMap

public suspend fun LoginRepository.verifyUser(
  url: String,
  email: String
  ): APIResult {
  return getResult {
    apiInterface.verifyUser(url , getHeaders() ,  HashMap<String, String>().apply {
      put("username", email)
    } )
  }
}
