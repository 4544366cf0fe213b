/*
 * Sink contract for Log2: it receives messages by level, configuration changes, file-output
 * toggling and teardown.
 */
package com.lm.components.log

interface LogListener {
    /**
     * @param what 0-verbose;1-debug;2-info;3-warning;4-error
     */
    fun print(what : Int,tag : String,message : String)
    fun onConfigChanged(enabled : Boolean,level : Int)
    fun setFileEnabled(fileEnabled : Boolean)
    fun uninit()
}
