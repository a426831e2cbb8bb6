/*
 * Runs the launch sequence once the view exists: a SplashViewModel over the shared Retrofit
 * service awaits the init, default-data, settings and dashboard fetches in that order, and then
 * all four results are checked together. Only if every one is a Resource.Success are three of them
 * persisted through ApiData and the activity told to load home. Otherwise the error messages
 * become the screen's text.
 */
package j6

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.dalnonor.android.base.BaseActivity
import app.dalnonor.android.network.ApiData
import app.dalnonor.android.network.models.asyncDashboard.DashboardData
import app.viewmodel.DefaultDataV2Fetch
import app.viewmodel.InitDataFetch
import app.viewmodel.SettingsFetch
import app.viewmodel.SplashViewModel

import com.google.gson.Gson

import common.ApiRepository
import common.ViewModelFactory

import kotlinx.coroutines.launch

import network.ApiClient

import repository.SplashDashboardFetch
import repository.SplashRepository

import resource.Resource

/**
 * Launch screen: fetches the splash data, keeps it and goes on to the home screen; a failed fetch
 * shows its error and stays
 */
class LaunchFragment : Fragment() {

    /**
     * The whole view is one centred TextView, blank while loading and later holding any error
     * messages.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { gravity = Gravity.CENTER }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val factory = ViewModelFactory(SplashRepository(ApiClient.api), requireActivity().application)
        val viewModel = ViewModelProvider(this, factory)[SplashViewModel::class.java]
        // The scope is tied to the view's lifecycle, so leaving the screen cancels the sequence
        // before it can touch a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            InitDataFetch(viewModel, "app/init").fetch()
            DefaultDataV2Fetch(viewModel, "app/default-data").fetch()
            SettingsFetch(viewModel, "app/settings").fetch()
            val dashboard = ApiRepository.safeApiCall<DashboardData>(SplashDashboardFetch(viewModel.repository, "app/dashboard"))
            val results = listOf(viewModel.initData.value, viewModel.defaultDataV2.value, viewModel.settings.value, dashboard)
            // A LiveData value still null also counts as a failure, yet it adds no line to the
            // text, since only Resource.Error instances are joined.
            if (results.any { it !is Resource.Success<*> }) {
                (view as TextView).text = results.filterIsInstance<Resource.Error>().joinToString("\n") { it.message }
                return@launch
            }
            // The index order follows the list above: 0 init, 1 default data, 2 settings, 3
            // dashboard.
            val data = results.map { (it as Resource.Success<*>).data }
            val context = requireContext()
            // Default data and settings are stored as Gson JSON text and the dashboard as its
            // object; the init data at index 0 is only checked, not stored here.
            ApiData.instance.setDefaultData(context, Gson().toJson(data[1]))
            ApiData.saveSettingsData(context, Gson().toJson(data[2]))
            ApiData.saveDashboardData(context, data[3] as DashboardData)
            (activity as BaseActivity).loadHomeFragment()
        }
    }
}
