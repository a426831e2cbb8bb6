/*
 * One class serves several listener interfaces, and each callback casts the single stored target
 * to the type that callback needs, so the target must match whichever interface is used. The
 * swipe-refresh path checks for a cellular or Wi-Fi connection. When connected, it shows loading,
 * notifies the callbacks, clears the adapter and asks the list adapter to refresh. When offline,
 * it shows the no-internet image, hides the list and description, and shows the error message.
 */
package app.dalnonor.product

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.util.LazyEvaluator
import io.sentry.v0_2
import ke.a0_2
import ke.k1_2
import ke.u_2
import ke.x_2
import logging.Logger
import utils.ResourceUtils

internal class PostListRefreshListener(
    private val target: Any
) : SwipeRefreshLayout.OnRefreshListener,
    OnCompleteListener<Any>,
    GoogleMap.OnMarkerClickListener,
    LazyEvaluator.Evaluator<Any> {

    override fun evaluate(): Any {
        return (target as v0_2).u0()
    }

    /**
     * Replaces the scope's propagation context with a new one; the argument passed in is not read.
     */
    fun startNewTrace(propagationContext: PropagationContext) {
        (target as Scope).propagationContext = PropagationContext()
    }

    override fun onComplete(task: Task<Any>) {
        ge.j0_2.a(target as Intent)
    }

    /**
     * Scans the target's element list in order. A k1_2 whose b equals the clicked marker supplies
     * its d and ends the scan. Each u_2 reached before that overwrites the handler found so far,
     * so without a match the last u_2 wins.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val mapApplier = target as x_2
        var onClick: Function1<Marker, Boolean>? = null
        for (mapElement in mapApplier.e as ArrayList<a0_2>) {
            if (mapElement is k1_2) {
                if (mapElement.b == marker) {
                    onClick = mapElement.d
                    break
                }
            }
            if (mapElement is u_2) {
                onClick = mapElement.e.value as Function1<Marker, Boolean>?
            }
        }
        // With no handler found, the click is reported as not consumed.
        return onClick?.invoke(marker) ?: false
    }

    // Called when the user swipes down to refresh the Post List
    override fun onRefresh() {
        val view = target as AMSPostListView

        // The swipe spinner is stopped at once in both branches; the connected branch uses
        // showLoading instead.
        view.postListRefreshLayout?.isRefreshing = false
        // Throws when the view has no context.
        val viewContext: Context = view.viewContext!!
        val connectivityManager = viewContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // Only cellular or Wi-Fi transports count; no active network, missing capabilities or any
        // other transport, such as Ethernet, gives false.
        val hasNetwork = activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)
                ?.let { networkCapabilities ->
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                }
        } == true
        if (hasNetwork) {
            view.showLoading()
            view.imgNoInternet?.visibility = View.GONE


            //RECALL CALLBACK - POSTLIST REFRESH BEGIN
            view.callbacks?.onRefreshStart()

            view.clearAdapter()
            Log.i("Base Library", "${view.isProduct}")
            Logger.debug("-------------->", view.isProduct.toString())
            // ProductAdapter and PostAdapter both alias PostListAdapter, so both branches call the
            // same refresh; a null recycler or adapter makes the cast throw.
            if (view.isProduct) {
                (view.pListRecycler?.adapter as ProductAdapter).refresh()
            } else {
                (view.pListRecycler?.adapter as PostAdapter).refresh()
            }
            // Paging refresh only schedules the reload, so loading is hidden before new pages
            // arrive.
            view.hideLoading()


        } else { // IF NO INTERNET AVAILABLE, SET THE NO INTERNET IMAGE & HIDE ADAPTER

            // The offline branch leaves the adapter's data as it is and only swaps which views are
            // visible.
            view.imgNoInternet?.setImageResource(ResourceUtils.getNoInternetImage())
            view.imgNoInternet?.visibility = View.VISIBLE

            view.pListRecycler?.visibility = View.GONE
            view.descTxt?.visibility = View.GONE
            view.showErrorMessage()
        }

    }

}
