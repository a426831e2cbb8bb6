package repository

/**
 * The review map is the second argument, ahead of headers.
 */
suspend fun ReviewsRepository.submitReview(url: String, review: HashMap<String, Any>) =
    apiInterface.submitReview(url, review, getHeaders())
