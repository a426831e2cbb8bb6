/*
 * Holds the cart repository and three observable result holders; separate suspend functions in
 * this package load the data and fill them.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnonor.android.network.models.cart.VerifyCartItemsResponse
import app.dalnonor.android.network.models.countries.CountryData
import app.dalnonor.android.network.models.rewards.RewardsData
import resource.Resource
import repository.CartRepository

/**
 * The repository is public so the top-level fetch functions in this package can call it directly.
 */
class CartViewModel(val repository: CartRepository) : ViewModel() {
    val countriesLiveData = MutableLiveData<Resource<CountryData>>()
    val verifyLiveData = MutableLiveData<Resource<VerifyCartItemsResponse>>()
    val rewardsLiveData = MutableLiveData<Resource<RewardsData>>()
}
