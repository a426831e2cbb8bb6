/*
 * Holds an async dashboard request for a fixed URL and sends it through SplashRepository's API and
 * headers.
 */
package repository

class SplashDashboardFetch(
    private val repository: SplashRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getAsyncDashboard(url, repository.getHeaders())
    }
}
