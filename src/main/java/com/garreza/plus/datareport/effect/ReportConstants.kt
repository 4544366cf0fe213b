/*
 * Groups integer stage and level constants; STAGE_6 and STAGE_6_ALT both hold 6, so a comparison
 * cannot tell them apart.
 */
package com.garreza.plus.datareport.effect

public object ReportConstants {
    const val STAGE_1 = 1
    const val STAGE_2 = 2
    const val STAGE_3 = 3
    const val STAGE_4 = 4

    const val STAGE_5 = 5
    const val STAGE_6 = 6
    const val STAGE_6_ALT = 6
    const val STAGE_7 = 7

    const val LEVEL_1 = 1
    const val LEVEL_2 = 2
    const val LEVEL_3 = 3
    const val LEVEL_4 = 4
    const val LEVEL_5 = 5
}
