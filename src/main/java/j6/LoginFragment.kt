/*
 * Shows which channel the device waits on and starts LoginService as a foreground service to
 * listen there for an admin login; the fragment itself only sets text and does not stop the
 * service.
 */
package j6

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.dalnonor.android.R
import app.dalnonor.android.services.LoginService

import b0.WindowInsetsHandler

/**
 * Admin sign-in: starts LoginService and waits for a login on the device's Pusher channel
 */
class LoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { gravity = Gravity.CENTER }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // The channel name is computed from a fixed prefix and the device's ANDROID_ID, so it
        // stays the same across runs on one device.
        val channel = WindowInsetsHandler.clientIdFor("AppMySite", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        (view as TextView).text = getString(R.string.login_waiting, channel)
        // From Android 8, a service started this way must call startForeground shortly after it
        // starts, or the system stops the app.
        ContextCompat.startForegroundService(context, Intent(context, LoginService::class.java))
    }
}
