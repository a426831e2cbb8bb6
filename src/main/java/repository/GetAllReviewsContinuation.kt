/*
 * Fetches reviews from a URL, passing the filter map ahead of the headers.
 */
package repository

suspend fun ReviewsRepository.getAllReviews(url: String, filters: HashMap<String, Any>) =
    apiInterface.getAllReviews(url, filters, getHeaders())
