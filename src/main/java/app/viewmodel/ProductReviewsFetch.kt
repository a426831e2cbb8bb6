/*
 * Loads reviews for a product, with query parameters, into reviewsLiveData.
 */
package app.viewmodel

suspend fun productReviewsFetch(viewModel: ProductDetailsViewModel, productId: String,params:HashMap<String,Any>) {
    viewModel.reviewsLiveData.value = viewModel.repository.getProductReviews(productId, params)
}
