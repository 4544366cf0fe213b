/*
 * Receives ad events, each with a tag, label, ad id, event id and extra JSON.
 */
package com.ss.android.videoweb.sdk;

import android.content.Context;

import org.json.JSONObject;

public interface IAdEventListener {
    void onAdEvent(Context context, String tag, String label, long adId, long eventId, JSONObject logExtra);
}
