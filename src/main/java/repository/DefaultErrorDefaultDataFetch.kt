/*
 * Holds a default data request for a fixed endpoint; each invocation reads the headers from the
 * repository again.
 */
package repository

class DefaultErrorDefaultDataFetch(
    private val repository: DefaultErrorRepository,
    private val endpoint: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getDefaultData(endpoint, repository.getHeaders())
    }
}
