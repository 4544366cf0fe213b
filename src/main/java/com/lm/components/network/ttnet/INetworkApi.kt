/*
 * Declares HTTP calls as annotated methods for a Retrofit-style client, where each call takes its
 * full URL plus query, header and payload arguments and returns a c_2 typed by the response.
 * Downloads are streamed GETs yielding c_2<g>, while the other calls yield c_2<String>. The posts
 * send a Gson JsonObject, form fields, an h body, or multipart parts.
 */
package com.lm.components.network.ttnet

import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.c.h
import com.bytedance.retrofit2.c_2
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.PartMap
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.google.gson.JsonObject

interface INetworkApi {
    @Streaming
    @GET
    fun downloadFile(@AddCommonParam xCommon: Boolean, @MaxLength maxLen: Int, @Url url: String, @HeaderList headerList: List<b_2>, @QueryMap(OV = true) queryMap: Map<String, String>): c_2<g>

    @Streaming
    @GET
    fun downloadFile(@AddCommonParam xCommon: Boolean, @MaxLength maxLen: Int, @Url url: String, @QueryMap(OV = true) queryMap: Map<String, String>, @HeaderList headerList: List<b_2>, @ExtraInfo requestContext: Any): c_2<g>

    @GET
    fun doGet(@AddCommonParam xCommon: Boolean, @MaxLength maxLen: Int, @Url url: String, @QueryMap(OV = true) queryMap: Map<String, String>, @HeaderList headerList: List<b_2>, @ExtraInfo requestContext: Any): c_2<String>

    /**
     * This doPost sends the JsonObject as the request body; the overload below instead encodes
     * params as form fields.
     */
    @POST
    fun doPost(@MaxLength maxLen: Int, @Url url: String, @Body body: JsonObject, @HeaderList headers: List<b_2>, @ExtraInfo requestContext: Any): c_2<String>

    /**
     * Here query goes into the URL and params into the form-encoded body, so the same key may
     * appear in both.
     */
    @FormUrlEncoded
    @POST
    fun doPost(@MaxLength maxLength: Int, @Url url: String, @QueryMap query: Map<String, String>, @FieldMap(OV = true) params: Map<String, String>, @HeaderList headers: List<b_2>, @ExtraInfo requestContext: Any): c_2<String>

    @POST
    fun postBody(@MaxLength maxLen: Int, @Url url: String, @QueryMap(OV = true) queryMap: Map<String, String>, @Body body: h, @HeaderList headerList: List<b_2>): c_2<String>

    /**
     * Each partMap entry becomes one named multipart part holding an h value.
     */
    @POST
    @Multipart
    fun postMultiPart(@MaxLength maxLen: Int, @Url url: String, @QueryMap(OV = true) queryMap: Map<String, String>, @PartMap partMap: Map<String, h>, @HeaderList headerList: List<b_2>): c_2<String>
}
