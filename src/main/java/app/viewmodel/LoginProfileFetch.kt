/*
 * Fetches the profile with token and cookies, emits it, then resets profileLiveData to null.
 */
package app.viewmodel

suspend fun loginProfileFetch(viewModel: LoginViewModel, authToken: String, cookies: String) {
    val data = viewModel.repository.getUserProfile(authToken, cookies)
    viewModel.profileLiveData.value = data
    viewModel.profileLiveData.value = null
}
