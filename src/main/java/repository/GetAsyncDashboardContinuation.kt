package repository

// Home Repository
suspend fun HomeRepository.getAsyncDashboard(request: String) = apiInterface.getAsyncDashboard(request, getHeaders())
