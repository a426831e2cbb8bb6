package repository

import common.ApiRepository
import network.ApiInterface

/**
 * The ProductList fetch classes reach api through this class.
 */
class ProductListRepository(val api: ApiInterface) : ApiRepository()
