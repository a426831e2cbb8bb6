/*
 * Builds each screen's ViewModel from one shared ApiRepository and an optional Application, for
 * use with ViewModelProvider. create tests the requested class against a chain of known ViewModel
 * types in a fixed order, casts the repository to the type that ViewModel's constructor takes, and
 * returns the new instance; an unmatched class throws. The caller must therefore pass a repository
 * whose concrete type fits the ViewModel it will request, and a non-null Application for the two
 * ViewModels that take one.
 */
package common

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AddressViewModel
import app.viewmodel.AdditionalFieldViewModel
import app.viewmodel.ApplyCouponViewModel
import app.viewmodel.BillingViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.CategoryViewModel
import app.viewmodel.CustomPageViewModel
import app.viewmodel.DefaultErrorViewModel
import app.viewmodel.DetailsViewModel
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.ListingViewModel2
import app.viewmodel.LoginViewModel
import app.viewmodel.MenuViewModel
import app.viewmodel.MyAppsViewModel
import app.viewmodel.MyOrdersViewModel
import app.viewmodel.PageListViewModel
import app.viewmodel.PaymentsViewModel
import app.viewmodel.PostListViewModel
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductListSecondaryViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.ReviewsViewModel
import app.viewmodel.RewardsViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel.SingleValueViewModel
import app.viewmodel.SplashViewModel
import app.viewmodel.StatesViewModel
import app.viewmodel.WebviewViewModel
import repository.AddressRepository
import repository.AdditionalFieldRepository
import repository.ApplyCouponRepository
import repository.BillingRepository
import repository.CartRepository
import repository.CategoryRepository
import repository.CustomPageRepository
import repository.CustomSearchRepository
import repository.DefaultErrorRepository
import repository.DetailsRepository
import repository.FieldEditorRepository
import repository.ForgotPasswordRepository
import repository.HomeRepository
import repository.LoginRepository
import repository.MenuRepository
import repository.MyAppsRepository
import repository.MyOrdersRepository
import repository.PageListRepository
import repository.PaymentsRepository
import repository.PostListRepository
import repository.ProductCategoryRepository
import repository.ProductDetailsRepository
import repository.ProductListRepository
import repository.ProfileRepository
import repository.ReviewsRepository
import repository.RewardsRepository
import repository.SettingsRepository
import repository.ShippingRepository
import repository.SplashRepository
import repository.WebviewRepository

/**
 * Each branch of create downcasts repository, so a mismatch between the repository passed here and
 * the ViewModel later requested shows up as a ClassCastException inside create, not here;
 * application is nullable because only two branches read it.
 */
