@file:JvmName("ErrorReporter")

package com.garreza.sweet.common.timing

fun reportError(t: Throwable) {
    // The throwable is passed on unchanged, and nothing is done locally.
    com.bytedance.article.common.a.f.a_2.ensureNotReachHere(t)
}

/** The names other modules report unexpected errors by; both go to reportError. */
fun report(t: Throwable) = reportError(t)

fun reportException(t: Throwable) = reportError(t)
