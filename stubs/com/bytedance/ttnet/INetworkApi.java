// Stand-in for the TTNet client's own INetworkApi service (outside SDK, not served).
package com.bytedance.ttnet;

import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.c_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;

import java.util.Map;

public interface INetworkApi {
    @Streaming
    @GET
    c_2<g> downloadFile(@AddCommonParam boolean addCommonParams, @MaxLength int maxLength,
                        @Url String url, @QueryMap(OV = true) Map<String, String> queryMap);
}
