/*
 * Holds an app list fetch until it is invoked; the buildHeaders result is the first argument and
 * the stored map is the second.
 */
package repository

import java.util.HashMap

class MyAppsFetch(
    private val repository: MyAppsRepository,
    private val headers: HashMap<String, Any>
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return repository.api.fetchApps(MyAppsRepository.buildHeaders(repository), headers)
    }
}
