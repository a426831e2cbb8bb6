/*
 * Holds an app settings request for a fixed URL until it is invoked, then sends it with
 * DefaultErrorRepository headers.
 */
package repository

class DefaultErrorAppSettingsFetch(
    private val repository: DefaultErrorRepository,
    private val url: String
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.getAppSettings(url, repository.getHeaders())
    }
}
