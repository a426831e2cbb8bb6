/*
 * Fetches posts related to a post id, sending the body with headers built without a token.
 */
package repository

class GetRelatedPostsContinuation(private val repository: DetailsRepository, private val postId: String, private val body: java.util.HashMap<String, Any>) {
    suspend fun execute() = repository.apiInterface.getRelatedPosts(postId, repository.buildHeaders(), body)
}
