package repository

import base.ApiRepository
import network.ApiInterface

/**
 * The profile calls are continuations that use apiInterface.
 */
class ProfileRepository(val apiInterface: ApiInterface) : ApiRepository()
