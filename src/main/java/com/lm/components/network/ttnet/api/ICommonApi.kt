/*
 * Declares three request methods: a form POST, a raw-body POST and a GET. Each takes a maximum
 * length, an @Url target, an optional b_2 header list and a flag for adding common parameters, and
 * each returns c_2 of String. TtNetApiClient obtains one per base URL and passes only the
 * path-and-query part as the url argument.
 */
package com.lm.components.network.ttnet.api

import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.c.h
import com.bytedance.retrofit2.c_2
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url

interface ICommonApi {
    @FormUrlEncoded
    @POST
    fun postForm(
        @MaxLength maxLength: Int,
        @Url url: String,
        @FieldMap(OV = true) params: Map<String, String>?,
        @HeaderList headers: List<b_2>?,
        @AddCommonParam addCommonParams: Boolean
    ): c_2<String>

    @POST
    fun postData(
        @MaxLength maxLength: Int,
        @Url url: String,
        @Body body: h,
        @HeaderList headers: List<b_2>?,
        @AddCommonParam addCommonParams: Boolean
    ): c_2<String>

    @GET
    fun get(
        @MaxLength maxLength: Int,
        @Url url: String,
        @HeaderList headers: List<b_2>?,
        @AddCommonParam addCommonParams: Boolean
    ): c_2<String>
}
