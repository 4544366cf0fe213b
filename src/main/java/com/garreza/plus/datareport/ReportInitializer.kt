package com.garreza.plus.datareport

import android.content.Context

/**
 * 数据汇报初始化器
 */
class ReportInitializer {
    
    /**
     * 当前不做任何初始化
     */
    fun init(context: Context) {
    }
}
