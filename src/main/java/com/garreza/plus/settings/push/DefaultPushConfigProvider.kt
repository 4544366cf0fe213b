/*
 * Supplies a new PushConfig holding its default field values whenever CR is called.
 */
package com.garreza.plus.settings.push

import com.bytedance.news.common.settings.api.annotation.a_2

class DefaultPushConfigProvider : a_2 {
    override fun CR() = createDefaultConfig()

    fun createDefaultConfig() = PushConfig()
}
