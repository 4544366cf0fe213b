/*
 * Describes one tab: its id, its display name and an optional list of resource ids.
 */
package com.garreza.plus.tab

interface TabItem {
    fun getId(): Long
    fun getIdList(): List<Long>?
    fun getDisplayName(): String
}
