package app.dalnonor.android.network.models.initData

/** The app's start data */
class InitData(val app_name: String? = null)
