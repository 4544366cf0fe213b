/*
 * Holds at most one success callback and one failure callback. A later onSuccess or onFailure call
 * replaces the earlier one, and notifying with no callback set does nothing.
 */
package com.lemon.ltcommon.permission

class ResultHandler<S, F> {
    var onSuccessCallback: ((S) -> Unit)? = null
    var onFailureCallback: ((F) -> Unit)? = null

    fun onSuccess(block: (S) -> Unit) {
        onSuccessCallback = block
    }

    fun onFailure(block: (F) -> Unit) {
        onFailureCallback = block
    }

    fun notifySuccess(s: S) {
        onSuccessCallback?.invoke(s)
    }

    fun notifyFailure(f: F) {
        onFailureCallback?.invoke(f)
    }
}
