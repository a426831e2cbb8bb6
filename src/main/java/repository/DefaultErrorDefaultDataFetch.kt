package repository

class DefaultErrorDefaultDataFetch(
    private val repository: DefaultErrorRepository,
    private val endpoint: String
) {
    /**
     * Mirrors SplashDefaultDataFetch but takes its headers from DefaultErrorRepository instead.
     */
    suspend operator fun invoke(): Any? {
        return repository.api.getDefaultData(endpoint, repository.getHeaders())
    }
}
