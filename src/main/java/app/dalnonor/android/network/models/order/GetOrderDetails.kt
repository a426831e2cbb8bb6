package app.dalnonor.android.network.models.order

/** The order key asked with an order's details */
class GetOrderDetails(val order_key: String? = null)
