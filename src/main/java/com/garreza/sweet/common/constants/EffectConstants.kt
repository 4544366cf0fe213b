/*
 * Holds two effect service host addresses and five category name strings for effects.
 */
package com.garreza.sweet.common.constants

object EffectConstants {
    const val HOST = "https://effect.service.example"
    const val BOE_HOST = "http://effect.service.boe-gateway.example"

    const val CATEGORY_BEAUTY = "beauty"
    const val CATEGORY_FILTER = "filter"
    const val CATEGORY_DEFAULT  = "default" //原图
    const val CATEGORY_MAKEUP = "makeup"
    const val CATEGORY_POSE = "pose"
}
