/*
 * Sets the activity's loading view to GONE so it leaves the layout; a null loadingView is skipped.
 */
package androidx.appcompat.widget

import android.view.View

import app.dalnonor.android.ui.activities.MainActivity

/**
 * Hides the activity's loader
 */
class LoaderRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        activity.loadingView?.visibility = View.GONE
    }
}
