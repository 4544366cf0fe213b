/*
 * Base IMessageDepend that answers much of the interface with neutral defaults (null values, an
 * empty session key, an unchanged URL and empty callbacks), so a subclass overrides only what it
 * needs. It stays abstract, so members it leaves undefined, such as onEvent, which
 * PushDependProvider overrides, must come from a subclass.
 */
package com.garreza.sweet.push.internal;

import android.content.Context;
import android.util.Pair;

import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.pushmanager.IMessageDepend;

import java.util.Map;

import org.json.JSONObject;

public abstract class DefaultMessageDepend implements IMessageDepend {

    @Override
    public IPushLifeCycleListener getIPushLifeCycleListener() {
        return null;
    }

    @Override
    public String getSessionKey() {
        // Returns an empty string rather than null, unlike the other string members here.
        return "";
    }

    @Override
    public Map<String, String> localPushParamsNeeded() {
        return null;
    }

    @Override
    public String iPrefix() {
        return null;
    }

    @Override
    public String siPrefix() {
        return null;
    }

    @Override
    public String srvPrefix() {
        return null;
    }

    @Override
    public String apiPrefix() {
        return null;
    }

    @Override
    public String filterUrl(Context context, String url) {
        // Passes the URL through unchanged and ignores the context.
        return url;
    }

    @Override
    public void handleException(Throwable t) {

    }

    @Override
    public int checkHttpRequestException(Throwable throwable, String[] url) {
        // Returns 1 for every throwable and URL array, ignoring both arguments.
        return 1;
    }

    @Override
    public void handleUpdateSenderResponse(boolean success, String deviceId, String type, String property) {

    }

    @Override
    public void handleNotifyStatusResponse(boolean isPushAllow, String notifyStatusUrl, String token) {

    }

    @Override
    public void onTokenSendResponse(int errCode, int desc, String rawResponse, int notifyType, String extra) {

    }

    @Override
    public void tryHookInit(Context appContext) {

    }

    @Override
    public void sendMonitor(Context context, String categoryName, JSONObject jsonObject) {

    }
    /**
     * Each vendor config getter here returns null instead of a pair.
     */
    @Override
    public Pair<String, String> getMiPushConfig() {
        return null;
    }

    @Override
    public Pair<String, String> getMzPushConfig() {
        return null;
    }

    @Override
    public Pair<String, String> getAliyunPushConfig() {
        return null;
    }
}
