/*
 * Exposes apiInterface publicly so that CustomSearchFetch can call it with this repository's
 * getHeaders result.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class CustomSearchRepository(val apiInterface: ApiInterface) : ApiRepository()
