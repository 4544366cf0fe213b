/*
 * Lifecycle contract for the filter feature, from setup through pausing to teardown.
 */
package com.garreza.plus.mc.preview.filter

interface FilterModule {

    fun init()

    fun onDestroy()

    fun suspend()

    fun resume()

    fun start()

    fun stop()

}
