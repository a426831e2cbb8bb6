package repository

/**
 * The map named userId is the second argument, ahead of headers.
 */
suspend fun ReviewsRepository.submitReview(url: String, userId: HashMap<String, Any>) =
    apiInterface.submitReview(url, userId, getHeaders())
