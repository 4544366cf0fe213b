// Stand-in for the HotSoon open SDK's HotSoonApi (outside SDK, not served): see HotSoonApiFactory.
package com.ss.android.ugc.live.openapi;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.ugc.live.module.BaseRequest;
import com.ss.android.ugc.live.module.RequestErrrorCallback;
import com.ss.android.ugc.live.module.ShareResponseEventHandler;

public interface HotSoonApi {

    /**
     * One of the HotSoonInstallState values.
     */
    int isSupportedHotSoonAppInstalled();

    void setRequestErrorCallback(RequestErrrorCallback callback);

    /**
     * True when the HotSoon app was started with the request; otherwise the error callback gets a
     * RequestErrorCode value.
     */
    boolean sendShareRequest(Activity activity, BaseRequest request);

    /**
     * True when the intent carried a response, which the handler then gets.
     */
    boolean handleResponseIntent(Intent intent, ShareResponseEventHandler handler);
}
