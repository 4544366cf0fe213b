package com.lemon.ltcommon.permission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.telephony.TelephonyManager
import com.lemon.ltcommon.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The connectivity rules downloads wait on (NetworkMonitor) and the app foreground state that
 * ActivityStack keeps from the activity lifecycle.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as Application
        AppInfo.initialize(app, "test")
    }

    private fun setNetwork(type: Int, subtype: Int, connected: Boolean = true, subtypeName: String? = null) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val info = ShadowNetworkInfo.newInstance(null, type, subtype, true, state)
        if (subtypeName != null) shadowOf(info).setExtraInfo(subtypeName)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(info)
    }

    @Test
    fun networkTypeFollowsTheActiveNetworkAndItsSubtype() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0)
        assertEquals(NetworkMonitor.NetworkType.NETWORK_WIFI, NetworkMonitor.getNetworkType())
        assertTrue(NetworkMonitor.isWifiConnected())

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        assertEquals(NetworkMonitor.NetworkType.NETWORK_4G, NetworkMonitor.getNetworkType())
        assertTrue(NetworkMonitor.isLteAvailable())
        assertFalse(NetworkMonitor.isWifiConnected())

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE)
        assertEquals(NetworkMonitor.NetworkType.NETWORK_2G, NetworkMonitor.getNetworkType())
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GSM)
        assertEquals(NetworkMonitor.NetworkType.NETWORK_2G, NetworkMonitor.getNetworkType())
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP)
        assertEquals(NetworkMonitor.NetworkType.NETWORK_3G, NetworkMonitor.getNetworkType())
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN)
        assertEquals(NetworkMonitor.NetworkType.NETWORK_UNKNOWN, NetworkMonitor.getNetworkType())
    }

    @Test
    fun noActiveNetworkMeansNotConnected() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(NetworkMonitor.isConnected())
        assertFalse(NetworkMonitor.isWifiConnected())
        assertEquals(NetworkMonitor.NetworkType.NETWORK_NO, NetworkMonitor.getNetworkType())

        setNetwork(ConnectivityManager.TYPE_WIFI, 0, connected = false)
        assertFalse(NetworkMonitor.isConnected())
    }

    @Test
    fun foregroundWatcherCountsEachReturnToTheForeground() {
        // ActivityStack is process-wide: an activity another test left started would hide the change.
        assumeTrue(ActivityStack.startedCount == 0)
        val seen = mutableListOf<String>()
        val watcher = object : ForegroundWatcher() {
            override fun onForeground(count: Int) { seen += "fg$count" }
            override fun onBackground() { seen += "bg" }
        }
        watcher.start()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(ActivityStack.currentActivity.get() === controller.get())
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ActivityStack.isInBackground)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        watcher.stop()
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()

        val base = ActivityStack.foregroundCount - 1
        assertEquals(listOf("fg$base", "bg", "fg${base + 1}"), seen)
    }
}
