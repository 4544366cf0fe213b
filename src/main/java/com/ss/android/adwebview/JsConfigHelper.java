/*
 * Caches per-domain JS SDK config lists fetched from the server. getConfig answers synchronously
 * from an LRU cache of eight domains when the entry is younger than ten minutes; otherwise it
 * starts a fetch on the network executor and returns null. The fetch result is posted to a
 * main-thread handler that stamps and caches the item, then calls the callback if it is still
 * reachable. loadConfig performs the GET and parsing, JsConfigItem holds the parsed lists, and
 * MessageObj carries one result across threads.
 */
package com.ss.android.adwebview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.ss.android.adwebview.base.AdWebViewBaseGlobalInfo;
import com.ss.android.adwebview.base.JsCallResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JsConfigHelper {

    // jsbridge js sdk config拉取地址，field: client_id, partner_domain
    private static final String JS_SDK_CONFIG_URL = "/client_auth/js_sdk/config/v1/";
    private static volatile JsConfigHelper sInstance;
    private static final int MSG_ON_CONFIG_LOADED = 12;

    /**
     * Keyed by domain and limited to eight entries; the least recently used domain is evicted when
     * a ninth is added.
     */
    private final LruCache<String, JsConfigItem> mCache = new LruCache<>(8);
    private Handler mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread, so the cache update and the callback happen there
            // regardless of which executor thread did the fetch.
            if (msg.what == MSG_ON_CONFIG_LOADED && msg.obj instanceof MessageObj) {
                MessageObj msgObj = (MessageObj) msg.obj;
                JsConfigItem configItem = msgObj.configItem;
                ConfigCallback configCallback = msgObj.configCallbackRef.get();
                JsCallResult commonParams = msgObj.callResult;
                int result = 0;
                // Only a parsed item with a domain is cached, and its fetchTime is set here, so
                // the ten-minute window counts from delivery, not from the request.
                if (configItem != null && !TextUtils.isEmpty(configItem.domain)) {
                    configItem.fetchTime = System.currentTimeMillis();
                    mCache.put(configItem.domain, configItem);
                    result = 1;
                }
                // The callback is held weakly; if it has been collected the result is still cached
                // but no one is told. Result code 1 means a config was loaded, 0 means the fetch
                // or parse failed.
                if (configCallback != null) {
                    commonParams.setResultCode(result);
                    configCallback.onConfigLoaded(configItem, commonParams);
                }
                // Reports the message as handled only when a config was cached.
                return result != 0;
            }
            return false;
        }
    });

    static JsConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (JsConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new JsConfigHelper();
                }
            }
        }
        return sInstance;
    }

    private JsConfigHelper() {

    }

    /**
     * Returns the entry regardless of age, so it can hand back config older than the ten-minute
     * window getConfig enforces.
     */
    JsConfigItem getConfigFromCache(String domain) {
        return mCache.get(domain);
    }

    /**
     * Returns the cached item when fresh; in every other case, including an expired entry, it
     * returns null and the callback later receives the outcome. An empty domain returns null
     * without fetching or calling back.
     */
    JsConfigItem getConfig(final String domain, final String appId, final JsCallResult commonParams, final ConfigCallback callback) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        JsConfigItem item = mCache.get(domain);
        // E.g. an item stamped at time t is returned up to t + 599999 ms; from t + 600000 ms a new
        // fetch starts.
        long lastTime = System.currentTimeMillis();
        // 缓存10分钟
        if (item != null && lastTime - item.fetchTime < 10 * 60 * 1000) {
            return item;
        } else {
            AdWebViewBaseGlobalInfo.getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    JsConfigItem item = loadConfig(domain, appId);
                    // Wrapped weakly so a pending fetch does not keep the callback, and whatever
                    // it references, alive.
                    MessageObj msgObj = new MessageObj(new WeakReference<>(callback), item, commonParams);
                    Message msg = Message.obtain(mMainHandler, MSG_ON_CONFIG_LOADED, msgObj);
                    msg.sendToTarget();
                }
            });
        }

        return null;
    }

    /**
     * Returns null for an empty domain or appId, an empty response, a message other than
     * "success", a missing or non-object data field, or any exception; the appId is sent as
     * client_id and the domain as partner_domain.
     */
    private JsConfigItem loadConfig(String domain, String appId) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(appId)) {
            return null;
        }
        JsConfigItem item = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("client_id", appId);
            params.put("partner_domain", domain);
            String resultStr = AdWebViewBaseGlobalInfo.getWebViewNetwork().execute("GET", JS_SDK_CONFIG_URL, params);
            if (TextUtils.isEmpty(resultStr)) {
                return null;
            }
            JSONObject resultObj = new JSONObject(resultStr);
            if ("success".equals(resultObj.optString("message")) && !resultObj.isNull("data")) {
                JSONObject resultDataObj = resultObj.optJSONObject("data");
                if (resultDataObj != null) {
                    item = new JsConfigItem(domain, appId);
                    extractStringList(resultDataObj.optJSONArray("call"), item.callList);
                    extractStringList(resultDataObj.optJSONArray("info"), item.infoList);
                }
            }
        } catch (Exception e) {
            // Any network or JSON failure is only printed, and null flows on to the handler as a
            // failed load.
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Empty strings are skipped, so the call and info lists hold only non-empty entries; a null
     * array or target list leaves nothing added.
     */
    private void extractStringList(JSONArray sourceArray, List<String> resultList) {

        if (sourceArray == null || resultList == null) {
            return;
        }
        int size = sourceArray.length();
        for (int i = 0; i < size; i++) {
            String value = sourceArray.optString(i);
            if (!TextUtils.isEmpty(value)) {
                resultList.add(value);
            }
        }
    }


    static class JsConfigItem {
        final String domain;
        final String appId;
        final List<String> callList = new ArrayList<>();
        final List<String> infoList = new ArrayList<>();
        /**
         * Zero until the main-thread handler stamps it, so an unstamped item would count as
         * expired.
         */
        long fetchTime;

        JsConfigItem(String domain, String appId) {
            // Null domain and appId become empty strings so the fields are never null.
            this.domain = domain == null ? "" : domain;
            this.appId = appId == null ? "" : appId;
        }
    }


    interface ConfigCallback {
        void onConfigLoaded(JsConfigItem item, JsCallResult commonParams);
    }

    static class MessageObj {
        WeakReference<ConfigCallback> configCallbackRef;
        JsConfigItem configItem;
        JsCallResult callResult;

        MessageObj(WeakReference<ConfigCallback> configCallbackRef, JsConfigItem configItem, JsCallResult callResult) {
            this.configCallbackRef = configCallbackRef;
            this.configItem = configItem;
            this.callResult = callResult;
        }
    }
}
