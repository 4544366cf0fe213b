// Stand-in for the download SDK's DownloadNetworkFactory (outside SDK, not served).
package com.ss.android.download.api.config;

import java.util.Map;

public interface DownloadNetworkFactory {
    void execute(String method, String url, Map<String, Object> params, IHttpCallback callback);
}
