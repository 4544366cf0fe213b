/*
 * Holds a server reply: error number, message, tips defaulting to empty, typed payload and the raw
 * response.
 */
package com.lm.component.api.passport.verify

import com.bytedance.retrofit2.SsResponse

@ResponseData
data class ResponseResult<T> constructor(
    var errNo: Int,
    var message: String,
    var errTips: String = "",
    var data: T?,
    var rawResponse: SsResponse<ResponseResult<T>>
) {
    /**
     * Builds the text by hand with snake_case labels; null data prints as null through
     * StringBuilder.append.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ResultData(")
        sb.append("err_no=")
        sb.append(this.errNo)
        sb.append(", message=")
        sb.append(this.message)
        sb.append(", err_tips=")
        sb.append(this.errTips)
        sb.append(", data=")
        sb.append(this.data)
        sb.append(", rawResponse=")
        sb.append(this.rawResponse)
        sb.append(')')
        return sb.toString()
    }
}
