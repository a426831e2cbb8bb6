/*
 * Chooses between the login screen and the dashboard based on a stored admin token, and stops
 * LoginService when the activity is destroyed. onCreate copies the token from shared preferences
 * into AppConfig.adminToken before it picks the first fragment, so later readers of AppConfig see
 * the token of this launch. onResume sets up edge-to-edge drawing each time the activity comes
 * back.
 */
package app.dalnonor.android.ui.activities

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.AppConfig

import app.dalnonor.android.R
import app.dalnonor.android.services.LoginService

import b0.WindowInsetsHandler

import j6.DashboardFragment
import j6.LoginFragment

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import z5.AuthBinding

/**
 * Set auth page as launched fragment
 *
 * Shows the login screen when no admin token is stored,
 * otherwise the dashboard
 */
class AuthActivity : AppCompatActivity() {

    lateinit var binding: AuthBinding
    lateinit var clParent: ConstraintLayout

    /**
     * This method will call when views have been created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_auth)
        // A missing token defaults to an empty string, which sends the user to LoginFragment
        // below.
        AppConfig.adminToken =
            getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("admin_token", "").toString()
        val appToken = AppConfig.adminToken
        clParent = binding.clParent

        /**Navigate to respective fragments (after a recreation the fragment manager has restored them)**/
        if (savedInstanceState != null) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (appToken.isEmpty()) {
            transaction.add(R.id.container, LoginFragment())
        } else {
            transaction.replace(R.id.container, DashboardFragment())
        }
        transaction.commit()
    }

    /**
     * Initial state constant
     */
    companion object {
        const val INITIAL_STATE: Int = 0
    }

    /**
     * The method will call on destroy activity
     */
    override fun onDestroy() {
        // Stop Login Service:
        val loginService = Intent(this@AuthActivity, LoginService::class.java)
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var isServiceRunning = false
        // Int.MAX_VALUE asks for the whole list so that the search by class name is not cut short;
        // stopService is only sent if LoginService appears in it.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (LoginService::class.java.name == service.service.className) {
                isServiceRunning = true
                break
            }
        }
        if (isServiceRunning) {
            stopService(loginService)
        }
        super.onDestroy()
    }

    /**
     * The method will call on Resume activity
     */
    override fun onResume() {
        super.onResume()
        // The flags are ORed into the existing value, so flags that are already set are kept.
        // Together with setDecorFitsSystemWindows(false), content draws under the transparent
        // status bar, and WindowInsetsHandler applies the insets to clParent.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(clParent, WindowInsetsHandler())
    }
}
