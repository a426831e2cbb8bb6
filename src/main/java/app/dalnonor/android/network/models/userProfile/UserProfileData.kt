/*
 * Profile model with separate billing and shipping addresses; Billing and Shipping carry the same
 * three nullable fields but are distinct types.
 */
package app.dalnonor.android.network.models.userProfile

/** A user's profile */
class UserProfileData(val id: Int? = null, val email: String? = null, val billing: Billing? = null, val shipping: Shipping? = null)

class Billing(val first_name: String? = null, val last_name: String? = null, val address_1: String? = null)

class Shipping(val first_name: String? = null, val last_name: String? = null, val address_1: String? = null)
