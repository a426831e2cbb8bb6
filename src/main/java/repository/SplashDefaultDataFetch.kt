package repository

class SplashDefaultDataFetch(
    private val repository: SplashRepository,
    private val endpoint: String
) {
    /**
     * Fresh headers are taken from the repository each time this runs.
     */
    suspend operator fun invoke(): Any? {
        return repository.api.getDefaultData(endpoint, repository.getHeaders())
    }
}
