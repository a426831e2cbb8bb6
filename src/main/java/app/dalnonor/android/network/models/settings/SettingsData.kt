package app.dalnonor.android.network.models.settings

/** The app's settings */
class SettingsData(val currency_symbol: String? = null)
