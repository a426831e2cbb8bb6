package androidx.appcompat.widget

import android.view.View

import app.dalnonor.android.ui.activities.MainActivity

/**
 * Hides the activity's loader (id: the action's number, 3 = hide loader)
 */
class LoaderRunnable(private val activity: MainActivity, private val id: Int) : Runnable {

    override fun run() {
        activity.loadingView?.visibility = View.GONE
    }
}
