package com.lm.components.report

/**
 * Where the report component writes its own log lines.
 */
interface ReportLogger {
    fun e(tag: String, message: String, throwable: Throwable)

    fun e(tag: String, message: String)

    fun d(tag: String, message: String)
}
