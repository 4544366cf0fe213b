/*
 * Describes a named, timestamped group of effects that exposes its effect list.
 */
package com.lemon.dataprovider

interface EffectGroup {
    fun getId(): String
    fun getUpdateTime(): Long
    fun getDisplayName(): String
    fun getEffectList(): List<IEffectInfo>
}
