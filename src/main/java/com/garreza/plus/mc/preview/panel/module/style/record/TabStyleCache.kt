/*
 * Holds process-wide recent and most-used style ids and stores them in a private SharedPreferences
 * file. init loads both queues from the stored strings, addRecord and removeRecord update both
 * queues and save at once, and getList merges them into one id list. All state lives in the
 * companion; the singleton instance carries none.
 */
package com.garreza.plus.mc.preview.panel.module.style.record

import android.content.Context
import android.content.SharedPreferences
import com.garreza.sweet.common.core.FuCore
import java.util.ArrayList

/**
 * 对style的tab 位置进行缓存
 * 记录使用比较多的和比较近的条目
 */
class TabStyleCache private constructor() {

    companion object {
        private var instance: TabStyleCache? = null
        private fun setInstance(c: TabStyleCache?) {
            instance = c
        }

        private fun ensureInstance(): TabStyleCache {
            if (instance == null) {
                setInstance(TabStyleCache())
            }

            return instance!!
        }

        fun getInstance(): TabStyleCache {
            return ensureInstance()
        }

        fun init() {
            val preferences = getPreferences()
            val countRecordString = preferences.getString("count_record", "")
            val recentRecordString = preferences.getString("recent_record", "")
            // The || short-circuits, so a failed count load skips the recent load, and any failure
            // clears the stored file. With nothing stored, the empty default makes loading fail,
            // so a first run clears the empty file.
            if (!countQueue.loadFromString(countRecordString!!) || !recentQueue.loadFromString(
                    recentRecordString!!
                )
            ) {
                preferences.edit().clear().apply()
            }
        }

        val countLimit = 3
        val recentLimit = 3
        val maxDuplicate = 2
        val alphaMask = -8L
        val countQueue = CountRecordQueue()
        val recentQueue = RecentRecordQueue()

        fun getPreferences(): SharedPreferences {
            val sharedPreferences: SharedPreferences =
                FuCore.getCore().context.getSharedPreferences(
                    "style_user_record", Context.MODE_PRIVATE
                )
            return sharedPreferences
        }

        fun addRecord(id: Long) {
            recentQueue.record(id)
            countQueue.record(id)
            save()
        }

        fun removeRecord(id: Long) {
            recentQueue.remove(id)
            countQueue.remove(id)
            save()
        }

        /**
         * 提交缓存
         */
        fun save() {
            val editor = getPreferences().edit()
            editor.putString("count_record", countQueue.toString())
            editor.putString("recent_record", recentQueue.toString())
            // apply commits to disk asynchronously and reports no failure.
            editor.apply()
        }


        fun getList(): List<Long> {
            val result = ArrayList<Long>()
            // Recent ids come first, newest first; then up to countLimit most-used ids not already
            // among them follow, so at most six ids return. Example: recent [5,4,3] and counts
            // [5,9,4,8,7] give [5,4,3,9,8,7].
            val recentRecords = recentQueue.getLastRecords(recentLimit)
            // Taking six count records leaves room for three to be skipped as recent duplicates
            // and still fill countLimit.
            val countRecords = countQueue.getLastRecords(countLimit + recentLimit)
            result.addAll(recentRecords)
            var recentDuplicateNumber = 0
            var countSize = 0
            for (i in 0 until countRecords.size) {
                val id = countRecords[i].id
                var needAdd = true
                if (recentDuplicateNumber <= maxDuplicate) {
                    for (o in recentRecords) {
                        if (id == o) {
                            recentDuplicateNumber++
                            needAdd = false
                            break
                        }
                    }
                }
                if (needAdd) {
                    result.add(id)
                    countSize++
                }
                if (countSize >= countLimit) {
                    break
                }
            }
            return result
        }

        fun withOpaqueAlpha(l: Long): Long {
            // Sets bits 24 to 31; 0x123456 becomes 0xff123456.
            return l or 0xff000000L
        }
    }
}
