/*
 * Reports whether there is a connected active network. A null active network, or any exception
 * (including the cast failing when no service is returned), counts as offline.
 */
package com.lm.component.settings.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo ?: return false
            info.isConnected
        } catch (e: Exception) {
            false
        }
    }
}
