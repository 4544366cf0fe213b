package com.garreza.plus.settings.push

import com.google.gson.annotations.SerializedName

/**
 * 控制Push开关
 */
data class PushConfig(
    /**
     * daemon 开关
     */
        @SerializedName("daemonMonitoEnable")
        var daemonMonitoEnable: Int = 0,

    /**
     * 是否给push授权
     */
    @SerializedName("pushEnable")
    var pushEnable: Int = 1,


    /**
     * 是否开启JobSchedule 机制
     */
    @SerializedName("jobSchedule")
    var jobSchedule: Int = 0,

    /**
     * 是否适配nativeProcess原生进程
     */
    @SerializedName("nativeProcessEnable")
    var nativeProcessEnable: Int = 0,

    /**
     * 是否适配一像素activity
     */
    @SerializedName("onePixelEnable")
    var onePixelEnable: Int = 0
)
