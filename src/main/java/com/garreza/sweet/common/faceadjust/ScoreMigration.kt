/*
 * Rescales the stored score once, guarded by a KeyValueStore flag, and gives the preferences a new
 * UUID.
 */
@file:JvmName("ScoreMigration")

package com.garreza.sweet.common.faceadjust

import android.content.SharedPreferences
import com.garreza.sweet.common.storage.KeyValueStore
import java.util.UUID

/**
 * 标志位：是否已经迁移过分值
 */
const val KEY_SHRUNK_TRANSFORM = "key_shrunk_transform"

/**
 * 仅在首次调用时，若sp中存有90014的分值，对其做一次线性变换并重新生成UUID
 */
fun migrateScore(sp: SharedPreferences, score: Int): Int {
    var result = score
    val shrunkKv = KeyValueStore.getInstance().getInt(KEY_SHRUNK_TRANSFORM, 0)
    // The flag is set before the check, so only the first call can migrate, even when sp has no
    // score yet.
    KeyValueStore.getInstance().setInt(KEY_SHRUNK_TRANSFORM, 1)
    if (shrunkKv == 0 && sp.contains(90014L.toString())) {
        // Integer math, for example 90 becomes 90*7/18+50 = 35+50 = 85.
        result = score * 7 / 18 + 50
        val editor = sp.edit()
        editor.putInt(90014L.toString(), result)
        editor.putString("UUID", UUID.randomUUID().toString())
        editor.apply()
    }
    return result
}
