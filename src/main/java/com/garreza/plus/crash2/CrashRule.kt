/*
 * Describes one crash to suppress as an exception class plus an optional stack-frame matcher, with
 * equality defined so CrashRuleRegistry can spot duplicate rules.
 */
package com.garreza.plus.crash2

import android.text.TextUtils

class CrashRule(val exceptionType: Class<out Throwable>?, val location: StackFrameMatcher?) {

    fun hasExceptionType() = exceptionType != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as CrashRule

        if (exceptionType != that.exceptionType) return false

        // Matchers are compared by className and methodName, not by reference, and two rules
        // without a location count as equal.
        return if (location == null && that.location == null) {
            true
        } else location != null && that.location != null && TextUtils.equals(
            location.className, that.location.className
        ) && TextUtils.equals(location.methodName, that.location.methodName)

    }

    override fun hashCode(): Int {
        var result = if (exceptionType != null) exceptionType.hashCode() else 0
        result = 31 * result + (location?.hashCode() ?: 0)
        return result
    }
}
