/*
 * Fetches the country list from the given URL through apiInterface and getHeaders().
 */
package repository

suspend fun CartRepository.getAllCountries(url: String) = apiInterface.getAllCountries(url, getHeaders())
