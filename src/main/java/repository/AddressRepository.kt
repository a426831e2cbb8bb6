/*
 * Holds an ApiInterface publicly so that GetAddressProfileContinuation can fetch a user profile
 * through it.
 */
package repository

import base.ApiRepository
import network.ApiInterface

class AddressRepository(val apiInterface: ApiInterface) : ApiRepository() {

}
