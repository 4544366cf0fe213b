/*
 * Declares the deep link entry points DeepLink implements: init, pause and resume hooks, and link
 * handling.
 */
package com.garreza.plus.mc.preview.ui

import android.os.Bundle

interface DeepLinkController {

    fun init()

    fun onPause()

    fun onResume()

    fun handleDeepLink(child: String, bundle: Bundle?)
}
