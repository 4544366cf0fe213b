/*
 * Keeps a process-wide list of CrashRule entries and decides whether a thrown exception matches
 * one of them. Both methods synchronize on the object, so rules can be added from any thread while
 * the crash handler reads them.
 */
package com.garreza.plus.crash2

import android.text.TextUtils

import java.util.ArrayList

internal object CrashRuleRegistry {
    private val rules = ArrayList<CrashRule>()

    @Synchronized
    fun addRule(rule: CrashRule?) {
        if (rule == null) {
            return
        }

        // Rules without an exception class are dropped, so shouldIgnore never compares against a
        // null type.
        if (!rule.hasExceptionType()) {
            return
        }

        if (rules.contains(rule)) {
            return
        }

        rules.add(rule)
    }

    @Synchronized
    fun shouldIgnore(e: Throwable?): Boolean {
        e ?: return false
        for (rule in rules) {
            // An exact class match is required, so subclasses of the rule's type are not ignored.
            if (e.javaClass != rule.exceptionType) {
                continue
            }
            val location = rule.location
            // With no location, every exception of this class is ignored; with a location, at
            // least one stack frame must match.
            if (location != null) {
                if (location.className == null) {
                    return true
                }
                if (matchesStack(e.stackTrace, location)) {
                    return true
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Returns true at the first frame whose class matches and whose method matches, or any method
     * when methodName is null. For example, a frame in android.webkit.WebViewDelegate.getPackageId
     * matches the rule from CrashGuardInit.
     */
    private fun matchesStack(elements: Array<StackTraceElement>?, location: StackFrameMatcher): Boolean {
        elements ?: return false
        elements.forEach { element ->
            if (TextUtils.equals(element.className, location.className)
                    && (location.methodName == null ||
                            TextUtils.equals(element.methodName, location.methodName))) {
                return true
            }
        }
        return false
    }
}
