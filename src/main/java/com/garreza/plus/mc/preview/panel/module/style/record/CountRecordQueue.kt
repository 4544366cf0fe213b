/*
 * Counts how often each id is recorded and keeps the records in a linked list sorted by count,
 * lowest first, so the most used ids sit at the tail. record bumps or inserts an entry and moves
 * it to keep that order, and getLastRecords reads from the tail. toString and loadFromString turn
 * the list into and from text like "1001,3;1002,2". Every method that touches the list is
 * synchronized on the instance.
 */
package com.garreza.plus.mc.preview.panel.module.style.record

import com.garreza.sweet.sdk.utils.Logger2
import java.util.LinkedList

class CountRecordQueue {

    val TAG: String = "CountRecordQueue"

    val list: LinkedList<Record> = LinkedList<Record>()

    @Synchronized
    fun record(id: Long) {
        val size = list.size
        var findNo = size
        var findCount = 0


        for (i in 0 until size) {
            val r = list[i]
            if (r.id == id) {
                findNo = i
                r.count += 1
                findCount = list[i].count
                break
            }
        }

        // A bumped record moves past every later record whose count is not above its new count.
        // Removal shifts indices down, so inserting at desNo lands just after that record: counts
        // [1,2,2,3] with the first bumped to 2 give desNo 2, and the bumped record ends third.
        if (findNo != size) {
            var desNo = -1
            for (i in findNo + 1 until size) {
                if (list[i].count <= findCount) desNo = i
            }
            Logger2.info(TAG, "from recordIndex:" + findNo + " to desIndex: " + desNo)
            if (desNo != -1) {
                val r = list.removeAt(findNo)
                list.add(desNo, r)
            }
        } else {
            // 新记录插入到次数不大于1的记录数量所在的位置
            var desNo = 0
            // Counting entries with count 1 finds the end of the count-1 block; [1,1,3] gives
            // index 2, so a new record goes after earlier single uses.
            for (i in 0 until size) {
                if (list[i].count <= 1) desNo++
            }
            list.add(desNo, Record(id, 1))
        }
    }

    @Synchronized
    fun getLastRecords(number: Int): LinkedList<Record> {
        if (number <= 0) throw IllegalArgumentException()
        val size = list.size
        val finalNumber: Int
        if (size > number) finalNumber = number
        else finalNumber = size

        val response = LinkedList<Record>()

        // Walks from the tail, so the result is highest count first, at most number entries,
        // holding the list's own Record objects.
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
            for (i in 0 until size) {
                val p = list.get(i)
                sb.append(p.id)
                sb.append(",")
                sb.append(p.count)
                if (i != size - 1) sb.append(";")
            }
            return sb.toString()
        }
    }

    @Synchronized
    fun loadFromString(readString: String): Boolean {
        val resourceStrArray = readString.split(";")
        val size = resourceStrArray.size
        // Cleared first, so a bad entry leaves only the records parsed before it. An empty string
        // splits into one empty entry and returns false. The stored order is kept as read, without
        // sorting.
        list.clear()
        // 1001,3;1002,2;1003,1
        for (i in 0 until size) {
            try {
                val p = resourceStrArray[i].split(",")
                if (p.size != 2) {
                    Logger2.error(TAG, "readString has size error")
                    return false
                }
                list.add(Record(p[0].toLong(), p[1].toInt()))
            } catch (e: NumberFormatException) {
                Logger2.errorWithCause(TAG, "readString has Exception", e)
                return false
            }
        }
        return true
    }

    @Synchronized
    fun remove(id: Long) {
        var r: Record? = null
        for (o in list) {
            if (o.id == id) {
                r = o
                break
            }
        }
        r?.let { list.remove(it) }
    }

    class Record(var id: Long, var count: Int)
}
