/*
 * Holds an ApiInterface but defines no requests of its own.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class GeneralRepository(private val apiInterface: ApiInterface): ApiRepository()
