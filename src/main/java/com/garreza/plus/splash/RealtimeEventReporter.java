/*
 * Sends one ad event through AppLog. A caller sets the fields it needs on a RealtimeEventBuilder,
 * calls build() to freeze them into a reporter, and then calls report(). report() assembles a
 * fresh ext object from extJson and logExtra on each call and hands it, with the application
 * context from AppContextHolder, to AppLog.onEvent. Fields the caller never sets stay null, or 0
 * for the two longs.
 */
package com.garreza.plus.splash;

import com.garreza.sweet.common.app.AppContextHolder;
import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one ad event to AppLog at once (the download library's v3 events). The event carries
 * its log_extra inside the ext json, as the ad events of AppLog do; a missing category is "umeng".
 */
class RealtimeEventReporter {
    private final String category;
    private final String tag;
    private final String label;
    private final long adId;
    private final long extValue;
    private final String logExtra;
    private final JSONObject extJson;

    /**
     * Copies the builder's values once, so setters called after build() do not reach this
     * reporter. The extJson object itself is shared by reference; it is copied only inside
     * report().
     */
    private RealtimeEventReporter(RealtimeEventBuilder builder) {
        category = builder.category == null ? "umeng" : builder.category;
        tag = builder.tag;
        label = builder.label;
        adId = builder.adId;
        extValue = builder.extValue;
        logExtra = builder.logExtra;
        extJson = builder.extJson;
    }

    /**
     * Safe to call more than once: each call starts from a new ext, so log_extra is never added
     * twice and earlier calls leave nothing behind.
     */
    void report() {
        // A copy, so the caller's json is not changed by the log_extra put here.
        JSONObject ext = new JSONObject();
        try {
            if (extJson != null) {
                // A round trip through toString() gives an independent copy of the whole json
                // tree, not just the top level.
                ext = new JSONObject(extJson.toString());
            }
            if (logExtra != null) {
                ext.put("log_extra", logExtra);
            }
        } catch (JSONException e) {
            // The event is still sent after this error, with whatever ext held when it happened,
            // possibly still an empty object.
            SplashLog.e("realtime event: bad ext json " + e.getMessage());
        }
        // adId and extValue go out as 0 when their setters were never called.
        AppLog.onEvent(AppContextHolder.getInstance().getContext(), category, tag, label, adId, extValue, ext);
    }

    /**
     * Each setter stores its value and returns this, so calls chain; a later call to the same
     * setter replaces the earlier value.
     */
    static class RealtimeEventBuilder {
        private String category;
        private String tag;
        private String label;
        private long adId;
        private long extValue;
        private String logExtra;
        private JSONObject extJson;

        RealtimeEventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        RealtimeEventBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        RealtimeEventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        RealtimeEventBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        RealtimeEventBuilder setExtValue(long extValue) {
            this.extValue = extValue;
            return this;
        }

        RealtimeEventBuilder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        RealtimeEventBuilder setExtJson(JSONObject extJson) {
            this.extJson = extJson;
            return this;
        }

        /**
         * Each call makes a separate reporter from the builder's current values, so one builder
         * can produce several events.
         */
        RealtimeEventReporter build() {
            return new RealtimeEventReporter(this);
        }
    }
}
