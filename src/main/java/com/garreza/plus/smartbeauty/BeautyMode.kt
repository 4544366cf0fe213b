/*
 * Declares eight named modes as constants, with no data or behaviour.
 */
package com.garreza.plus.smartbeauty

enum class BeautyMode {
    MODE_NO_TIP, MODE_TIP_NO_FACE, MODE_TIP_MOVE_FACE, MODE_ADJUST_FACE, MODE_KEEP_STABLE, MODE_CLOSE_CAMERA, MODE_ONE_MORE_PERSON, MODE_SCAN_SUCCESS
}
