/*
 * Holds the ApiInterface that the checkCoupon extension reaches through its api property.
 */
package repository

import base.BaseRepository
import network.ApiInterface

class ApplyCouponRepository(val api: ApiInterface) : BaseRepository()
