/*
 * Adapts a RequestBuilder into the video engine's DataSource, so the engine gets its fetch URL
 * from the request's player type, video id, start position, category and ad id.
 */
package com.alvabex.common.videocore.core.playback;

import com.alvabex.common.videocore.core.playback.base.PresenterApi;
import com.alvabex.common.videocore.util.UrlHelper;
import com.ss.ttvideoengine.DataSource;

import java.util.Map;

public class VideoDataSource<T> implements DataSource {

    private PresenterApi.RequestBuilder<T> request;

    public VideoDataSource() {
    }

    public VideoDataSource(PresenterApi.RequestBuilder<T> request) {
        this.request = request;
    }

    public PresenterApi.RequestBuilder<T> getRequest() {
        return request;
    }

    public void setRequest(PresenterApi.RequestBuilder<T> request) {
        this.request = request;
    }

    @Override
    public String apiForFetcher(Map<String, String> params, int required) {
        // With no request an empty string is returned; the required argument is not read, and
        // params are passed through to UrlHelper.
        if (request == null)
            return "";
        return UrlHelper.buildUrl(request.getPlayerType(), request.getVideoId(), request.getStartPosition(), request.getCategory(), request.getAdId(), params);
    }
}
