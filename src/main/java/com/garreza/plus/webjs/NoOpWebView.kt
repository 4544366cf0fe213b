/*
 * Implements WebViewProxy with empty methods: every call is ignored, canGoBack always returns
 * false, and nothing is ever loaded or shown.
 */
package com.garreza.plus.webjs

internal class NoOpWebView : WebViewProxy {
    override fun canGoBack(): Boolean {
        return false
    }

    override fun destroy() {}

    override fun goBack() {}

    override fun loadUrl(url: String) {}

    override fun onPause() {}

    override fun onResume() {}

    override fun reload() {}

    override fun setVisibility(visibility: Int) {}
}
