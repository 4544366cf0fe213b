/*
 * Headless fragment that makes runtime permission requests for its activity and sends each result
 * to the callback set registered under that request's code. askPermissions builds a
 * PermissionCallbacks object and stores it under a fresh code. It then calls requestPermissions on
 * API 23+, or reports granted at once on older releases. If no activity is attached yet, the
 * request is queued and replayed in onActivityCreated. onRequestPermissionsResult sorts the
 * results into one outcome and removes the entry. The fragment also keeps a lazily created
 * id-to-View cache that onDestroyView empties.
 */
package com.lemon.ltcommon.permission

import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View

class PermissionFragment : Fragment() {

    /**
     * Post-incremented per request, so codes run 1000, 1001, … and overlapping requests keep
     * separate map entries.
     */
    private var nextRequestCode = 1000
    private val callbacks = HashMap<Int, PermissionCallbacks>()
    private val pendingActions = mutableListOf<() -> Unit>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        runPendingActions()
    }

    private fun runPendingActions() {
        pendingActions.forEach {
            it.invoke()
        }
        // Cleared after the replay so each queued request is issued once.
        pendingActions.clear()
    }

    private var requesting: Boolean = false

    fun askPermissions(
            permissions: Array<String>,
            block: PermissionCallbacks.() -> Unit
    ) {
        val action = {
            val requestCode = nextRequestCode++
            val callbacks = PermissionCallbacks()
            callbacks.block()
            this.callbacks[requestCode] = callbacks
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(permissions, requestCode)
            } else {
                // Below API 23 permissions are granted at install time, so success is reported
                // without asking.
                callbacks.notifyGranted()
            }
        }
        // Deferred until the fragment is attached to an activity
        val runner = {
            if (activity == null) {
                pendingActions.add(action)
            } else {
                action()
            }
        }
        runOnMainThread {
            runner()
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val grantedArray = ArrayList<String>()
        val unGrantedArray = ArrayList<String>()
        // Example: results [GRANTED, DENIED] give one granted name and one ungranted name; 1 ≠ 2,
        // so the denied branch receives the single ungranted name.
        for (i in 0 until grantResults.size) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedArray.add(permissions[i])
            } else {
                unGrantedArray += permissions[i]
            }
        }
        val callbacks = callbacks[requestCode] ?: return
        when {
            grantedArray.size > 0 && grantedArray.size == grantResults.size -> callbacks.notifyGranted()
            // Reached only when grantResults is empty, with no permission counted either way.
            grantedArray.isEmpty() && unGrantedArray.isEmpty() -> callbacks.notifyNeverAsk()
            else -> callbacks.notifyDenied(unGrantedArray)
        }
        // Unknown codes return early at the lookup above, so only registered entries are removed
        // here.
        this.callbacks.remove(requestCode)
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        (viewCache ?: HashMap<Int, View?>().also { viewCache = it }).run {
            var view = this[id]
            if (view == null) {
                val rootView = this@PermissionFragment.view ?: return null
                view = rootView.findViewById<View>(id)
                // A missing id stores null, and null is re-looked-up on the next call.
                this[id] = view
            }
            return view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
