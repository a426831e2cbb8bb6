package app.dalnonor.android.network.models.asyncDashboard

/** The home dashboard: its items */
class DashboardData(val data: List<Value>? = null)

/** A product or page of the store, with the parent of a variant */
class Value(val id: Int? = null, val parent_id: Int? = null)
