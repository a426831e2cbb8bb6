package app.dalnonor.android.network.models.authCookies

/** The session cookie of a signed-in user */
class AuthCookiesData(val cookie: String? = null)
