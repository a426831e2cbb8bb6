package repository

import common.ApiRepository
import network.ApiInterface

/**
 * The orders screen's repository.
 */
class MyOrdersRepository(val apiInterface: ApiInterface) : ApiRepository()
