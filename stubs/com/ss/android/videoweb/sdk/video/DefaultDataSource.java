// Stand-in for the video web SDK's DefaultDataSource (outside SDK, not served): the engine's
// data source for a plain url; the url handed in is the one fetched.
package com.ss.android.videoweb.sdk.video;

import com.ss.ttvideoengine.DataSource;

import java.util.Map;

public class DefaultDataSource implements DataSource {
    private final String mUrl;

    public DefaultDataSource(String url) {
        mUrl = url;
    }

    @Override
    public String apiForFetcher(Map<String, String> params, int apiVersion) {
        return mUrl;
    }
}
