// Stand-in for the ad web view SDK's default QQ api (outside SDK, not served): no QQ SDK is
// here, so sharing to QQ is not supported and a share request does nothing.
package com.ss.android.adwebview.thirdlib.api;

import android.content.Context;

public class DefaultWebViewQQApi implements AdWebViewQQApi {
    @Override
    public boolean supportShareToQQ(Context context) {
        return false;
    }

    @Override
    public void shareToQzone(Context context, String shareTitle, String shareContent, String imageUrl,
                             String targetUrl, String sourceName, String extraObject) {
    }

    @Override
    public void shareToQQ(Context context, String shareTitle, String shareContent, String imageUrl,
                          String targetUrl, String sourceName, String extraObject) {
    }
}
