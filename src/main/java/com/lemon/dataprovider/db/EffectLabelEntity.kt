package com.lemon.dataprovider.db

/**
 * 标签数据类
 */
data class EffectLabelEntity(
    var labelId: Long,
    val displayName: String,
    val reportName: String,
    val effectList: List<Long>?
)
