package app.dalnonor.android.network.models.customMenu

/** A menu and its items' titles */
class CustomMenu(val name: String? = null, val items: List<String>? = null)
