/*
 * Holds an ApiInterface for extension functions, and the class body adds nothing.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class ShippingRepository(val apiInterface: ApiInterface) : ApiRepository() {
}
