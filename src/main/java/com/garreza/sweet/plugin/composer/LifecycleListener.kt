/*
 * Callbacks for start, stop, pause, resume, page change and index selection.
 */
package com.garreza.sweet.plugin.composer

interface LifecycleListener {
  fun onStart()
  fun onStop()
  fun onPageChanged(index: Int)
  fun onIndexSelected(index: Int)
  fun onPause()
  fun onResume()
}
