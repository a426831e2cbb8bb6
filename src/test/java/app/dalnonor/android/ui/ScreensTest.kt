/*
 * Each test starts a real activity against a local MockWebServer. Its dispatcher answers each
 * request from a JSON file named after the request path and records that path, and it returns 500
 * for any path the failing predicate selects. The base URL, environment and client id are global
 * settings that activities change, so they are reset before every test. The screens work
 * asynchronously, so waitFor advances the main looper until a condition holds, and Compose content
 * is read back through the semantics tree of every Compose host view.
 */
package app.dalnonor.android.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.AppConfig
import androidx.fragment.app.FragmentActivity

import app.dalnonor.android.R
import app.dalnonor.android.network.ApiData
import app.dalnonor.android.network.models.cart.CartProductItem
import app.dalnonor.android.ui.activities.AnimationActivity
import app.dalnonor.android.ui.activities.HomeActivity
import app.dalnonor.android.ui.activities.MainActivity
import app.dalnonor.product.PostListValue

import j6.HomeFragment
import j6.LaunchFragment

import m6.SessionRepository

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import ra.ApiConfig

import java.io.File
import java.time.Duration

/** The entry, launch, home and intro screens against the example store served by MockWebServer */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val server = MockWebServer()
    /**
     * Paths are added on the server's threads and read on the test thread, so every access is
     * synchronized.
     */
    private val paths = mutableListOf<String>()
    private var failing: (String) -> Boolean = { false }
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // An encoded path of /app/init becomes app/init and is read from
                // stubs/example-store/app/init.json, relative to the working directory. A failing
                // path gets 500 even when its file exists, and a missing file gets 404.
                val path = request.requestUrl!!.encodedPath.trim('/')
                synchronized(paths) { paths += path }
                val file = File("stubs/example-store/$path.json")
                return if (failing(path)) MockResponse().setResponseCode(500).setBody("{}")
                else if (file.isFile) MockResponse().setBody(file.readText()) else MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Points the API at this test's server, which may get a different port on each start.
        ApiConfig.baseUrl = server.url("/").toString()
        // The entry test changes these global settings, so every test begins from the live
        // environment with no client id.
        AppConfig.environment = "live"
        AppConfig.environmentOverridden = false
        SessionRepository.clientId = ""
    }

    @After
    fun tearDown() {
        // Run what Compose has posted, so that no dispatch of its UI dispatcher is lost to the next test's reset
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        server.shutdown()
    }

    /**
     * Gives up silently after ms of real time, so callers assert the condition afterwards. Each
     * round advances the looper by 50 ms and sleeps 20 ms, so background threads and the server
     * can make progress.
     */
    private fun waitFor(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** The semantics nodes of each Compose root under [root] (each card of a list is one) */
    private fun composeRoots(root: View): List<List<SemanticsNode>> {
        // Walks the views depth first. Each Compose host adds its whole unmerged semantics tree as
        // one list, parents before children, so the order of cards follows the order of views.
        val out = mutableListOf<List<SemanticsNode>>()
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        fun walk(v: View) {
            if (v is ViewRootForTest) out += walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun texts(nodes: List<SemanticsNode>) = nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun composeTexts(root: View) = texts(composeRoots(root).flatten())

    @Test
    fun entryStoresCredentialsAndPicksTheEnvironment() {
        val intent = Intent(ctx, MainActivity::class.java).putExtra("AmsClientID", "cid")
            .putExtra("AmsClientSecret", "secret").putExtra("AMSEnvironment", "test")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals("cid", SessionRepository.clientId)
        assertEquals("secret", SessionRepository.clientSecret)
        assertTrue(AppConfig.environment == "test" && AppConfig.environmentOverridden)
        // The test environment selects the non-live admin URL and pusherKey.
        assertEquals("https://test.admin.vendor.example/api/", ApiConfig.adminApiUrl)
        assertEquals("PUSHER_KEY_NON_LIVE", AppConfig.pusherKey)
        assertTrue(shown(activity) is LaunchFragment)

        // An empty secret stores nothing and applies the current environment; no extras: the default environment
        val noSecret = Intent(intent).putExtra("AmsClientID", "other").putExtra("AmsClientSecret", "")
        Robolectric.buildActivity(MainActivity::class.java, noSecret).setup()
        assertEquals("cid", SessionRepository.clientId)
        // Undoes the test environment chosen above before the launch without extras. That launch
        // then uses the live URL and key and keeps the earlier client id.
        AppConfig.environment = "live"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("https://admin.vendor.example/api/", ApiConfig.adminApiUrl)
        assertEquals("PUSHER_KEY_LIVE", AppConfig.pusherKey)
        assertEquals("cid", SessionRepository.clientId)
    }

    @Test
    fun launchKeepsTheSplashDataAndGoesHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Once home shows, init, default data, settings and dashboard have all been requested. The
        // stubbed dashboard has two entries and currency $.
        waitFor { shown(activity) is HomeFragment }
        assertTrue(shown(activity) is HomeFragment)
        assertTrue(paths.containsAll(listOf("app/init", "app/default-data", "app/settings", "app/dashboard")))
        assertEquals(2, ApiData.getDashboardData(ctx)?.data?.size)
        assertEquals("$", ApiData.getSettingsData(ctx)?.currency_symbol)
        // The web view flag is checked both on the in-memory default data and on the copy read
        // back from storage.
        assertTrue(ApiData.isWebViewInterfaceEnabled(ApiData.instance.defaultData!!))
        assertTrue(ApiData.isWebViewInterfaceEnabled(ApiData.getDefaultData(ctx)))
    }

    @Test
    fun launchShowsTheErrorAndStaysWhenTheStoreFails() {
        failing = { it == "app/settings" }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The launch fragment's root view is a TextView that shows the error, here including the
        // 500 status.
        val text = { (shown(activity)!!.requireView() as TextView).text.toString() }
        waitFor { text().isNotEmpty() }
        assertTrue(text(), text().contains("500"))
        // Another second of waiting confirms that the screen stays on launch, and no dashboard is
        // saved.
        waitFor(1_000) { shown(activity) is HomeFragment }
        assertTrue(shown(activity) is LaunchFragment)
        assertTrue(ApiData.getDashboardData(ctx) == null)
    }

    @Test
    fun homeShowsTheStoresProductsAsCardsCountedFromTheCart() {
        // Seeds two Blue Mugs, so the card's count comes from the cart.
        ApiData.addCartProduct(ctx, CartProductItem(101, "Blue Mug", "2", "12.00", "12.00"))
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { "Blue Mug" in composeTexts(activity.window.decorView) }
        val texts = composeTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Blue Mug", "Green Tea")))
        // Each card is its own Compose root, so the mug's nodes are those of the root whose texts
        // include Blue Mug.
        val mug = composeRoots(activity.window.decorView).first { "Blue Mug" in texts(it) }
        assertTrue(texts(mug).toString(), "2" in texts(mug))
        // Clickable in order: the card, the heart's frame, the heart, the stepper, its minus and its plus
        mug.mapNotNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }[5]()
        assertEquals(3, ApiData.getQuantityOfProductAddedInCart(101, ctx))
    }

    @Test
    fun presenterKeepsTheCartAndTheServersWishlistAnswer() {
        // Every wishlist removal request fails with 500, while additions succeed.
        failing = { it.endsWith("/remove") }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val presenter = (shown(activity) as HomeFragment).presenter
        val product = PostListValue().apply { productId = "7"; title = "Mug"; price = "5" }
        val quantity = { ApiData.getQuantityOfProductAddedInCart(7, ctx) }
        // onItemAction sets the quantity outright rather than adding to it: 1 and then 3 leaves 3
        // on a single line, 2 lowers it to 2, and 0 removes the line.
        presenter.onItemAction(product, 1)
        presenter.onItemAction(product, 3)
        assertEquals(3, quantity())
        assertEquals(1, ApiData.getCartProducts(ctx).size)
        presenter.onItemAction(product, 2)
        assertEquals(2, quantity())
        presenter.onItemAction(product, 0)
        assertTrue(ApiData.getCartProducts(ctx).isEmpty())

        var added = false
        var removed = false
        presenter.addToWishList("7") { added = true }
        presenter.removeFromWishList("7") { removed = true }
        // Waits for the add to call back and for the remove request to reach the server. A further
        // second then shows that the failed remove never calls back.
        waitFor { added && synchronized(paths) { paths.any { it.endsWith("/remove") } } }
        waitFor(1_000) { removed }
        assertTrue(added)
        assertFalse(removed)
    }

    @Test
    fun introOpensHomeWhenTheAnimationEnds() {
        val activity = Robolectric.buildActivity(AnimationActivity::class.java).setup().get()
        // Robolectric leaves the window GONE: once the animation is loaded (setting the drawable
        // reads the window's visibility), report the view visible as a shown window does
        waitFor { activity.animView.composition != null }
        activity.animView.onVisibilityAggregated(true)
        // When the animation ends, the activity starts HomeActivity and finishes itself.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
