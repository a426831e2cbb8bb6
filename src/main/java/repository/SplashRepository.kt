/*
 * Exposes the ApiInterface that the Splash fetch classes call with this repository's getHeaders
 * result.
 */
package repository

import network.ApiInterface
import common.ApiRepository

class SplashRepository(
    val api: ApiInterface
) : ApiRepository()
