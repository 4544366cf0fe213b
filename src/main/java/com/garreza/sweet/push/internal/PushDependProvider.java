/*
 * Concrete IMessageDepend held as a lazily created, process-wide singleton. It routes push events
 * to the trackEvent of PushServiceLocator's push config, adds language and region to the common
 * request parameters and selects MessageHandlerV21 as the V21 handler class. It also replaces a
 * few of DefaultMessageDepend's defaults, such as the null iPrefix.
 */
package com.garreza.sweet.push.internal;

import android.content.Context;
import android.text.TextUtils;

import com.lm.components.network.ttnet.services.PushServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushDependProvider extends DefaultMessageDepend {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object, and
     * the second null check inside the lock stops two threads from each creating one.
     */
    private volatile static PushDependProvider instance;

    public static PushDependProvider getInstance() {
        if (instance == null) {
            synchronized (PushDependProvider.class) {
                if (instance == null) {
                    instance = new PushDependProvider();
                }
            }
        }
        return instance;
    }

    private PushDependProvider() {

    }

    @Override
    public void onEvent(Context context, String tag, String label, String category, long progress, long lastProgress, JSONObject extJson) {
        PushServiceLocator.getPushConfig().trackEvent(context, tag, label, category, progress, lastProgress, extJson);
    }

    @Override
    public Map<String, String> extraCommonParams() {
        // Builds a new map on each call from the current PushRegistry language and region.
        return buildLanguageParams();
    }

    @Override
    public void onClickNotPassThroughNotification(Context context, int type, String obj, int from, String extra) {

    }

    @Override
    public Class<?> getMessageHandlerV21Class() {
        return MessageHandlerV21.class;
    }

    @Override
    public boolean allowInterceptRedbadgeMessage() {
        return true;
    }

    @Override
    public boolean usePushStaticReceivers() {
        return true;
    }

    @Override
    public String getGcmPayloadName() {
        return "payload";
    }

    @Override
    public String iPrefix() {
        // Overrides the inherited null with a fixed host string.
        return "http://i.push-service.example";
    }

    @Override
    public void onEventV3(String event, JSONObject params) {

    }

    /**
     * Never returns null: empty values are left out, and an exception keeps whatever was added
     * before it. For example, language "en" with an empty region yields {app_language=en}.
     */
    private static Map<String, String> buildLanguageParams() {
        Map<String, String> params = new HashMap<>();
        try {
            String language = com.lm.components.push.core.PushRegistry.getInstance().getLanguage();
            String region = com.lm.components.push.core.PushRegistry.getInstance().getRegion();
            if (!TextUtils.isEmpty(language)) {
                params.put("app_language", language);
            }

            if (!TextUtils.isEmpty(region)) {
                params.put("app_region", region);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
