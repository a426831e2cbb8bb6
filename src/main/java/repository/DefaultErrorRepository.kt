package repository

import common.ApiRepository
import network.ApiInterface

/**
 * Shared by the DefaultError fetch classes, which reach api directly.
 */
class DefaultErrorRepository(val api: ApiInterface) : ApiRepository()
