/*
 * Callback that receives a block's start and end in both wall-clock time and thread time.
 */
package com.garreza.plus.monitor

interface BlockListener {
    fun onBlock(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long)
}
