/*
 * Builds its layout in code as a single FrameLayout with id container, and puts a HomeFragment
 * into it.
 */
package app.dalnonor.android.ui.activities

import android.os.Bundle
import android.widget.FrameLayout

import app.dalnonor.android.R
import app.dalnonor.android.base.BaseActivity

import j6.HomeFragment

/**
 * Home screen: shows the home fragment
 */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // Only on a fresh start: after recreation the fragment manager has already restored the
        // fragment, which a replace would throw away and rebuild.
        if (savedInstanceState == null) {
            loadHomeFragment()
        }
    }

    override fun loadHomeFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.container, HomeFragment()).commit()
    }
}
