/*
 * Holds a filter list request for a fixed endpoint and calls getHeaders with no token argument.
 */
package repository

class ProductListFilterFetch(
    private val repository: ProductListRepository,
    private val endpoint: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getFilterList(endpoint, repository.getHeaders())
    }
}
