/*
 * Holds a logout call that sends only the headers built by MyAppsRepository.buildHeaders.
 */
package repository

class MyAppsLogoutFetch(
    private val repository: MyAppsRepository
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.logout(MyAppsRepository.buildHeaders(repository))
    }
}
