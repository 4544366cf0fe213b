package com.alvabex.common.videocore.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds the play-info URL the engine fetches a video's streams from. The base address is a
 * setting (setApiBase); it defaults to a placeholder host.
 */
public class UrlHelper {
    public static final String DEFAULT_API_BASE = "https://video-api.example/video/play/v1";
    private static volatile String apiBase = DEFAULT_API_BASE;

    public static void setApiBase(String base) {
        apiBase = TextUtils.isEmpty(base) ? DEFAULT_API_BASE : base;
    }

    public static String getApiBase() {
        return apiBase;
    }

    /**
     * base?sp=..&video_id=..&start=..[&category=..][&ad_id=..] plus every param. A null or empty
     * video id gives an empty string; the category and ad id are added only when set.
     */
    public static String buildUrl(int sp, String videoId, long startPosition, String category, long adId,
                                  Map<String, String> params) {
        if (TextUtils.isEmpty(videoId)) {
            return "";
        }
        Uri.Builder builder = Uri.parse(apiBase).buildUpon()
                .appendQueryParameter("sp", String.valueOf(sp))
                .appendQueryParameter("video_id", videoId)
                .appendQueryParameter("start", String.valueOf(Math.max(0, startPosition)));
        if (!TextUtils.isEmpty(category)) {
            builder.appendQueryParameter("category", category);
        }
        if (adId > 0) {
            builder.appendQueryParameter("ad_id", String.valueOf(adId));
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null
                        && !"video_id".equals(entry.getKey())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }
}
