/*
 * Packages one custom search call as a parameterless suspend function, with the endpoint and body
 * fixed when it is constructed.
 */
package repository

import java.util.HashMap

class CustomSearchFetch(
    private val repository: CustomSearchRepository,
    private val endpoint: String,
    private val body: HashMap<String, Any?>
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.apiInterface.customSearch(endpoint, repository.getHeaders(), body)
    }
}
