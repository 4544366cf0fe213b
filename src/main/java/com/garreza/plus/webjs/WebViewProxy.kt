/*
 * Abstracts a web view so callback helpers can load javascript: URLs into it.
 */
package com.garreza.plus.webjs

interface WebViewProxy {

    fun loadUrl(url: String)

    fun reload()

    fun onPause()

    fun onResume()

    fun setVisibility(visibility: Int)

    fun canGoBack(): Boolean

    fun goBack()

    fun destroy()

}
