/*
 * Declares five logging calls, one per level, each taking tag and text.
 */
package com.lm.component.api.passport.depend

interface Logger {
    fun v(tag: String, text: String)
    fun d(tag: String, text: String)
    fun w(tag: String, text: String)
    fun e(tag: String, text: String)
    fun i(tag: String, text: String)
}
