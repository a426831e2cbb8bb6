/*
 * Requests auth cookies for the credentials and emits the result once.
 */
package app.viewmodel

suspend fun loginCookiesFetch(viewModel: LoginViewModel, username: String, password: String) {
    val data = viewModel.repository.getUserAuthCookies(username, password)
    viewModel.cookiesLiveData.value = data
    // Observers that register later see null rather than the old result.
    viewModel.cookiesLiveData.value = null
}
