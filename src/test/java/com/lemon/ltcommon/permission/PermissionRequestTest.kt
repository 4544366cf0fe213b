/*
 * Calls requestPermissions on a Robolectric activity, then drives the PermissionFragment it adds
 * by calling onRequestPermissionsResult directly with chosen request codes. The callback appends
 * each answer to events, so the tests check both which outcomes arrive and that none arrives
 * twice. The first ask is answered with code 1000, and each further ask on the same fragment is
 * answered with the next code.
 */
package com.lemon.ltcommon.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Permission asks: requestPermissions adds one headless PermissionFragment to the activity, which
 * asks the system and turns the answer into onResult(granted) or onCancel.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    private lateinit var activity: Activity
    private val events = mutableListOf<String>()

    private val callback = object : PermissionCallback {
        override fun onResult(granted: Boolean) { events += "result:$granted" }
        override fun onCancel() { events += "cancel" }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Idling the main looper lets the fragment transaction commit, so the fragment can then be
     * found by its tag.
     */
    private fun ask(vararg permissions: String): PermissionFragment {
        requestPermissions(activity, arrayOf(*permissions), callback)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.fragmentManager.findFragmentByTag("com.lemon.tag.fragment.permission") as PermissionFragment
    }

    @Test
    fun theSystemIsAskedOnceTheFragmentIsAttachedAndEachAnswerIsDeliveredOnce() {
        val fragment = ask(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The shadow records the system permission request as an activity started for a result, so
        // its action and permission names can be read back.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.action)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())

        val both = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        fragment.onRequestPermissionsResult(1000, both,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // A second answer with the same code adds nothing, because that code has already been
        // answered.
        fragment.onRequestPermissionsResult(1000, both,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // Both permissions granted gives exactly one result of true.
        assertEquals(listOf("result:true"), events)
    }

    @Test
    fun onePermissionDeniedIsADenialAndAnEmptyAnswerIsACancel() {
        val fragment = ask(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // A second ask reuses the same fragment and gets the next request code.
        assertTrue(fragment === ask(Manifest.permission.CAMERA))

        // One denial among the two permissions makes the result false.
        fragment.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // An empty answer to code 1001 becomes a cancel rather than a result.
        fragment.onRequestPermissionsResult(1001, arrayOf(), intArrayOf())
        // A code that was never issued is ignored.
        fragment.onRequestPermissionsResult(1002, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("result:false", "cancel"), events)
    }

    @Test
    fun hasPermissionsNeedsEveryPermissionGranted() {
        val app = activity.application
        // Only CAMERA is granted to the application.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(hasPermissions(app, arrayOf(Manifest.permission.CAMERA)))
        assertFalse(hasPermissions(app, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)))
        // An empty array gives false rather than true.
        assertFalse(hasPermissions(app, arrayOf()))
    }
}
