package repository

import base.ApiRepository
import network.ApiInterface

/**
 * The payment calls are continuations that use apiInterface.
 */
class PaymentsRepository(val apiInterface: ApiInterface) : ApiRepository()
