/*
 * Posts a body whose only entry maps email to the address, and returns that call's result from
 * run.
 */
package repository

// Forgot Password API
suspend fun ForgotPasswordRepository.forgotPassword(url: String, email: String) = run {
    val body = HashMap<String, String>()
    body["email"] = email
    apiInterface.forgotPassword(url, getHeaders(), body)
}
