/*
 * Loads a product's variations and publishes them through variationsLiveData for observers.
 */
package app.viewmodel

import repository.getProductVariations

suspend fun productVariationsFetch(viewModel: ProductDetailsViewModel, productId: String) {
    viewModel.variationsLiveData.value = viewModel.repository.getProductVariations(productId)
}
