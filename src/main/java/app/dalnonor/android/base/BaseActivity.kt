package app.dalnonor.android.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: shows the home fragment and hides the loader where a screen has them
 */
open class BaseActivity : AppCompatActivity() {

    /** Show the home fragment */
    open fun loadHomeFragment() {}

    /** Hide the loader */
    open fun hideLoader() {}
}
