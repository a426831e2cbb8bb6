/*
 * Holds a new products request; the token goes to getHeaders and the params map goes to the API as
 * the third argument.
 */
package repository

import java.util.HashMap

class ProductListNewProductsFetch(
    private val repository: ProductListRepository,
    private val endpoint: String,
    private val token: String,
    private val params: HashMap<String, Any>
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getNewProducts(endpoint, repository.getHeaders(token), params)
    }
}
