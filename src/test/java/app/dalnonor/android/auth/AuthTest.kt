/*
 * Drives admin sign-in under Robolectric against a local channel server and a MockWebServer that
 * answers from JSON stub files. setUp points ApiConfig.baseUrl and AppConfig's channel settings at
 * both servers and fixes ANDROID_ID, which makes the channel name known in advance. The tests then
 * trigger channel events, wait on main-looper and background work with waitFor, and check the
 * recorded requests, the started and stopped services and activities, and the saved admin token.
 */
package app.dalnonor.android.auth

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.fragment.app.AppConfig
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

import app.dalnonor.android.R
import app.dalnonor.android.services.LoginService
import app.dalnonor.android.services.LoginWorkerClass
import app.dalnonor.android.ui.activities.AuthActivity
import app.dalnonor.android.ui.activities.MainActivity

import j6.DashboardFragment
import j6.LoginFragment

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import ra.ApiConfig

import standin.PusherServer

import java.io.File
import java.time.Duration

/** Admin sign-in, the live login channel, the channel worker and My Apps, against the Pusher stand-in and MockWebServer */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    private val pusher = PusherServer()
    private val server = MockWebServer()
    /**
     * Filled on MockWebServer's dispatch thread and read on the test thread, so every access
     * synchronizes on the list.
     */
    private val requests = mutableListOf<RecordedRequest>()
    /**
     * When set, every request answers 404, whether or not a stub exists.
     */
    private var failing = false
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val prefs get() = ctx.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private val channel = "AppMySite-a1b2c3"

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request }
                // The request path picks the stub: GET /apps reads stubs/example-store/apps.json,
                // and a path with no such file answers 404.
                val file = File("stubs/example-store/${request.requestUrl!!.encodedPath.trim('/')}.json")
                return if (file.isFile && !failing) MockResponse().setBody(file.readText()) else MockResponse().setResponseCode(404)
            }
        }
        server.start()
        pusher.start()
        // Fixes the device id so that the fragment and the services compute the name held in
        // channel.
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // server.url("/") ends with a slash, as Retrofit requires; the next ApiClient.api read
        // sees the new value and rebuilds the service.
        ApiConfig.baseUrl = server.url("/").toString()
        AppConfig.pusherHost = "127.0.0.1"
        AppConfig.pusherWsPort = pusher.port
        AppConfig.pusherUseTLS = false
        // Each test starts signed out unless it writes a token itself.
        AppConfig.adminToken = ""
    }

    @After
    fun tearDown() {
        pusher.stop()
        server.shutdown()
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 10 seconds and fails the test past that. Each round runs queued
        // main-looper work for 50 ms of clock time, then sleeps so that server and service threads
        // can progress.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Triggers the event on the device's channel once it has a subscriber */
    private fun trigger(event: String, data: String) = waitFor { pusher.trigger(channel, event, data) > 0 }

    private fun fragment(activity: ActivityController<AuthActivity>) =
        activity.get().supportFragmentManager.findFragmentById(R.id.container)

    /**
     * single fails if the path was requested zero times or more than once, which is why the
     * dashboard test clears requests between its two runs.
     */
    private fun request(path: String) = synchronized(requests) { requests.single { it.path == "/$path" } }

    @Test
    fun loginEventOnTheDeviceChannelStoresTheTokenAndShowsTheDashboard() {
        val login = Robolectric.buildActivity(AuthActivity::class.java).setup()
        assertTrue(fragment(login) is LoginFragment)
        // The text is R.string.login_waiting filled in with the channel name.
        assertEquals("Waiting for a login on the channel AppMySite-a1b2c3", (fragment(login)!!.view as TextView).text)
        // Robolectric records the service that LoginFragment started but does not run it, so the
        // test builds and starts it by hand.
        val started = shadowOf(ctx).nextStartedService
        assertEquals(LoginService::class.java.name, started.component!!.className)
        val loginService = Robolectric.buildService(LoginService::class.java, started).create().startCommand(0, 1).get()

        // trigger keeps retrying until the service's subscription exists, because an event sent
        // earlier would reach no one.
        trigger("App/Events/Login", """{"token":"admin-1"}""")
        // The service stops itself once it has handled the login event.
        waitFor { shadowOf(loginService).isStoppedBySelf }
        assertEquals("admin-1", prefs.getString("admin_token", ""))
        assertEquals("admin-1", AppConfig.adminToken)
        val next = shadowOf(ctx).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        // Compared exactly: new task plus clear top, and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags)
        // With the token now saved, a fresh AuthActivity opens on the dashboard.
        val dashboard = Robolectric.buildActivity(AuthActivity::class.java, next).setup()
        assertTrue(fragment(dashboard) is DashboardFragment)

        // The old screen stops the login service on destroy, when it runs
        val manager = login.get().getSystemService(ActivityManager::class.java)
        // Robolectric reports no running services by default, so the list is seeded for the
        // activity's running check to find LoginService.
        shadowOf(manager).setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(ctx, LoginService::class.java) }))
        login.destroy()
        assertEquals(LoginService::class.java.name, shadowOf(ctx).nextStoppedService.component!!.className)
    }

    @Test
    fun dashboardListsTheAdminsAppsAndLogsOut() {
        prefs.edit().putString("admin_token", "admin-2").commit()
        // With a saved token the activity opens on the dashboard, and failing makes its apps
        // request answer 404.
        failing = true
        val failed = Robolectric.buildActivity(AuthActivity::class.java).setup()
        val status = failed.get().findViewById<TextView>(R.id.tv_status)
        waitFor { status.text.isNotEmpty() }
        // The HttpException message for MockWebServer's 404, shown in the status view.
        assertEquals("HTTP 404 Client Error", status.text.toString())
        assertEquals(0, failed.get().findViewById<RecyclerView>(R.id.rv_apps).adapter!!.itemCount)
        failed.destroy()
        failing = false
        // Clears the failed run's requests so that request("apps") below finds exactly one.
        requests.clear()

        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup()
        assertTrue(fragment(activity) is DashboardFragment)
        val list = activity.get().findViewById<RecyclerView>(R.id.rv_apps)
        // Two rows, one for each app in the apps stub.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Dalnonor Shop", "Dalnonor Blog"), (0 until 2).map { (list.getChildAt(it) as TextView).text.toString() })
        // The saved token is sent as a Bearer Authorization header.
        assertEquals("Bearer admin-2", request("apps").getHeader("Authorization"))

        activity.get().findViewById<View>(R.id.btn_logout).performClick()
        // Logging out returns to the login screen.
        waitFor { fragment(activity) is LoginFragment }
        assertEquals("POST", request("logout").method)
        assertEquals("Bearer admin-2", request("logout").getHeader("Authorization"))
        assertEquals("", prefs.getString("admin_token", ""))
        // Logout clears the token both in preferences and in AppConfig.
        assertEquals("", AppConfig.adminToken)

        // No login service runs: nothing to stop
        activity.destroy()
        // The running-services list is empty here, so destroy stops nothing.
        assertNull(shadowOf(ctx).nextStoppedService)
    }

    @Test
    fun workerOpensTheAppWithTheCredentialsOfASendDataEvent() {
        // Installs, as the process-wide WorkManager, one whose worker executor runs each task
        // inline on the calling thread, so the enqueued LoginWorkerClass starts without background
        // scheduling.
        WorkManagerImpl.setDelegate(WorkManagerImpl(ctx, Configuration.Builder().setDefaultProcessName(ctx.packageName).setExecutor { it.run() }.build()))
        try {
            WorkManager.getInstance(ctx).enqueue(OneTimeWorkRequest.from(LoginWorkerClass::class.java))
            // The event carries the client id, secret and environment that the worker passes on.
            trigger("App/Events/Senddatatoapp", """{"client_id":"id-1","client_secret":"secret-1","environment":"test"}""")
            var next: Intent? = null
            waitFor { next = shadowOf(ctx).nextStartedActivity; next != null }
            assertEquals(MainActivity::class.java.name, next!!.component!!.className)
            // The three values arrive as MainActivity extras under these keys.
            assertEquals(listOf("id-1", "secret-1", "test"), listOf("AmsClientID", "AmsClientSecret", "AMSEnvironment").map { next!!.getStringExtra(it) })
            // This path leaves the admin token untouched.
            assertEquals("", prefs.getString("admin_token", ""))
        } finally {
            // Resets the delegate so that later tests get the default WorkManager.
            WorkManagerImpl.setDelegate(null)
        }
    }
}
