package repository

// Product Category API
suspend fun ProductCategoryRepository.getAllCategories(filters: String) =
    api.getAllCategories(filters, getHeaders())
