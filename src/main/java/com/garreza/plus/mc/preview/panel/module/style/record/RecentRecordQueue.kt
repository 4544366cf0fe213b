/*
 * Keeps ids in order of last use, newest at the tail, each id at most once when added through
 * record. getLastRecords returns the newest first, and toString and loadFromString write and read
 * the list as comma-separated ids.
 */
package com.garreza.plus.mc.preview.panel.module.style.record

import com.garreza.sweet.sdk.utils.Logger2
import java.util.LinkedList

class RecentRecordQueue {

    val TAG: String = "RecentRecordQueue"

    val list: LinkedList<Long> = LinkedList<Long>()

    @Synchronized
    fun record(index: Long) {
        val size = list.size
        // Dropping the earlier copy before appending moves a repeated id to the tail instead of
        // duplicating it.
        for (i in 0 until size) {
            if (list[i] == index) {
                list.removeAt(i)
                break
            }
        }
        list.add(index)
    }

    @Synchronized
    fun getLastRecords(number: Int): LinkedList<Long> {
        if (number <= 0) throw IllegalArgumentException()
        val size = list.size
        val finalNumber: Int
        if (size > number) finalNumber = number
        else finalNumber = size

        val response = LinkedList<Long>()

        // Example: five ids and number 3 give indices 4, 3, 2, newest first.
        for (i in size - 1 downTo size - finalNumber) {
            response.add(list.get(i))
        }
        return response
    }

    @Synchronized
    override fun toString(): String {
        val sb = StringBuffer()
        val size = list.size
        if (size <= 0) return ""
        else {
            for (i in 0 until size - 1) {
                sb.append(list[i])
                sb.append(",")
            }
            sb.append(list[size - 1])
            return sb.toString()
        }
    }

    @Synchronized
    fun loadFromString(readString: String): Boolean {
        val resourceStrArray: List<String> = readString.split(",")
        val size = resourceStrArray.size
        // Cleared first, so a bad entry leaves the ids parsed before it; an empty string fails on
        // its single empty entry and returns false.
        list.clear()
        for (i in 0 until size) {
            try {
                list.add(resourceStrArray[i].toLong())
            } catch (e: NumberFormatException) {
                Logger2.errorWithCause(TAG, "readString has Exception", e)
                return false
            }
        }
        return true
    }

    @Synchronized
    fun remove(id: Long) {
        list.remove(id)
    }
}
