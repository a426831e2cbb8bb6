/*
 * Gives menu code an ApiInterface together with whatever the ApiRepository base supplies.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class MenuRepository(
    val api: ApiInterface
) : ApiRepository()
