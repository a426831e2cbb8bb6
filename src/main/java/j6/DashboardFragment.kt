/*
 * Lists the admin's apps and offers logout. On view creation it runs MyAppsFetch through
 * safeApiCall, passes each entry's name to the adapter, and writes the error text to tv_status on
 * failure. The logout button runs MyAppsLogoutFetch, then clears the token and swaps in
 * LoginFragment. Both coroutines run in the view lifecycle scope, so they stop if the view is
 * destroyed.
 */
package j6

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.AppConfig
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dalnonor.android.R
import app.viewmodel.MyAppsViewModel

import com.google.gson.JsonElement

import common.ApiRepository
import common.ItemListAdapter
import common.ViewModelFactory

import kotlinx.coroutines.launch

import network.ApiClient

import repository.MyAppsFetch
import repository.MyAppsLogoutFetch
import repository.MyAppsRepository

import resource.Resource

/**
 * My Apps: lists the admin's apps ({"data": [{"app_name": ...}]}); logging out clears the admin
 * token and goes back to the login screen
 */
class DashboardFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the same view model comes back when the view is recreated.
        val viewModel = ViewModelProvider(this, ViewModelFactory(MyAppsRepository(ApiClient.api), null))[MyAppsViewModel::class.java]
        // Starts empty; the binder casts each item view to TextView, so item_app's root must be a
        // TextView.
        val adapter = ItemListAdapter<String>(R.layout.item_app, emptyList(), false) { _, name, _, itemView ->
            (itemView as TextView).text = name
        }
        view.findViewById<RecyclerView>(R.id.rv_apps).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val apps = ApiRepository.safeApiCall<JsonElement>(MyAppsFetch(viewModel.repository, HashMap()))
            if (apps is Resource.Success) {
                // Keeps only app_name, in the server's order, and hands the names to setDataSet.
                adapter.setDataSet(apps.data.asJsonObject["data"].asJsonArray.map { it.asJsonObject["app_name"].asString })
            } else {
                // Any result other than Success shows the Error's message, or null for some other
                // Resource type.
                view.findViewById<TextView>(R.id.tv_status).text = (apps as? Resource.Error)?.message
            }
        }
        view.findViewById<View>(R.id.btn_logout).setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // The result is ignored: local sign-out happens even when the server call fails.
                ApiRepository.safeApiCall<Any?>(MyAppsLogoutFetch(viewModel.repository))
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove("admin_token").apply()
                AppConfig.adminToken = ""
                // Replaces whatever fragment is in R.id.container of the parent fragment manager.
                parentFragmentManager.beginTransaction().replace(R.id.container, LoginFragment()).commit()
            }
        }
    }
}
