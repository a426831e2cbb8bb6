/*
 * Fetches app settings from url via api, wrapped in getResult.
 */
package repository

public suspend fun SplashRepository.getAppSettings(
  url: String 
  ): APIResult {
  return getResult { api.getAppSettings(url  , getHeaders()) }
}
