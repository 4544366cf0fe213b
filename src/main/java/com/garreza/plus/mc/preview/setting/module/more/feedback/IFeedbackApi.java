/*
 * Declares three HTTP endpoints for the bytedance retrofit2 client, which builds the calls from
 * these annotations. Two are multipart POSTs that send a map of parts, and one is a GET that sends
 * a map of query parameters. Each takes an int as its first argument and returns its response as
 * Call<String>.
 */
package com.garreza.plus.mc.preview.setting.module.more.feedback;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface IFeedbackApi {
    String UPLOAD_IMAGE_PATH = "/2/data/upload_image/";
    String POST_MESSAGE_PATH = "/feedback/1/post_message/";
    String FEEDBACK_LIST_PATH = "/feedback/3/list/";

    @POST(UPLOAD_IMAGE_PATH)
    @Multipart
    Call<String> uploadImage(@MaxLength int aid, @PartMap Map<String, h> partMap);

    @Multipart
    @POST(POST_MESSAGE_PATH)
    Call<String> postMessage(@MaxLength int aid, @PartMap Map<String, h> partMap);

    @GET(FEEDBACK_LIST_PATH)
    Call<String> feedbackList(@MaxLength int aid, @QueryMap(OV = true) Map<String, String> params);
}
