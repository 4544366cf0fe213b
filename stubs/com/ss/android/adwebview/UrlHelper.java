// Stand-in for the ad web view SDK's UrlHelper (outside SDK, not served): the hop interception
// of a landing page's second jump asks an ad service whether to stop the jump. No ad service is
// rebuilt, so no jump is intercepted and the page loads whatever url it is handed.
package com.ss.android.adwebview;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

class UrlHelper {
    static boolean shouldInterceptAdHop(Context context, WebView webView, long adId, String logExtra,
                                        int interceptFlag, String url, Handler handler, WapStatHelper statHelper) {
        return false;
    }
}
