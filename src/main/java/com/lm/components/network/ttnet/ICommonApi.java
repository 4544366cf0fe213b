/*
 * Declares the three request shapes the network layer can issue through the bytedance retrofit
 * library: a plain GET, a POST carrying a prebuilt body, and a form-encoded POST built from a
 * string field map. All three take the same parameters around the payload, a @MaxLength int, the
 * absolute @Url target, a header list and an @AddCommonParam flag, and type the response body as
 * String.
 */
package com.lm.components.network.ttnet;

import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface ICommonApi {
    @GET
    com.bytedance.retrofit2.c_2<String> get(@MaxLength int max, @Url String url, @HeaderList List<com.bytedance.retrofit2.a.b_2> list, @AddCommonParam boolean addCommonParams);

    @POST
    com.bytedance.retrofit2.c_2<String> postData(@MaxLength int max, @Url String url, @Body h body, @HeaderList List<com.bytedance.retrofit2.a.b_2> list, @AddCommonParam boolean addCommonParams);

    @FormUrlEncoded
    @POST
    com.bytedance.retrofit2.c_2<String> postForm(@MaxLength int max, @Url String url, @FieldMap(OV = true) Map<String, String> fields, @HeaderList List<com.bytedance.retrofit2.a.b_2> list, @AddCommonParam boolean addCommonParams);
}
