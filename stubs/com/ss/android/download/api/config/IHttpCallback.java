// Stand-in for the download SDK's IHttpCallback (outside SDK, not served).
package com.ss.android.download.api.config;

public interface IHttpCallback {
    void onResponse(String response);

    void onError(Throwable throwable);
}
