/*
 * Tests the data layer against a MockWebServer. Each test queues canned answers with answer(),
 * drives fetch helpers, repositories or paged view models built through ViewModelFactory, and then
 * checks the published Resource values and the recorded requests. setUp must run before any call:
 * it points ApiConfig.baseUrl at the server and sets the client credentials, so every request
 * reaches the local server carrying those values. Answers are served in queue order, one per
 * request, so the answer() calls must match the requests the code makes in number and order, and
 * takeRequest() returns them in that same order. The paged tests collect their flows through an
 * AsyncPagingDataDiffer and poll the main looper until the expected items arrive.
 */
package data

import android.os.Looper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import app.dalnonor.android.network.ApiData
import app.dalnonor.android.network.models.asyncDashboard.Value
import app.dalnonor.android.network.models.cart.VerifyCartItems
import app.dalnonor.android.network.models.initData.InitData
import app.dalnonor.android.network.models.pagesData.PagesData
import app.dalnonor.android.network.models.rewards.RewardsData
import app.dalnonor.android.network.models.wishlist.AddWishList
import app.dalnonor.product.PostListValue
import app.viewmodel.AsyncDashboardFetch
import app.viewmodel.CartViewModel
import app.viewmodel.CustomPageViewModel
import app.viewmodel.DefaultErrorViewModel
import app.viewmodel.InitDataFetch
import app.viewmodel.ListingViewModel2
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.SettingsFetch
import app.viewmodel.SplashViewModel
import app.viewmodel.WishListFetch
import app.viewmodel.cartPointsFetch
import app.viewmodel.cartVerifyFetch

import com.google.gson.JsonParser

import common.ApiRepository
import common.ViewModelFactory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import listeners.CustomPageListener

import m6.SessionRepository

import network.ApiClient

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import ra.ApiConfig

import repository.CartRepository
import repository.CustomPageRepository
import repository.CustomSearchRepository
import repository.DefaultErrorRepository
import repository.ProductDetailsRepository
import repository.SplashRepository
import repository.getRewardsAndPoints

import resource.Resource

