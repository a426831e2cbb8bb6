package app.dalnonor.android.network.models.checkoutFields

/** The checkout form's field names */
class CheckoutFieldData(val fields: List<String>? = null)
