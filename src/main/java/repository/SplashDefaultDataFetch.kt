/*
 * Holds a default data request for a fixed endpoint and sends it through SplashRepository's API
 * and headers.
 */
package repository

class SplashDefaultDataFetch(
    private val repository: SplashRepository,
    private val endpoint: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getDefaultData(endpoint, repository.getHeaders())
    }
}
