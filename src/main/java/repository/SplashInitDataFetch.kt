package repository

class SplashInitDataFetch(
    private val repository: SplashRepository,
    private val endpoint: String
) {
    /**
     * Each invoke sends a new request, and results are not kept between calls.
     */
    suspend operator fun invoke(): Any? {
        return repository.api.getInitData(endpoint, repository.getHeaders())
    }
}
