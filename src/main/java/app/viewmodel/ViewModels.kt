/*
 * Thin holders with no logic. Each LiveData starts with no value, so an observer receives nothing
 * until a helper sets one. Because they extend ViewModel, a ViewModelProvider keeps each instance
 * across configuration changes of its owner, so the LiveData outlive a rotated screen.
 */
package app.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.dalnonor.android.network.models.authCookies.AuthCookiesData
import app.dalnonor.android.network.models.userProfile.UserProfileData

import com.google.gson.JsonElement

import repository.*

import resource.Resource

/*
 * The view models that ViewModelFactory builds: each keeps its repository for the fetch helpers,
 * and the LiveData those helpers write
 */

class LoginViewModel(val repository: LoginRepository) : ViewModel() {
    /**
     * Nullable type: null can be posted as a result, which observers must tell apart from having
     * no value yet.
     */
    val cookiesLiveData = MutableLiveData<AuthCookiesData?>()
    val loginLiveData = MutableLiveData<APIResult>()
    val profileLiveData = MutableLiveData<UserProfileData?>()
}

class CategoryViewModel(val repository: CategoryRepository) : ViewModel() {
    val blogsLiveData = MutableLiveData<JsonElement>()
}

class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    val reviewsLiveData = MutableLiveData<JsonElement>()
    val variationsLiveData = MutableLiveData<APIResult>()
    val relatedLiveData = MutableLiveData<APIResult>()
    /**
     * Star-projected Resource: a payload of any type can be posted, so readers must cast the data
     * before using it.
     */
    val wishListResult = MutableLiveData<Resource<*>>()
}

class ShippingViewModel(val repository: ShippingRepository) : ViewModel() {
    val updateLiveData = MutableLiveData<APIResult>()
    val methodsLiveData = MutableLiveData<APIResult>()
}

class ProductListViewModel(val repository: ProductListRepository) : ViewModel() {
    /**
     * Both hold Resource<Any?>, so the payload also needs a cast before use.
     */
    val filterList = MutableLiveData<Resource<Any?>>()
    val userProfile = MutableLiveData<Resource<Any?>>()
}

class DefaultErrorViewModel(val repository: DefaultErrorRepository, application: Application) : AndroidViewModel(application) {
    /**
     * The Application stored as a Context: it lives as long as the process, so keeping it in a
     * view model does not hold an activity in memory.
     */
    val context: Context = application
}

/**
 * Only the repository; callers use it directly, as DashboardFragment does when it runs
 * MyAppsFetch.
 */
class MyAppsViewModel(val repository: MyAppsRepository) : ViewModel()

class PageListViewModel(val repository: PageListRepository) : ViewModel()

class PostListViewModel(val repository: PostListRepository) : ViewModel()

class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel()

class ProfileViewModel(val repository: ProfileRepository) : ViewModel()

class DetailsViewModel(val repository: DetailsRepository) : ViewModel()

class WebviewViewModel(val repository: WebviewRepository) : ViewModel()

class HomeViewModel(val repository: HomeRepository) : ViewModel()

class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel()

class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel()

class BillingViewModel(val repository: BillingRepository) : ViewModel()

class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel()

class RewardsViewModel(val repository: RewardsRepository) : ViewModel()

class StatesViewModel(val repository: FieldEditorRepository) : ViewModel()

class AddressViewModel(val repository: AddressRepository) : ViewModel()

class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel()

class PaymentsViewModel(val repository: PaymentsRepository) : ViewModel()

class MyOrdersViewModel(val repository: MyOrdersRepository) : ViewModel()

/**
 * Same repository type as ProductListViewModel but a separate class, so a ViewModelProvider keeps
 * a distinct instance of each for the same owner.
 */
class ProductListSecondaryViewModel(val repository: ProductListRepository) : ViewModel()
