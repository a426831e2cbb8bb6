package network

import app.dalnonor.android.network.models.asyncDashboard.DashboardData
import app.dalnonor.android.network.models.authCookies.AuthCookiesData
import app.dalnonor.android.network.models.cart.VerifyCartItems
import app.dalnonor.android.network.models.cart.VerifyCartItemsResponse
import app.dalnonor.android.network.models.countries.CountryData
import app.dalnonor.android.network.models.customApi.pages.CustomPageList
import app.dalnonor.android.network.models.customMenu.CustomMenu
import app.dalnonor.android.network.models.defaultData.DefaultData
import app.dalnonor.android.network.models.initData.InitData
import app.dalnonor.android.network.models.order.GetOrderDetails
import app.dalnonor.android.network.models.pagesData.PagesData
import app.dalnonor.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dalnonor.android.network.models.rewards.RewardsData
import app.dalnonor.android.network.models.settings.SettingsData
import app.dalnonor.android.network.models.shipping.ShippingMethodModel
import app.dalnonor.android.network.models.userProfile.UserProfileData
import app.dalnonor.android.network.models.wishlist.AddWishList

import com.google.gson.JsonElement

import resource.Resource

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The store's API. A first String argument is the request's address relative to the base URL,
 * unless it is an id, which goes into a fixed path
 */
interface ApiInterface {

    /**
     * The body object is serialized to JSON by the Gson converter; the raw JsonElement answer is
     * left for the caller to read.
     */
    @POST
    suspend fun addWishList(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: AddWishList): JsonElement

    /**
     * A userId containing '/' is encoded as %2F, so it stays a single path segment.
     */
    @POST("customers/{id}/password")
    suspend fun changePassword(@Path("id") userId: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): JsonElement

    /**
     * The coupon code is a path segment, so characters such as '/' or '?' in it are
     * percent-encoded instead of splitting the path.
     */
    @GET("coupons/{code}")
    suspend fun checkCoupon(@Path("code") couponCode: String, @HeaderMap headers: Map<String, String>): JsonElement

    @POST("customers/{id}/orders")
    suspend fun createOrder(@Path("id") userId: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): JsonElement

    @POST
    suspend fun customSearch(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any?>): JsonElement

    /**
     * Sends no header map; anything the call needs travels in the query string built from params.
     */
    @DELETE("customers/{id}")
    suspend fun deleteUser(@Path("id") userId: String, @QueryMap params: Map<String, String>): JsonElement

    @POST("customers/{id}")
    suspend fun editUserProfile(@Path("id") userId: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): JsonElement

    @GET("apps")
    suspend fun fetchApps(@HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): JsonElement

    /**
     * Each filter value is sent through toString(), so a page of 2 becomes page=2 in the query.
     */
    @GET
    suspend fun fetchPosts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap filters: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST
    suspend fun forgotPassword(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): JsonElement

    /**
     * Typed returns such as CustomPageList are filled by Gson from the body; a body of another
     * shape fails with a parse exception, not a Resource.Error.
     */
    @GET
    suspend fun getAllBlogCategories(@Url url: String, @HeaderMap headers: Map<String, String>): CustomPageList

