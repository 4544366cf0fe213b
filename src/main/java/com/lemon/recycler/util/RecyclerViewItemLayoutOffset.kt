/*
 * Pairs an adapter position with a pixel offset. Equality and hashing use both fields, so (3, 10)
 * hashes to 3*31+10 = 103.
 */
package com.lemon.recycler.util

data class RecyclerViewItemLayoutOffset(
    val pos: Int,
    val offset: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RecyclerViewItemLayoutOffset) {
            return false
        }
        return this.pos == other.pos && this.offset == other.offset
    }

    override fun hashCode(): Int = pos * 31 + offset

    override fun toString(): String {
        return "RecyclerViewItemLayoutOffset(pos=$pos, offset=$offset)"
    }

}
