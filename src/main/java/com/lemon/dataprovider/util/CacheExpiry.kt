package com.lemon.dataprovider.util

const val millisPerDay: Long = 24 * 60 * 60 * 1000
const val maxAgeDays: Int = 5

/**
 * 判断秒级时间戳距今是否不足 5 天。
 *
 * @param lastSyncSeconds 秒级时间戳
 * @return 距今不足 5 天时为 true
 */
fun isFresh(lastSyncSeconds: Long): Boolean {
    // Seconds to millis, e.g. 1_700_000 s becomes 1_700_000_000 ms; the Long multiply keeps large
    // stamps from overflowing.
    val lastSyncMillis = lastSyncSeconds * 1000
    return System.currentTimeMillis() - lastSyncMillis < maxAgeDays * millisPerDay
}
