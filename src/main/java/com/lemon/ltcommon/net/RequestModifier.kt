package com.lemon.ltcommon.net

import okhttp3.Request

/**
 * Rewrites a hooked service's request. The returned request is sent in place of the one given.
 */
interface RequestModifier {
    fun transform(req: Request): Request
}
