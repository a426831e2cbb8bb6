/*
 * Fetches all countries for a language, with headers built without an auth token.
 */
package repository

class GetAllCountriesContinuation(private val repository: ProfileRepository, private val language: String) {
    suspend fun execute() = repository.apiInterface.getAllCountries(language, repository.buildHeaders())
}
