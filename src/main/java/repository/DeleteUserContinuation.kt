/*
 * Captures an id, token and language; execute hands deleteUser whatever the static
 * ApiRepository.buildParams makes of them, not buildHeaders output.
 */
package repository

import base.ApiRepository

class DeleteUserContinuation(private val repository: ProfileRepository, private val userId: String, private val accessToken: String, private val language: String) {
    suspend fun execute() = repository.apiInterface.deleteUser(userId, ApiRepository.buildParams(accessToken, language))
}
