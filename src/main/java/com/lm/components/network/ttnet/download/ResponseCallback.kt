/*
 * Receives either the raw response of a request on success or the exception on failure.
 */
package com.lm.components.network.ttnet.download

import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.z

interface ResponseCallback {
    fun onResponse(response: z<g>)
    fun onFailure(e: Exception)
}
