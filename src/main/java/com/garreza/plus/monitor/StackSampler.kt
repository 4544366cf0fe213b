/*
 * Periodically captures the call stack of one watched thread and keeps recent samples keyed by
 * SystemClock.elapsedRealtime, so a caller can fetch the stacks taken within a time window. sample
 * stores each capture twice, as formatted text and as the raw frame array, under the same key, and
 * getStackDumps and getStackTraces read these back. Both maps live in the companion object, so
 * every StackSampler instance shares one history.
 */
package com.garreza.plus.monitor

import android.os.SystemClock
import com.garreza.sweet.sdk.utils.Logger2
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class StackSampler constructor(private val taskName: String, private val mThread: Thread, interval: Long) : Sampler(interval) {

    private val maxEntries = MAX_ENTRIES

    fun getStackDumps(startTime: Long, endTime: Long):ArrayList<String>{
        val items = ArrayList<String>()
        Logger2.i("Sampler", "stackEntries count:${Companion.stackDumps.size}")
        for (time in Companion.stackDumps.keys) {
            // 1毫秒的容差
            if (startTime + 1 <= time && endTime - 1 >= time) {
                // Adding current wall-clock time minus elapsed-since-boot converts the key to
                // wall-clock time: wall 1,000,000 ms and elapsed 50,000 ms map key 49,000 to
                // 999,000. With start 100 and end 200, only keys 101 through 199 pass.
                items.add(dateFormat.format(System.currentTimeMillis() - SystemClock.elapsedRealtime() + time) + SEPARATOR + SEPARATOR + Companion.stackDumps[time])
            }
        }
        return  items
    }

    fun getStackTraces(startTime: Long, endTime: Long):Array<StackTraceElement>{
        val stackTraceElements = ArrayList<StackTraceElement>()
        for (time in Companion.stackTraces.keys()) {
            if (startTime + 1 <= time && endTime - 1 >= time) {
                val elements = Companion.stackTraces[time] ?: continue
                // A key can be gone by the time it is looked up, since the trimming in sample()
                // may remove it concurrently.
                for (e in elements){
                    stackTraceElements.add(e)
                }
            }
        }
        return stackTraceElements.toTypedArray()
    }


    override fun getThreadName(): String = taskName

    override fun sample() {
        val stringBuilder = StringBuilder()
        // The frame array is taken once and used for both the text dump and the stored traces, so
        // the two entries describe the same moment.
        val stackTrace = mThread.stackTrace
        for (s in stackTrace) {
            stringBuilder.append(s.toString())
            stringBuilder.append(SEPARATOR)
        }


        // Keeps both maps at 100 entries by dropping one key; ConcurrentHashMap iteration order
        // is not insertion order, so it is not always the oldest.
        if (Companion.stackDumps.size == maxEntries && maxEntries > 0) {
            val dropped = Companion.stackDumps.keys.iterator().next()
            Companion.stackDumps.remove(dropped)
            Companion.stackTraces.remove(dropped)
        }

        val time = SystemClock.elapsedRealtime()

        Companion.stackDumps[time] = stringBuilder.toString()
        Companion.stackTraces[time] = stackTrace


    }
    companion object {
        private val stackDumps = ConcurrentHashMap<Long, String>()
        private val stackTraces = ConcurrentHashMap<Long, Array<StackTraceElement>>()
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)
        const val SEPARATOR = "\r\n"
        private const val MAX_ENTRIES = 100
    }

}
