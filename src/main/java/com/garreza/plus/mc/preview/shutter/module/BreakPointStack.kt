/*
 * Keeps recorded video segments as a stack in push order and keeps totalTime equal to the sum of
 * their time values. The getters read the stack without changing it and return null or -1 when it
 * is empty. startTime and endTime are set by callers, are read only through getDuration, and are
 * reset along with everything else by clear.
 */
package com.garreza.plus.mc.preview.shutter.module

import android.util.Pair
import java.util.ArrayList

class BreakPointStack {
    var startTime: Long = 0
    private val breakPoints = ArrayList<VideoBreakPoint>()

    var endTime: Long = 0
    // 已压入的各切片时长之和
    var totalTime: Long = 0
        private set

    fun push(item: VideoBreakPoint) {
        breakPoints.add(item)
        totalTime += item.time
    }

    /**
     * On an empty stack this returns null and leaves totalTime alone. Otherwise, after pushes with
     * times 1000 and 2500, totalTime is 3500, and one pop returns the 2500 item and leaves 1000.
     */
    fun pop(): VideoBreakPoint? {
        val item = if (breakPoints.isEmpty()) {
            null
        } else {
            breakPoints[breakPoints.size - 1]
        }

        if (breakPoints.isNotEmpty()) {
            breakPoints.removeAt(breakPoints.size - 1)
            totalTime -= item!!.time
        }
        return item
    }

    fun clear() {
        breakPoints.clear()
        startTime = 0L
        endTime = 0L
        totalTime = 0L
    }

    fun getDuration(): Long {
        return endTime - startTime
    }

    fun peek(): VideoBreakPoint? {
        return breakPoints.lastOrNull()
    }

    fun getRecordNames(): List<String?> {
        val paths = ArrayList<String?>(breakPoints.size)
        for (i in breakPoints.indices) {
            paths.add(breakPoints[i].recordResult.videoPath)
        }
        return paths
    }

    fun getFirstOrientation(): Pair<Int, Int>? {
        val pair: Pair<Int, Int>?
        pair = if (breakPoints.size > 0) {
            Pair(breakPoints[0].origDegress, breakPoints[0].recordPhoneDirection)
        } else {
            null
        }

        return pair
    }

    fun getLastStyleId(): Long {
        val styleId: Long
        styleId = if (breakPoints.size > 0) {
            breakPoints[breakPoints.size - 1].styleId
        } else {
            -1L
        }
        return styleId
    }

    fun size(): Int {
        return breakPoints.size
    }
}
