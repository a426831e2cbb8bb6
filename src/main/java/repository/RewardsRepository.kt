/*
 * Reads reward points and effective discounts from ApiInterface, sending the token alongside
 * argument-less inherited headers.
 */
package repository

import app.dalnonor.android.network.models.rewards.EffectiveRewardsDiscountModel
import network.ApiInterface
import common.ApiRepository

class RewardsRepository(private val api: ApiInterface): ApiRepository() {

    suspend fun getRewardsAndPoints(token:String) = api.getRewardsAndPoints(token,getHeaders())
    /**
     * The discount model is passed unchanged as the last argument, after the headers.
     */
    suspend fun getEffectiveDiscount(token: String,rewardsDiscountModel:EffectiveRewardsDiscountModel) = api.getEffectiveDiscount(token,getHeaders(), rewardsDiscountModel)
}