    @GET
    suspend fun getAllCategories(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getAllCountries(@Url url: String, @HeaderMap headers: Map<String, String>): CountryData

    @GET
    suspend fun getAllReviews(@Url url: String, @QueryMap filters: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getAppSettings(@Url url: String, @HeaderMap headers: Map<String, String>): SettingsData

    @GET
    suspend fun getAsyncDashboard(@Url url: String, @HeaderMap headers: Map<String, String>): DashboardData

    @GET
    suspend fun getCheckoutFields(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getCustomApiData(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    /**
     * Unlike most calls, the page is addressed by id in the fixed path pages/{id}.
     */
    @GET("pages/{id}")
    suspend fun getCustomPageList(@Path("id") pageId: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getDefaultData(@Url url: String, @HeaderMap headers: Map<String, String>): DefaultData

    @POST
    suspend fun getEffectiveDiscount(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: EffectiveRewardsDiscountModel): JsonElement

    @GET
    suspend fun getFilterList(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getInitData(@Url url: String, @HeaderMap headers: Map<String, String>): InitData

    /**
     * The menu value is added as a menu query parameter; if url already carries a query string, it
     * is appended to it.
     */
    @GET
    suspend fun getMenuData(@Url url: String, @HeaderMap headers: Map<String, String>, @Query("menu") menu: String): CustomMenu

    @GET
    suspend fun getNewProducts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): JsonElement

    /**
     * A POST that carries the order lookup in its body while the id sits in the path.
     */
    @POST("orders/{id}")
    suspend fun getOrderDetails(@Path("id") orderId: String, @HeaderMap headers: Map<String, String>, @Body body: GetOrderDetails): JsonElement

    /**
     * PagesData is read straight from the body; the page number and search terms come only through
     * params.
     */
    @GET
    suspend fun getPaginatedPages(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): PagesData

    @GET("customers/{id}/payment-methods")
    suspend fun getPaymentMethods(@Path("id") userId: String, @HeaderMap headers: Map<String, String>): JsonElement

    /** The headers of a product's details, or the map the caller gives in their place */
    @GET("products/{id}")
    suspend fun getProductDetails(@Path("id") productId: String, @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @GET("products/{id}/reviews")
    suspend fun getProductReviews(@Path("id") productId: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): JsonElement

    @GET("products/{id}/variations")
    suspend fun getProductVariations(@Path("id") productId: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET("posts/{id}/related")
    suspend fun getRelatedPosts(@Path("id") postId: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @GET("products/{id}/related")
    suspend fun getRelatedProducts(@Path("id") productId: String, @HeaderMap headers: Map<String, String>): JsonElement

    @GET
    suspend fun getReviewRating(@Url url: String, @QueryMap filters: Map<String, Int>, @HeaderMap headers: Map<String, String>): JsonElement

    /**
     * Being typed Resource, this call goes through ApiClient's adapter and answers a failure with
     * Resource.Error instead of throwing.
     */
    @GET("rewards/{id}")
    suspend fun getRewardsAndPoints(@Path("id") id: String, @HeaderMap headers: Map<String, String>): Resource<RewardsData>

    /**
     * The cart key fills the path, and the shipping model goes in the JSON body.
     */
    @POST("cart/{key}/shipping-methods")
    suspend fun getShippingMethods(@Path("key") key: String, @HeaderMap headers: Map<String, String>, @Body body: ShippingMethodModel): JsonElement

    @GET
    suspend fun getUserAuthCookies(@Url url: String, @HeaderMap headers: Map<String, String>): AuthCookiesData

    @GET("customers/{id}")
    suspend fun getUserProfile(@Path("id") userId: String, @HeaderMap headers: Map<String, String>): UserProfileData

    /**
     * Carries only the headers; the sign-out test expects it as POST /logout with the Bearer
     * token.
     */
    @POST("logout")
    suspend fun logout(@HeaderMap headers: Map<String, String>): JsonElement

    @POST
    suspend fun registerUser(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>): JsonElement

    @POST("wishlist/{id}/remove")
    suspend fun removeFromWishList(@Path("id") productId: String, @HeaderMap headers: Map<String, String>, @Body body: AddWishList): JsonElement

    @POST
    suspend fun submitReview(@Url url: String, @Body body: HashMap<String, Any>, @HeaderMap headers: Map<String, String>): JsonElement

    @POST
    suspend fun updateBillingDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): JsonElement

    @POST("cart/{key}/shipping")
    suspend fun updateShippingDetails(@Path("key") key: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, Any>): JsonElement

    @POST
    suspend fun userLogin(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): JsonElement

    @POST
    suspend fun verifyCartItems(@Body body: VerifyCartItems, @Url url: String, @HeaderMap headers: Map<String, String>): Resource<VerifyCartItemsResponse>

    @POST
    suspend fun verifyUser(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): JsonElement
}
