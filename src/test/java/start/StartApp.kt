package start

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.AppConfig

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import b0.WindowInsetsHandler

import ra.ApiConfig

import standin.PusherServer
import standin.StoreServer

import java.io.File
import java.time.Duration

/**
 * The start (not a test; run by name, see README): the app's activity under Robolectric against the
 * store and Pusher stand-ins; prints the texts on screen once it settles and writes a PNG of it
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {

    @Test
    fun start() {
        val name = System.getProperty("start.activity") ?: "main"
        val store = StoreServer(File(System.getProperty("start.store") ?: "stubs/example-store"))
        val pusher = PusherServer()
        // Both servers are started before the configuration is set: store.url reads the bound
        // port, and pusher.port holds it once start() returns.
        store.start()
        pusher.start()
        try {
            AppConfig.environment = "local"
            ApiConfig.baseUrl = store.url
            AppConfig.pusherHost = "127.0.0.1"
            AppConfig.pusherWsPort = pusher.port
            AppConfig.pusherUseTLS = false
            val app = RuntimeEnvironment.getApplication()
            // A fixed ANDROID_ID. The same id is read back below to derive the channel name handed
            // to pusher.trigger.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a17de0c1d")
            System.getProperty("start.adminToken")?.let {
                // commit() writes synchronously, so the token is stored before the activity is
                // built.
                app.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putString("admin_token", it).commit()
            }
            // Any start.activity value other than main, auth or animation makes getValue throw
            // NoSuchElementException.
            val cls = Class.forName("app.dalnonor.android.ui.activities." +
                mapOf("main" to "MainActivity", "auth" to "AuthActivity", "animation" to "AnimationActivity")
                    .getValue(name)) as Class<out Activity>
            val activity = launch(cls, null)
            show(activity, name)
            System.getProperty("start.pusherEvent")?.let { event ->
                val channel = WindowInsetsHandler.clientIdFor("AppMySite", Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
                var reached = 0
                // Waits until the channel has a subscriber, then lets the screen settle again
                settle(activity.window.decorView) { reached = pusher.trigger(channel, event, System.getProperty("start.pusherData") ?: "{}"); reached > 0 }
                println("== pusher: $event on $channel reached $reached subscriber(s)")
                // Lets the screen react to the event before the next step.
                settle(activity.window.decorView)
            }
            // Android would start the activity the screen asked for; Robolectric only records it
            shadowOf(app).nextStartedActivity?.let {
                println("== started: ${it.component?.className}")
                // Only the first recorded start is followed. Its intent is passed on so that the
                // extras reach the next activity.
                val next = launch(Class.forName(it.component!!.className) as Class<out Activity>, it)
                show(next, "$name-${next.javaClass.simpleName}")
            }
        } finally {
            pusher.stop()
            store.stop()
        }
    }

    /** The activity set up with the intent; a service it starts is run, as Android would (Robolectric only records it) */
    private fun launch(cls: Class<out Activity>, intent: Intent?): Activity {
        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.let {
            println("== service: ${it.component?.className}")
            // Only the first recorded service start is run: it is created and then given one start
            // command, with flags 0 and startId 1.
            Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1)
        }
        return activity
    }

    /** Lets the activity's screen settle, prints its texts and writes its picture to start-<file>.png */
    private fun show(activity: Activity, file: String) {
        val (texts, bitmap) = settle(activity.window.decorView)
        println("== $file: ${activity.javaClass.simpleName}, texts on screen:")
        texts.forEach { println("  $it") }
        // The picture is written to the buildDir property if set, otherwise to "target".
        val png = File(System.getProperty("buildDir") ?: "target", "start-$file.png")
        // PNG is lossless, so the quality value 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: $png")
    }

    /**
     * The main looper idled with real time passing and the window drawn each step, until the texts
     * stay the same for 3 s (at most 10 s) or [done]; gives the texts and the last frame
     */
    private fun settle(root: View, done: () -> Boolean = { false }): Pair<List<String>, Bitmap> {
        // The bitmap has the decor view's size, which comes from the w360dp-h640dp qualifiers. A
        // zero width or height would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        var texts = texts(root)
        var stableSince = System.currentTimeMillis()
        val deadline = stableSince + 10_000
        // The loop ends after 10 s in all, after 3 s with no change in the texts, or as soon as
        // done() returns true.
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - stableSince < 3_000 && !done()) {
            // Advances the looper clock by 100 ms and runs the work that falls due, so delayed
            // posts and animations move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            root.draw(Canvas(bitmap)) // a frame, as a device draws them (Coil sizes its images on the first)
            Thread.sleep(50)
            val now = texts(root)
            // Any change in the texts restarts the 3 s window.
            if (now != texts) stableSince = System.currentTimeMillis()
            texts = now
        }
        return texts to bitmap
    }

    /** Texts of the shown TextViews and Compose nodes under [root] */
    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            // The Text property holds a list of AnnotatedString, and each non-blank entry is kept
            // separately.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
            node.children.forEach { walk(it) }
        }
        fun walk(v: View) {
            // isShown is true only if the view and all of its ancestors are visible.
            if (v is TextView && v.isShown && v.text.isNotBlank()) out += v.text.toString()
            // Compose hosts expose their semantics tree. The unmerged tree is used so that each
            // text node is reached on its own.
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
