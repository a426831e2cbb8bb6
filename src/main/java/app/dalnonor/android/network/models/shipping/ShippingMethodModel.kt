package app.dalnonor.android.network.models.shipping

/** The address that shipping methods are asked for */
class ShippingMethodModel(val country: String? = null, val postcode: String? = null)

/** The shipping methods offered */
class ShippingMethodResponse(val methods: List<String>? = null)
