/*
 * Loads products related to the given product into relatedLiveData for observers.
 */
package app.viewmodel

import repository.getRelatedProducts

suspend fun relatedProductsFetch(viewModel: ProductDetailsViewModel, productId: String) {
    viewModel.relatedLiveData.value = viewModel.repository.getRelatedProducts(productId)
}
