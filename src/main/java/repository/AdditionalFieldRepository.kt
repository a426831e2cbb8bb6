/*
 * Holds an ApiInterface publicly so that RegisterUserContinuation can call registerUser through
 * it.
 */
package repository

import base.ApiRepository
import network.ApiInterface

class AdditionalFieldRepository(val apiInterface: ApiInterface) : ApiRepository() {

}
