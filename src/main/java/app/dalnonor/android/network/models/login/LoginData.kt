package app.dalnonor.android.network.models.login

/** A signed-in user */
class LoginData(val user_id: String? = null, val token: String? = null)
