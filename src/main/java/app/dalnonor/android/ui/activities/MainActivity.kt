/*
 * The entry activity reads optional client credentials and an environment from the launching
 * intent, points the app's service addresses and Pusher key at that environment, starts Sentry
 * tagged with it and shows LaunchFragment. Environment handling runs first in onCreate because
 * applyEnvironment writes the ApiConfig and AppConfig values that other code reads later, and
 * Sentry must get the environment after any override. loadHomeFragment later swaps the launch
 * screen for HomeFragment, and applyImmersiveLayout runs on create and on every resume.
 */
package app.dalnonor.android.ui.activities

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LoaderRunnable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.AppConfig
import androidx.fragment.app.Fragment

import app.dalnonor.android.R
import app.dalnonor.android.base.BaseActivity

import b6.LoadingView

import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid

import j6.HomeFragment
import j6.LaunchFragment

import k0.InsetsHandler

import m6.SessionRepository

import ra.ApiConfig

/**
 * Entry screen
 *
 * Applies the environment, sets up Sentry and shows the launch fragment
 */
class MainActivity : BaseActivity() {

    var loadingView: LoadingView? = null
    lateinit var imagesGroup: Group
    lateinit var clParent: ConstraintLayout

    /**
     * This method will call when views have been created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Store client credentials and environment passed in the intent extras
        try {
            // When the intent is null no branch runs, so applyEnvironment is not called here at
            // all.
            if (intent != null) {
                if (intent.extras != null) {
                    val extras = intent.extras!!
                    // Credentials are stored, and the environment overridden, only when
                    // AmsClientID is present and both id and secret are non-empty; every other
                    // case reapplies the current AppConfig.environment unchanged.
                    if (extras.containsKey("AmsClientID")) {
                        val clientId = intent.getStringExtra("AmsClientID")
                        val clientSecret = intent.getStringExtra("AmsClientSecret")
                        // If the AMSEnvironment extra is missing, the current environment is used,
                        // so the override flag can be set without the value changing.
                        val environment = intent.getStringExtra("AMSEnvironment") ?: AppConfig.environment
                        if (!clientSecret.isNullOrEmpty() && !clientId.isNullOrEmpty()) {
                            SessionRepository.setCredentials(this, clientId, clientSecret, "")
                            AppConfig.environment = environment
                            AppConfig.environmentOverridden = true
                            applyEnvironment(environment)
                        } else {
                            applyEnvironment(AppConfig.environment)
                        }

                    } else {
                        applyEnvironment(AppConfig.environment)
                    }
                } else {
                    applyEnvironment(AppConfig.environment)
                }
            }
        } catch (e: Exception) {
            // Errors while reading the intent extras are ignored
        }

        // Map the build environment to the Sentry environment name
        var environmentName = AppConfig.environment
        // Only "live" is renamed, to "production"; "dev", "test", "stage" and any unknown value
        // reach Sentry unchanged.
        when (environmentName) {
            "dev" -> {
                environmentName = "dev"
            }

            "live" -> {
                environmentName = "production"

            }

            "test" -> {
                environmentName = "test"

            }

            "stage" -> {

                environmentName = "stage"

            }
        }

        // Sentry starts after the intent has been handled, so it reports the environment that was
        // passed in the extras.
        SentryAndroid.init(
            this,
            AndroidLogger()
        ) { options ->
            options.environment = environmentName
        }

        // The starting theme and the splash screen are applied only on Android 12 (API 31) and
        // newer, before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            installSplashScreen()
        }
        setContentView(R.layout.activity_main)


        /**Find views**/
        imagesGroup = findViewById(R.id.images_group)
        clParent = findViewById(R.id.cl_parent)


