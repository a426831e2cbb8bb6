package repository

// Reviews API
suspend fun ReviewsRepository.getReviewRating(url: String, filters: HashMap<String, Int>) =
    apiInterface.getReviewRating(url, filters, getHeaders())
