/*
 * Logs in with a token and parameter map, then publishes the result to loginLiveData.
 */
package app.viewmodel

import repository.userLogin

suspend fun loginPerformer(
    viewModel: LoginViewModel,
    authToken: String,
    loginParams: HashMap<String, String>
) {
    val data = viewModel.repository.userLogin(authToken, loginParams)
    viewModel.loginLiveData.value = data
}