class ViewModelFactory(
    private val repository: ApiRepository,
    private val application: Application?
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The whole if-else chain is one expression cast to T, which is the unchecked cast the
        // annotation covers; each branch builds the class it tested, and that class is assignable
        // to modelClass.
        return (if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
            // application!! throws a NullPointerException when the factory was built with a null
            // Application, so a screen asking for SplashViewModel must supply one.
            SplashViewModel(repository as SplashRepository, application!!)
        } else if (modelClass.isAssignableFrom(MyAppsViewModel::class.java)) {
            MyAppsViewModel(repository as MyAppsRepository)
        } else if (modelClass.isAssignableFrom(MenuViewModel::class.java)) {
            MenuViewModel(repository as MenuRepository)
        } else if (modelClass.isAssignableFrom(PageListViewModel::class.java)) {
            PageListViewModel(repository as PageListRepository)
        } else if (modelClass.isAssignableFrom(PostListViewModel::class.java)) {
            PostListViewModel(repository as PostListRepository)
        } else if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            LoginViewModel(repository as LoginRepository)
        } else if (modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
            ForgotPasswordViewModel(repository as ForgotPasswordRepository)
        } else if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            ProfileViewModel(repository as ProfileRepository)
        } else if (modelClass.isAssignableFrom(SingleValueViewModel::class.java)) {
            // SingleValueViewModel takes a SettingsRepository, not a repository named after
            // itself, so the caller must pass a SettingsRepository for it.
            SingleValueViewModel(repository as SettingsRepository)
        } else if (modelClass.isAssignableFrom(DetailsViewModel::class.java)) {
            DetailsViewModel(repository as DetailsRepository)
        } else if (modelClass.isAssignableFrom(WebviewViewModel::class.java)) {
            WebviewViewModel(repository as WebviewRepository)
        } else if (modelClass.isAssignableFrom(CustomPageViewModel::class.java)) {
            CustomPageViewModel(repository as CustomPageRepository)
        } else if (modelClass.isAssignableFrom(ListingViewModel2::class.java)) {
            // ListingViewModel2 takes a CustomSearchRepository, so the repository passed must be
            // of that type.
            ListingViewModel2(repository as CustomSearchRepository)
        } else if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            HomeViewModel(repository as HomeRepository)
        } else if (modelClass.isAssignableFrom(CategoryViewModel::class.java)) {
            CategoryViewModel(repository as CategoryRepository)
        } else if (modelClass.isAssignableFrom(ProductDetailsViewModel::class.java)) {
            ProductDetailsViewModel(repository as ProductDetailsRepository)
        } else if (modelClass.isAssignableFrom(ProductListViewModel::class.java)) {
            ProductListViewModel(repository as ProductListRepository)
        } else if (modelClass.isAssignableFrom(ProductCategoryViewModel::class.java)) {
            ProductCategoryViewModel(repository as ProductCategoryRepository)
        } else if (modelClass.isAssignableFrom(ReviewsViewModel::class.java)) {
            ReviewsViewModel(repository as ReviewsRepository)
        } else if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            BillingViewModel(repository as BillingRepository)
        } else if (modelClass.isAssignableFrom(ShippingViewModel::class.java)) {
            ShippingViewModel(repository as ShippingRepository)
        } else if (modelClass.isAssignableFrom(CartViewModel::class.java)) {
            CartViewModel(repository as CartRepository)
        } else if (modelClass.isAssignableFrom(ApplyCouponViewModel::class.java)) {
            ApplyCouponViewModel(repository as ApplyCouponRepository)
        } else if (modelClass.isAssignableFrom(RewardsViewModel::class.java)) {
            RewardsViewModel(repository as RewardsRepository)
        } else if (modelClass.isAssignableFrom(StatesViewModel::class.java)) {
            // StatesViewModel takes a FieldEditorRepository, so the repository passed must be of
            // that type.
            StatesViewModel(repository as FieldEditorRepository)
        } else if (modelClass.isAssignableFrom(AddressViewModel::class.java)) {
            AddressViewModel(repository as AddressRepository)
        } else if (modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java)) {
            AdditionalFieldViewModel(repository as AdditionalFieldRepository)
        } else if (modelClass.isAssignableFrom(PaymentsViewModel::class.java)) {
            PaymentsViewModel(repository as PaymentsRepository)
        } else if (modelClass.isAssignableFrom(MyOrdersViewModel::class.java)) {
            MyOrdersViewModel(repository as MyOrdersRepository)
        } else if (modelClass.isAssignableFrom(ProductListSecondaryViewModel::class.java)) {
            // ProductListSecondaryViewModel takes the same ProductListRepository type as
            // ProductListViewModel, so one repository of that type can back either.
            ProductListSecondaryViewModel(repository as ProductListRepository)
        } else if (modelClass.isAssignableFrom(DefaultErrorViewModel::class.java)) {
            // DefaultErrorViewModel also reads application!!, so its screen needs a non-null
            // Application too.
            DefaultErrorViewModel(repository as DefaultErrorRepository, application!!)
        } else {
            // Reached when modelClass matches none of the branches above; a new ViewModel needs
            // its own branch with the matching repository cast.
            throw IllegalArgumentException("------ViewModel Class not found!")
        }) as T
    }
}
