/*
 * Declares lookups with no implementation here: per-index item name, flags and string/int pair;
 * name and flags by long id; a float by name or by two ints; plus filter, sticker and tag-set
 * getters.
 */
package com.garreza.sweet.plugin.camera.focus

interface EffectInfo {
    fun getEffectType(): Int

    fun getItemName(index: Int): String

    fun isItemEnabled(index: Int): Boolean

    fun isItemSelected(index: Int): Boolean

    fun getItemPair(index: Int): Pair<String, Int>

    fun getFilterName(): String

    fun getFilterIndex(): Int

    fun getNameById(id: Long): String

    fun getStickerCount(): Int

    fun getStickerIndex(): Int

    fun getTagSet(): Set<String>

    fun isItemVisible(index: Int): Boolean

    fun isEnabledById(id: Long): Boolean

    fun isSelectedById(id: Long): Boolean

    fun getValueByName(name: String): Float

    fun getLevel(i: Int, subKey: Int): Float
}
