/*
 * Drives the product list views, the rules of their adapter and the small callback classes under
 * Robolectric. A recording ProductListener and PostListCallbacks append one string per call to
 * calls, which each test compares. wishDone holds the last wishlist completion, so the test
 * decides when a wishlist request counts as done. Taps invoke OnClick actions by their index in a
 * walk of every Compose semantics tree, and each tap is followed by idle.
 */
package app.dalnonor.product

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.appmysite.baselibrary.custompost.AMSPostListComposeView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.maps.model.Marker
import java.lang.reflect.Proxy
import java.time.Duration
import ke.a0_2
import ke.k1_2
import ke.u_2
import ke.x_2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ProductListTest {

    private val calls = mutableListOf<String>()
    /**
     * The completion is held rather than called, so the heart's state changes only when the test
     * runs it.
     */
    private var wishDone: (() -> Unit)? = null
    private val presenter = object : ProductListener {
        override fun onItemClick(product: PostListValue) { calls += "click" }
        override fun addToWishList(productId: String, onDone: () -> Unit) { calls += "add $productId"; wishDone = onDone }
        override fun removeFromWishList(productId: String, onDone: () -> Unit) { calls += "remove $productId"; wishDone = onDone }
        override fun onItemAction(product: PostListValue, quantity: Int) { calls += "cart $quantity" }
    }
    private val callbacks = object : PostListCallbacks {
        override fun onRefreshStart() { calls += "refresh" }
        override fun onEmptyState() { calls += "empty" }
        override fun onDataLoaded() { calls += "loaded" }
        override fun onErrorState() { calls += "error" }
        override fun onItemSelected(item: PostListValue) { calls += "selected ${item.productId}" }
        override fun onItemDeselected(item: PostListValue) { calls += "deselected ${item.productId}" }
    }
    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity and an
     * empty call list.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun product() = PostListValue().apply {
        // The title's HTML entity is shown decoded, as Tea & Cake. In-stock status, the simple
        // type and quantity 5 make the cart control visible, as cardRulesOfTheAdapter checks.
        productId = "7"; title = "Tea &amp; Cake"; rating = "4.5"; hasRatings = true; reviewCount = 12
        regularPrice = "₹100"; price = "100"; priceLabel = "₹80"; showRegularPrice = true
        onSale = true; discountType = 1; discountPercent = "20"; displayMode = 1; stockStatus = "In stock"
        productType = "simple"; stockQuantity = 5; tags += "https://img/7.png"
        aspectRatio = "2" // one number, width per height: drawn as 2:1
    }

    /**
     * Five 100 ms steps, 500 ms in all, let chained posts run in turn, such as a recomposition
     * after a state change.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Run what Compose has posted, so that no dispatch of its UI dispatcher is lost to the next test's reset */
    @After
    fun drain() = idle()

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(root: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walkNode(n: SemanticsNode) { out += n; n.children.forEach { walkNode(it) } }
        fun walk(v: View) {
            // Measuring and laying out first makes the semantics tree match the latest composition
            // before it is read.
            if (v is ViewRootForTest) { v.measureAndLayoutForTest(); walkNode(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun texts(root: View) = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun tap(root: View, index: Int) {
        // The index counts only nodes that have a click action, in walk order, so it shifts when
        // controls appear or disappear.
        nodes(root).mapNotNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }[index]()
        idle()
    }

    @Test
    fun cardShowsTheProductAndTapsReachThePresenter() {
        val list = AMSPostListView(activity)
        activity.setContentView(list)
        list.initProductList(presenter)
        val product = product()
        list.submitData(activity.lifecycle, PagingData.from(listOf(product)))
        idle()
        val shown = texts(list)
        listOf("Tea & Cake", "4.5", "(12)", "₹80", "₹100", "In stock", "20%").forEach { assertTrue(shown.toString(), it in shown) }
        // Clickable in order: the card, the heart's frame, the heart, then the plus (or minus, count, plus).
        tap(list, 0)
        tap(list, 3)
        assertTrue(texts(list).toString(), "1" in texts(list))
        tap(list, 5)
        tap(list, 4)
        tap(list, 4)
        assertEquals(listOf("click", "cart 1", "cart 2", "cart 1", "cart 0"), calls)
        assertEquals(0, product.cartQuantity)
        calls.clear()
        // Tapping the heart's frame and then the heart both request an add and leave isWishListed
        // false. Only running the stored completion sets it, and after that the heart asks for
        // removal.
        tap(list, 1)
        assertFalse(product.isWishListed)
        tap(list, 2)
        assertEquals(listOf("add 7", "add 7"), calls)
        wishDone!!()
        idle()
        assertTrue(product.isWishListed)
        tap(list, 2)
        assertEquals("remove 7", calls.last())
    }

    @Test
    fun refreshReloadsWithANetworkAndShowsTheNoInternetImageWithout() {
        val list = AMSPostListView(activity)
        activity.setContentView(list)
        list.callbacks = callbacks
        list.initProductList(presenter)
        var loads = 0
        // Each refresh asks the factory for a new source, and loads counts every page load.
        val source = {
            object : PagingSource<Int, PostListValue>() {
                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostListValue> =
                    LoadResult.Page<Int, PostListValue>(listOf(product()), null, null).also { loads++ }
                override fun getRefreshKey(state: PagingState<Int, PostListValue>) = null
            }
        }
        activity.lifecycleScope.launch { Pager(PagingConfig(10), pagingSourceFactory = source).flow.collectLatest { list.submitData(activity.lifecycle, it) } }
        idle()
        assertEquals(1, loads)
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Replaces the active network's capabilities with a new set that holds only the given
        // transports.
        fun transport(vararg types: Int) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { c -> types.forEach { shadowOf(c).addTransportType(it) } })
        transport(NetworkCapabilities.TRANSPORT_WIFI)
        // With Wi-Fi, the refresh reports onRefreshStart and reloads, so loads becomes 2, and the
        // no-internet image stays hidden.
        PostListRefreshListener(list).onRefresh()
        idle()
        assertEquals(listOf("refresh"), calls)
        assertEquals(2, loads)
        assertEquals(View.GONE, list.imgNoInternet!!.visibility)
        transport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        // A network with only Bluetooth counts as no internet here. There is no further refresh
        // callback, and the image, with its drawable, replaces both the list and the description.
        PostListRefreshListener(list).onRefresh()
        idle()
        assertEquals(listOf("refresh"), calls)
        assertEquals(View.VISIBLE, list.imgNoInternet!!.visibility)
        assertTrue(list.imgNoInternet!!.drawable != null)
        assertEquals(View.GONE, list.pListRecycler!!.visibility)
        assertEquals(View.GONE, list.descTxt!!.visibility)
    }

    @Test
    fun composeListShowsCardsAndReportsLoadStates() {
        val view = AMSPostListComposeView(activity)
        activity.setContentView(view)
        view.callbacks = callbacks
        view.initProductList(presenter)
        // All three states not loading with the end reached count as a finished load, which is
        // reported as loaded.
        val done = LoadStates(LoadState.NotLoading(true), LoadState.NotLoading(true), LoadState.NotLoading(true))
        view.submitData(activity.lifecycle, PagingData.from(listOf(product()), done))
        idle()
        assertTrue(texts(view).toString(), "Tea & Cake" in texts(view))
        assertEquals("loaded", calls.last())
        // A product with an image shows it and its heart, whose tap reaches the presenter
        tap(view, 2)
        assertEquals("add 7", calls.last())
        val notLoading = LoadState.NotLoading(false)
        val error = LoadState.Error(Exception("down"))
        // The listener is called directly with a refresh error, which reports error.
        LoadStateListener(view)(CombinedLoadStates(error, notLoading, notLoading, LoadStates(error, notLoading, notLoading)))
        assertEquals("error", calls.last())
        // An empty page that is not loading reports the empty state.
        view.submitData(activity.lifecycle, PagingData.from(emptyList(), LoadStates(notLoading, notLoading, notLoading)))
        idle()
        assertEquals("empty", calls.last())
    }

    @Test
    fun cardRulesOfTheAdapter() {
        val adapter = PostListAdapter(activity, presenter) { _, _, _ -> }
        val p = product()
        // The base product shows the cart control. Any one of out-of-stock text, a stock quantity
        // of zero, the variable type, inStock false or outOfStock true hides it.
        assertTrue(PostListAdapter.isCartVisible(p, adapter))
        listOf<PostListValue.() -> Unit>({ stockStatus = "Out of stock" }, { stockQuantity = 0 }, { productType = "variable" },
            { inStock = false }, { outOfStock = true }).forEach { assertFalse(PostListAdapter.isCartVisible(product().apply(it), adapter)) }
        // Off sale, all three price texts are empty. On sale, they are the price text, the sale
        // text, and discountPercent with a percent sign.
        assertEquals(Triple("", "", ""), PostListAdapter.getPriceTexts(product().apply { onSale = false }, adapter))
        p.priceText = "₹100"; p.salePriceText = "₹80"
        assertEquals(Triple("₹100", "₹80", "20%"), PostListAdapter.getPriceTexts(p, adapter))
        assertEquals("%", PostListAdapter.getPriceTexts(p.apply { discountType = 0 }, adapter).third)
        // With showRegularPrice set, the HTML pair is the regular price and then the price label.
        // Otherwise, or when the label is empty, the one remaining price comes first and the
        // second is empty.
        assertEquals(Pair("₹100", "₹80"), PostListAdapter.getPriceHtml(product(), adapter))
        assertEquals(Pair("₹80", ""), PostListAdapter.getPriceHtml(product().apply { showRegularPrice = false }, adapter))
        assertEquals(Pair("₹100", ""), PostListAdapter.getPriceHtml(product().apply { priceLabel = "" }, adapter))
        // The badge wraps reviewCount in parentheses only when hasRatings is set. An empty rating
        // reads as 0, and the display title is the stock status only for displayMode 1.
        assertEquals(Pair(true, "(12)"), PostListAdapter.getReviewBadge(p, adapter))
        assertEquals(Pair(false, ""), PostListAdapter.getReviewBadge(product().apply { hasRatings = false }, adapter))
        assertEquals(4.5f, PostListAdapter.getRatingValue(p, adapter))
        assertEquals(0f, PostListAdapter.getRatingValue(product().apply { rating = "" }, adapter))
        assertEquals("In stock", PostListAdapter.getDisplayTitle(p, adapter))
        assertEquals("", PostListAdapter.getDisplayTitle(product().apply { displayMode = 0 }, adapter))
    }

    /**
     * The proxy answers the one method it matches by name with an identity check against its first
     * argument, and returns null for every other call.
     */
    private fun marker() = Marker(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(zzah::class.java)) { self, m, args ->
        if (m.name == "zzE") self === args[0] else null
    } as zzah)

    @Test
    fun markerClickGoesToTheMarkersHandlerElseTheLastInputHandler() {
        val (a, b, other) = listOf(marker(), marker(), marker())
        val seen = mutableListOf<String>()
        val input = u_2(mutableStateOf({ _: Marker -> seen += "input"; false }))
        val nodes = arrayListOf<a0_2>(input, k1_2(a) { seen += "a"; true }, k1_2(b, null))
        val listener = PostListRefreshListener(x_2(nodes))
        // A click on a runs the lambda given with a and returns its true. b was given a null
        // handler, so its click falls to the lambda in the first entry, which returns false. A
        // marker in no entry, or any marker with an empty list, returns false and runs nothing.
        assertTrue(listener.onMarkerClick(a))
        assertFalse(listener.onMarkerClick(b))
        assertFalse(listener.onMarkerClick(other))
        assertFalse(PostListRefreshListener(x_2(arrayListOf())).onMarkerClick(a))
        assertEquals(listOf("a", "input"), seen)
    }

    @Test
    fun smallPartsSetTheirStateAndForwardTheirCallbacks() {
        val post = product()
        // Each setter writes its value both into the state and into post.expanded.
        for (setter in listOf(::CheckedStateSetter, ::ExpandedStateSetter, ::VisibleStateSetter)) {
            val state = mutableStateOf(false)
            setter(state, post)(true)
            assertTrue(state.value && post.expanded)
            setter(state, post)(false)
            assertFalse(state.value || post.expanded)
        }
        for (toggle in listOf(::ToggleFlagAction, ::ToggleFavoriteAction)) {
            val state = mutableStateOf(false)
            // The toggles also write post.expanded. Passing false to a false state leaves it
            // false, and each true flips the value, so two trues bring it back to false.
            toggle(state, post)(false)
            assertFalse(state.value || post.expanded)
            toggle(state, post)(true)
            assertTrue(state.value && post.expanded)
            toggle(state, post)(true)
            assertFalse(state.value || post.expanded)
        }
        val heard = mutableListOf<Boolean>()
        BooleanCallbackAdapter { heard += it }(true)
        BooleanCallbackWrapper { heard += it }(false)
        assertEquals(listOf(true, false), heard)
        val list = AMSPostListView(activity)
        val compose = AMSPostListComposeView(activity)
        // Without callbacks set, these handlers record nothing and do not throw.
        ItemSelectionHandler(list)(post, true, 0)
        ItemDeselectHandler(compose)(post)
        list.callbacks = callbacks
        compose.callbacks = callbacks
        // With callbacks set, a true selection reports selected and a false one reports
        // deselected, and both deselect classes report deselected.
        ItemSelectionHandler(list)(post, true, 0)
        ItemSelectionHandler(list)(post, false, 0)
        ItemDeselectHandler(compose)(post)
        ItemDeselectListener(compose)(post)
        assertEquals(listOf("selected 7", "deselected 7", "deselected 7", "deselected 7"), calls)
    }
}
