/*
 * Wraps a label's numeric id, report name, display name and effects as an EffectGroup, comparing
 * and hashing all four fields together.
 */
package com.lemon.dataprovider.effect

import com.lemon.dataprovider.EffectGroup
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.util.NullSafeEquals
import java.util.Arrays

/**
 * 特效标签实现类
 */
data class EffectLabelImpl(
    private val id: Long,
    private val reportName: String,
    private val displayName: String,
    private val effectList: List<IEffectInfo>
) : EffectGroup {

    override fun getDisplayName(): String = displayName

    /**
     * The group id exposed to callers is the report name, not the numeric id.
     */
    override fun getId(): String = reportName

    /**
     * The numeric id doubles as the update time.
     */
    override fun getUpdateTime(): Long = id

    override fun getEffectList(): List<IEffectInfo> = effectList

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals this one.
        if (other == null || javaClass != other.javaClass) return false
        other as EffectLabelImpl

        return NullSafeEquals.equals(id, other.id) &&
            NullSafeEquals.equals(reportName, other.reportName) &&
            NullSafeEquals.equals(displayName, other.displayName) &&
            NullSafeEquals.equals(effectList, other.effectList)
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id, reportName, displayName, effectList))
    }
}
