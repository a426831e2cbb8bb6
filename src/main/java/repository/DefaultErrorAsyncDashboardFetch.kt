/*
 * Holds an async dashboard request for a fixed endpoint until it is invoked, and returns the API
 * result as Any?.
 */
package repository

class DefaultErrorAsyncDashboardFetch(
    private val repository: DefaultErrorRepository,
    private val endpoint: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getAsyncDashboard(endpoint, repository.getHeaders())
    }
}
