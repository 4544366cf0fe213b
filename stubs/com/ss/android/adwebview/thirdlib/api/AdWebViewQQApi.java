// Stand-in for the ad web view SDK's QQ share interface (outside SDK, not served).
package com.ss.android.adwebview.thirdlib.api;

import android.content.Context;

public interface AdWebViewQQApi {
    boolean supportShareToQQ(Context context);

    void shareToQzone(Context context, String shareTitle, String shareContent, String imageUrl, String targetUrl,
                      String sourceName, String extraObject);

    void shareToQQ(Context context, String shareTitle, String shareContent, String imageUrl, String targetUrl,
                   String sourceName, String extraObject);
}
