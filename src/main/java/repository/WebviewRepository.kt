package repository

import common.ApiRepository
import network.ApiInterface

/**
 * WebviewCustomApiDataFetch reaches api through this class.
 */
class WebviewRepository(val api: ApiInterface) : ApiRepository()
