package com.alvabex.common.videocore.core.playback;

import com.alvabex.common.videocore.core.playback.base.VideoPlayer;
import com.alvabex.common.videocore.util.UrlHelper;
import com.ss.ttvideoengine.DataSource;

import java.util.Map;

/**
 * The engine's data source for a play request: the fetch URL from the request's source type,
 * video id and start position, plus the engine's params.
 */
public class RequestDataSource<T> implements DataSource {
    private final VideoPlayer.PlayRequest<T> request;

    public RequestDataSource(VideoPlayer.PlayRequest<T> request) {
        this.request = request;
    }

    @Override
    public String apiForFetcher(Map<String, String> params, int apiVersion) {
        if (request == null) {
            return "";
        }
        return UrlHelper.buildUrl(request.getSourceType(), request.getVideoId(), request.getStartPosition(),
                null, 0, params);
    }
}
