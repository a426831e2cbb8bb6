package repository

import common.ApiRepository
import network.ApiInterface

/**
 * The pages list's repository.
 */
class PageListRepository(val apiInterface: ApiInterface) : ApiRepository()