        // This must come after clParent is found, because applyImmersiveLayout attaches the insets
        // listener to that lateinit property.
        applyImmersiveLayout()
        // After a recreation the fragment manager has restored the shown fragment
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, LaunchFragment()).commit()
        }

    }

    companion object {
        const val INITIAL_STATE: Int = 0

        /**
         * Apply environment
         *
         * Set the service addresses and the Pusher key of the given environment
         */
        fun applyEnvironment(env: String) {
            // Each known environment sets all five ApiConfig addresses, appUrl and pusherKey
            // together; an unknown value changes none of them, so whatever was set before stays in
            // place.
            when (env) {
                "live" -> {
                    ApiConfig.wpApiBase = "https://wordpress.api.vendor.example"
                    ApiConfig.wpApiV2Base = "https://v2.wordpress.api.vendor.example"
                    ApiConfig.wpApiBaseAlt = "https://wordpress.api.vendor.example"
                    ApiConfig.wpApiV2BaseSlash = "https://v2.wordpress.api.vendor.example/"
                    ApiConfig.adminApiUrl = "https://admin.vendor.example/api/"
                    AppConfig.appUrl = "https://portal.vendor.example/"
                    // Only live gets the live key, the same split that LoginWorkerClass makes on
                    // its own. LoginService reads this key each time it starts, so a change here
                    // reaches only connections opened afterwards.
                    AppConfig.pusherKey = "PUSHER_KEY_LIVE"
                }

                "test" -> {
                    ApiConfig.wpApiBase = "https://test.wordpress.api.vendor.example"
                    ApiConfig.wpApiV2Base = "https://test.v2.wordpress.api.vendor.example"
                    ApiConfig.wpApiBaseAlt = "https://test.wordpress.api.vendor.example"
                    ApiConfig.wpApiV2BaseSlash = "https://test.v2.wordpress.api.vendor.example/"
                    ApiConfig.adminApiUrl = "https://test.admin.vendor.example/api/"
                    AppConfig.appUrl = "https://test.portal.vendor.example/"
                    AppConfig.pusherKey = "PUSHER_KEY_NON_LIVE"
                }

                "stage" -> {
                    ApiConfig.wpApiBase = "https://stage.wordpress.api.vendor.example"
                    ApiConfig.wpApiV2Base = "https://stage.v2.wordpress.api.vendor.example"
                    ApiConfig.wpApiBaseAlt = "https://stage.wordpress.api.vendor.example"
                    ApiConfig.wpApiV2BaseSlash = "https://stage.v2.wordpress.api.vendor.example/"
                    ApiConfig.adminApiUrl = "https://stage.admin.vendor.example/api/"
                    AppConfig.appUrl = "https://stage.portal.vendor.example/"
                    AppConfig.pusherKey = "PUSHER_KEY_NON_LIVE"
                }

                "dev" -> {
                    ApiConfig.wpApiBase = "https://dev.wordpress.api.vendor.example"
                    ApiConfig.wpApiV2Base = "https://dev.v2.wordpress.api.vendor.example"
                    ApiConfig.wpApiBaseAlt = "https://dev.wordpress.api.vendor.example"
                    ApiConfig.wpApiV2BaseSlash = "https://dev.v2.wordpress.api.vendor.example/"
                    ApiConfig.adminApiUrl = "https://dev.admin.vendor.example/api/"
                    AppConfig.appUrl = "https://dev.portal.vendor.example/"
                    AppConfig.pusherKey = "PUSHER_KEY_NON_LIVE"
                }

                else -> {
                }
            }
        }
    }

    /**
     * Load the home fragment unless the fragment state is already saved
     */
    override fun loadHomeFragment() {
        // No transaction is attempted once the state is saved; otherwise commitAllowingStateLoss
        // lets the commit go ahead even if the state is saved before the commit runs.
        if (!supportFragmentManager.isStateSaved) {
            val fragment: Fragment = HomeFragment()
            val fragmentManager = supportFragmentManager
            // The replace is not added to the back stack, so Back leaves the activity instead of
            // returning to LaunchFragment.
            fragmentManager.beginTransaction()
                .replace(R.id.container, fragment).disallowAddToBackStack().commitAllowingStateLoss()
        }
    }

    /**
     * The method will call to hide loader
     */
    override fun hideLoader() {
        // Nothing is posted while loadingView is null; otherwise LoaderRunnable runs on the UI
        // thread, even when hideLoader is called from another thread.
        if (loadingView != null) {
            runOnUiThread(LoaderRunnable(this))
        }
    }

    /**
     * Draw behind the system bars and apply the insets to the parent layout
     */
    fun applyImmersiveLayout() {
        // The flags are ORed into the current value. With setDecorFitsSystemWindows(false), the
        // layout draws under a transparent status bar with dark status icons, and InsetsHandler
        // applies the system bar insets to clParent.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(clParent, InsetsHandler())
    }

    /**
     * Handle on resume state
     */
    override fun onResume() {
        super.onResume()
        applyImmersiveLayout()
    }

}
