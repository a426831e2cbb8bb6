/*
 * Holds an ApiInterface publicly so that GetCheckoutFieldsContinuation can call getCheckoutFields
 * through it.
 */
package repository

import base.ApiRepository
import network.ApiInterface

class FieldEditorRepository(val apiInterface: ApiInterface) : ApiRepository() {

}
