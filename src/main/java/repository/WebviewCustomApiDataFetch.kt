/*
 * Holds a custom API data request for a fixed URL and sends it through WebviewRepository's API and
 * headers.
 */
package repository

class WebviewCustomApiDataFetch(
    private val repository: WebviewRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getCustomApiData(url, repository.getHeaders())
    }
}
