/*
 * Holds an init data request for a fixed endpoint and returns the API response as Any?.
 */
package repository

class SplashInitDataFetch(
    private val repository: SplashRepository,
    private val endpoint: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getInitData(endpoint, repository.getHeaders())
    }
}
