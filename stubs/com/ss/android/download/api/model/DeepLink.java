// Stand-in for the download SDK's DeepLink (outside SDK, not served): an ad's open url and its
// web fallback.
package com.ss.android.download.api.model;

public class DeepLink {
    private final String mOpenUrl;
    private final String mWebUrl;
    private final String mWebTitle;

    public DeepLink(String openUrl, String webUrl, String webTitle) {
        mOpenUrl = openUrl;
        mWebUrl = webUrl;
        mWebTitle = webTitle;
    }
}
