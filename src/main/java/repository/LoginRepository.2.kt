package repository

import network.ApiInterface
import common.ApiRepository

/**
 * userLogin and verifyUser are extension functions that call through apiInterface.
 */
class LoginRepository (val apiInterface: ApiInterface): ApiRepository()
