/*
 * Nested models of the default data: theme, app settings and post settings down to one Int flag,
 * plus the ad list; every field is nullable except ad_position.
 */
package app.dalnonor.android.network.models.defaultData

/** The app's default data: its theme and ads */
class DefaultData(val theme: Theme? = null, val app_monetization_data: AppMonetizationData? = null)

class Theme(val app_settings: AppSettings? = null)

class AppSettings(val post_settings: PostSettings? = null)

class PostSettings(val enable_web_view_interface_bool: Int? = null)

/** The ads, each at its position */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()

class AppMonetizationDataItem(val ad_position: String = "")