/** Repositories, fetch helpers and paged view models against a MockWebServer store */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets a fresh server with
     * an empty answer queue.
     */
    private val server = MockWebServer()
    /**
     * A getter rather than a stored value, so it always reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        // The URL ends in a slash, so relative paths such as "app/init" arrive as /app/init, which
        // is what the request assertions expect.
        ApiConfig.baseUrl = server.url("/").toString()
        // These two values are checked below as the X-Client-Id and X-Client-Secret headers of the
        // recorded requests.
        SessionRepository.clientId = "client-1"
        SessionRepository.clientSecret = "secret-1"
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queues one response with status 200 unless a code is given. MockWebServer hands the
     * responses out first in, first out, one per request.
     */
    private fun answer(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Builds the view model through the app's own factory with the given repository, so it is
     * wired the same way the app wires it.
     */
    private fun <T : ViewModel> model(repository: ApiRepository, type: Class<T>) = ViewModelFactory(repository, app).create(type)

    @Test
    fun fetchHelpersPublishTheAnswerAndSendTheHeadersAndArguments() = runBlocking {
        val splash = model(SplashRepository(ApiClient.api), SplashViewModel::class.java)
        answer("""{"app_name":"Dalnonor Shop"}""")
        InitDataFetch(splash, "app/init").fetch()
        assertEquals("Dalnonor Shop", ((splash.initData.value as Resource.Success).data as InitData).app_name)
        // This is the first recorded request, the init call made above.
        val init = server.takeRequest()
        assertEquals("GET /app/init", "${init.method} ${init.path}")
        assertEquals("client-1", init.getHeader("X-Client-Id"))
        assertEquals("secret-1", init.getHeader("X-Client-Secret"))
        assertTrue(init.getHeader("Content-Type")!!.startsWith("application/json"))
        // InitDataFetch is given no token, so no Authorization header is expected. The wishlist
        // call below passes token-9 and expects "Bearer token-9".
        assertNull(init.getHeader("Authorization"))

        val details = model(ProductDetailsRepository(ApiClient.api), ProductDetailsViewModel::class.java)
        var added: Boolean? = null
        answer("""{"added":true}""")
        // The trailing lambda receives the outcome: true for this {"added":true} answer, and false
        // for the 404 answer in the next test.
        WishListFetch(details, "wishlist/add", AddWishList("7"), "token-9") { added = it }.fetch()
        assertEquals(true, added)
        assertTrue(details.wishListResult.value is Resource.Success)
        val wish = server.takeRequest()
        assertEquals("POST /wishlist/add", "${wish.method} ${wish.path}")
        assertEquals("Bearer token-9", wish.getHeader("Authorization"))
        assertEquals("client-1", wish.getHeader("X-Client-Id"))
        // AddWishList("7") is expected to go out as a JSON body whose product_id is "7".
        assertEquals("7", JsonParser.parseString(wish.body.readUtf8()).asJsonObject["product_id"].asString)
    }

    @Test
    fun aFailingCallPublishesTheErrorCase() = runBlocking {
        val splash = model(SplashRepository(ApiClient.api), SplashViewModel::class.java)
        answer("{}", 500)
        SettingsFetch(splash, "app/settings").fetch()
        // The error message is expected to carry the HTTP status, here "500".
        assertTrue((splash.settings.value as Resource.Error).message.contains("500"))

        val details = model(ProductDetailsRepository(ApiClient.api), ProductDetailsViewModel::class.java)
        var added: Boolean? = null
        answer("{}", 404)
        WishListFetch(details, "wishlist/add", AddWishList("7"), "t") { added = it }.fetch()
        assertEquals(false, added)
        assertTrue(details.wishListResult.value is Resource.Error)

        // A call declared to answer a Resource gives its error case instead of throwing
        val cart = model(CartRepository(ApiClient.api), CartViewModel::class.java)
        answer("{}", 404)
        // The second argument is the user id. The next test shows that it ends up in the path as
        // /rewards/<id>.
        cartPointsFetch(cart, "nobody")
        assertTrue((cart.rewardsLiveData.value as Resource.Error).message.contains("404"))
        answer("{}", 404)
        cartVerifyFetch(cart, VerifyCartItems(), "cart/verify")
        assertTrue(cart.verifyLiveData.value is Resource.Error)

        // The dashboard is kept only from a successful answer
        val errors = model(DefaultErrorRepository(ApiClient.api), DefaultErrorViewModel::class.java)
        // A 200 status whose body cannot be parsed must still leave no dashboard stored.
        answer("not json")
        AsyncDashboardFetch(errors, "app/dashboard").fetch()
        assertNull(ApiData.getDashboardData(app))
        answer("""{"data":[{"id":4,"parent_id":2}]}""")
        AsyncDashboardFetch(errors, "app/dashboard").fetch()
        // The value 2 is the parent_id of the first entry in the answer above.
        assertEquals(2, ApiData.getDashboardData(app)!!.data!![0].parent_id)
    }

    @Test
    fun safeApiCallPassesOnAResource() = runBlocking {
        // The block already returns a Resource, so safeApiCall must pass that error on unchanged
        // instead of wrapping it in a Success.
        assertEquals(Resource.Error("gone"), ApiRepository.safeApiCall<Any> { Resource.Error("gone") })
        val cart = model(CartRepository(ApiClient.api), CartViewModel::class.java)
        answer("""{"points":120}""")
        cartPointsFetch(cart, "5")
        assertEquals(120, (cart.rewardsLiveData.value as Resource.Success).data.points)
        // The user id "5" passed to cartPointsFetch appears as the last path segment.
        assertEquals("/rewards/5", server.takeRequest().path)
        answer("""{"points":30}""")
        // getRewardsAndPoints is an extension on the repository. Its result is a Resource whose
        // data must be cast to RewardsData.
        val wrapped = ProductDetailsRepository(ApiClient.api).getRewardsAndPoints("6") as Resource.Success
        assertEquals(30, (wrapped.data as RewardsData).points)
    }

    /** Collects a paged flow in the view model's scope, as a list screen does */
    private fun <T : Any> differ(model: ViewModel, flow: Flow<PagingData<T>>) = AsyncPagingDataDiffer(
        object : DiffUtil.ItemCallback<T>() {
            // Items are compared by identity. The paged tests here only add pages and never
            // refresh a list, so no real diffing is needed.
            override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem === newItem
            override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem === newItem
        },
        object : ListUpdateCallback {
            // The update events are ignored, because the tests read itemCount and snapshot() from
            // the differ instead.
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        }
    ).also { differ -> model.viewModelScope.launch { flow.collectLatest { differ.submitData(it) } } }

    /**
     * Polls up to 500 times with a 10 ms sleep between polls, about 5 s in all, and then fails
     * with "timed out".
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            // viewModelScope and the differ post their work to the main looper, which Robolectric
            // runs only when it is idled. The sleep gives the server thread time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun pagedViewModelsPageThroughTheirSources() {
        val listing = model(CustomSearchRepository(ApiClient.api), ListingViewModel2::class.java)
        listing.keyword = "mug"
        listing.params = hashMapOf("category" to "3")
        // "total_pages":2 tells the paging source that a second page exists.
        answer("""{"products":[{"id":7,"name":"Mug","type":"simple","price":"8","regular_price":"10","sale_price":"8",
            "on_sale":true,"average_rating":"4.5","rating_count":2,"images":[{"src":"http://img/7.png"}]}],"total_pages":2}""")
        // Queued in advance; it is served only once page 2 is requested.
        answer("""{"products":[{"id":8,"name":"Cap","stock_status":"outofstock","stock_quantity":0}],"total_pages":2}""")
        val products = differ(listing, listing.uiState)
        // Only the first page loads at this point, which gives one item.
        waitUntil { products.itemCount == 1 }
        // Reading item 0 of a one-item list reaches the end, so Paging asks for page 2.
        products.getItem(0)
        waitUntil { products.itemCount == 2 }
        val (mug, cap) = products.snapshot().items
        // Worked case for the discount: regular 10 and sale 8 give (10 − 8) / 10 × 100 = 20. When
        // the answer has no stock_status the text is expected to be "In stock", and a missing
        // quantity is expected to come out as -1.
        assertEquals(listOf("7", "Mug", "8", "10", "20", "4.5", "In stock", -1, "http://img/7.png"),
            listOf(mug.productId, mug.title, mug.salePriceText, mug.priceText, mug.discountPercent, mug.rating, mug.stockStatus, mug.stockQuantity, mug.tags[0]))
        assertTrue(mug.hasRatings && mug.onSale && mug.inStock)
        // A stock_status of "outofstock" is expected to become the text "Out of stock", with
        // outOfStock true and the given quantity 0.
        assertEquals(listOf("Cap", "Out of stock", true, 0), listOf(cap.title, cap.stockStatus, cap.outOfStock, cap.stockQuantity))
        // Each page is a POST whose JSON body holds the keyword as "search", each params entry,
        // and the page number, 1 and then 2.
        for (page in 1..2) {
            val request = server.takeRequest()
            assertEquals("POST /products/search", "${request.method} ${request.path}")
            val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
            assertEquals(listOf("mug", "3", page), listOf(body["search"].asString, body["category"].asString, body["page"].asInt))
        }

        val custom = model(CustomPageRepository(ApiClient.api), CustomPageViewModel::class.java)
        val heard = mutableListOf<Pair<Int, Int>>()
        custom.keyword = "about"
        // per_page 2 matches the two entries in the first answer below.
        custom.params["per_page"] = 2
        custom.listener = object : CustomPageListener {
            // Records the page number and the size of the pages it received. The expected log is
            // (1,2) for the first page and then (2,0) for the empty one.
            override fun onPageLoaded(page: Int, pages: PagesData) { heard += page to pages.size }
        }
        answer("""[{"id":1},{"id":2,"parent_id":1}]""")
        answer("[]")
        val pages = differ(custom, custom.uiState)
        waitUntil { pages.itemCount == 2 }
        // Reading index 1, the last of the two items, makes Paging ask for page 2.
        pages.getItem(1)
        // The test waits on the listener rather than on itemCount, because the empty second page
        // adds no items.
        waitUntil { heard.size == 2 }
        assertEquals(listOf(1 to 2, 2 to 0), heard)
        assertEquals(listOf(1, 2), pages.snapshot().items.map(Value::id))
        for (page in 1..2) {
            val url = server.takeRequest().requestUrl!!
            // Custom pages send the keyword, per_page and page as query parameters on /pages, not
            // as a JSON body.
            assertEquals(listOf("/pages", "about", "2", "$page"), listOf(url.encodedPath, url.queryParameter("search"), url.queryParameter("per_page"), url.queryParameter("page")))
        }
    }
}
