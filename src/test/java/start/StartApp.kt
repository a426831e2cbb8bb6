package start

import android.app.Activity
import android.app.Service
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
        store.start()
        pusher.start()
        try {
            AppConfig.environment = "local"
            ApiConfig.baseUrl = store.url
            AppConfig.pusherHost = "127.0.0.1"
            AppConfig.pusherWsPort = pusher.port
            AppConfig.pusherUseTLS = false
            val app = RuntimeEnvironment.getApplication()
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a17de0c1d")
            System.getProperty("start.adminToken")?.let {
                app.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().putString("admin_token", it).commit()
            }
            val cls = Class.forName("app.dalnonor.android.ui.activities." +
                mapOf("main" to "MainActivity", "auth" to "AuthActivity", "animation" to "AnimationActivity")
                    .getValue(name)) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls).setup().get()
            // Android would run a service the screen starts; Robolectric only records it
            shadowOf(app).peekNextStartedService()?.let {
                println("== service: ${it.component?.className}")
                Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1)
            }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            var texts = texts(root)
            var stableSince = System.currentTimeMillis()
            val deadline = stableSince + 10_000
            while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - stableSince < 3_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                root.draw(Canvas(bitmap)) // a frame, as a device draws them (Coil sizes its images on the first)
                Thread.sleep(50)
                val now = texts(root)
                if (now != texts) stableSince = System.currentTimeMillis()
                texts = now
            }
            println("== $name: ${cls.simpleName}, texts on screen:")
            texts.forEach { println("  $it") }
            shadowOf(activity).nextStartedActivity?.let { println("== started: ${it.component?.className}") }
            val png = File(System.getProperty("buildDir") ?: "target", "start-$name.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== picture: $png")
        } finally {
            pusher.stop()
            store.stop()
        }
    }

    /** Texts of the shown TextViews and Compose nodes under [root] */
    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
            node.children.forEach { walk(it) }
        }
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
