/*
 * Fetches checkout fields for a language, with headers built without an auth token.
 */
package repository

class GetCheckoutFieldsContinuation(private val repository: FieldEditorRepository, private val language: String) {
    suspend fun execute() = repository.apiInterface.getCheckoutFields(language, repository.buildHeaders())
}
