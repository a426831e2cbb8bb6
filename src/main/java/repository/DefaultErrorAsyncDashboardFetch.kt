package repository

class DefaultErrorAsyncDashboardFetch(
    private val repository: DefaultErrorRepository,
    private val endpoint: String
) {
    /**
     * Same call as SplashDashboardFetch, but the headers come from DefaultErrorRepository.
     */
    suspend operator fun invoke(): Any? {
        return repository.api.getAsyncDashboard(endpoint, repository.getHeaders())
    }
}
