/*
 * Registers a factory with the ad web view SDK that, when asked, builds the SDK initializer from
 * app identity, device info, a settings JSON and a set of callbacks. The callbacks bridge the SDK
 * to the app: events go to AppLog and PageReporter, scheme links go to JumpUtil, and QQ sharing
 * goes to ShareHelper. A static default config is parsed once when the class loads and is held in
 * the shared adConfig field. initAdWebView only registers the factory, and the initializer itself
 * is built whenever the manager calls createInitializer.
 */
package com.garreza.plus.splash;

import android.content.Context;
import android.location.Address;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.share.qq.ShareHelper;
import com.ss.android.adwebview.AdWebViewManager;
import com.ss.android.adwebview.base.api.AdWebViewAppInfoGetter;
import com.ss.android.adwebview.base.api.AdWebViewCommonParams;
import com.ss.android.adwebview.base.api.AdWebViewEventLogger;
import com.ss.android.adwebview.base.api.AdWebViewSchemaHandler;
import com.ss.android.adwebview.thirdlib.api.AdWebViewQQApi;
import com.ss.android.adwebview.thirdlib.api.AdWebViewWXAPIFactory;
import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class AdWebViewHelper {
    private static final String TAG = "AdWebViewHelper";
    /**
     * Settings JSON handed to the initializer. It is set from a built-in default at class load and
     * reassigned from the settings store inside createInitializer.
     */
    private static JSONObject adConfig;
    static {
        // The default groups its settings under top-level keys for hop interception, the JS bridge
        // domain list, jump control, SSL error handling and the download bar.
        try {
            adConfig = new JSONObject("{\"ad_track_log_js\":\"//s3.pstatp.com/bytecom/resource/track_log/src/toutiao-track-log.js?ad_id={{ad_id}}\", \"hop_settings\":{\"tt_ad_hop_intercept_white_list_for_emergency\":[], \"tt_ad_hop_intercept_white_list_for_normal\":[], \"tt_ad_landing_page_hop_intercept_enabled\":1, \"tt_emergency_intercept_page_url\":\"https://www.chengzijianzhan.com/tetris/page/1597991905137671/\", \"tt_loading_page_max_duration\":1000, \"tt_server_response_timeout\":500, \"tt_should_enable_emergency_white_list\":0 }, \"is_enable_preload\":1, \"jsbridge_safe_domain_list\":[\"zjurl.cn\", \"fintech-web-test.byted.org\", \"m.xiguavideo.net\", \"m.xiguavideo.cn\", \"m.xiguashipin.net\", \"m.xiguashipin.cn\", \"m.xiguaapp.cn\", \"m.xiguaapp.com\", \"m.toutiao13.com\", \"m.toutiaocdn.cn\", \"m.toutiaocdn.com\", \"m.toutiaocdn.net\", \"m.toutiaoimg.cn\", \"m.toutiao11.com\", \"m.toutiaoimg.com\", \"m.toutiaoimg.net\", \"m.zijiecdn.cn\", \"dcdapp.com\", \"jinritemai.com\", \"ci.byted.org\"], \"jump_settings\":{\"auto_jump_allow_list\":[], \"auto_jump_control_enabled\":1, \"click_jump_control_enabled\":1, \"click_jump_intercept_list\":[], \"click_jump_intercept_tips\":\"无法完成跳转\", \"click_jump_interval\":1000, \"intercept_url_enabled\":0, \"intercept_url_list\":[] }, \"ssl_error_settings\":{\"ssl_error_handle_type\":1, \"ssl_error_internal_hosts\":[\"buyinball.com\"] }, \"download_settings\":{\"landing_page_download_bar_visible\":1, \"use_joke_download_lib\":1 } }");
        } catch (JSONException e) {
            // On a parse failure only the stack trace is printed, so adConfig stays null until
            // createInitializer assigns it.
            e.printStackTrace();
        }
    }

    static void initAdWebView(final Context context) {
        // The factory is stored, not run. The body of createInitializer executes only when the
        // manager requests an initializer, and the context captured here is reused later by the
        // event logger.
        AdWebViewManager.getInstance().setInitializerFactory(new AdWebViewManager.InitializerFactory() {
            @Override
            public AdWebViewManager.AdWebViewSDKInitializer createInitializer() {
                // Reads the settings store's JSON into the shared field, and that value is what
                // the initializer below receives.
                adConfig = TtSettings.getInstance().getJson("");
                AdWebViewManager.AdWebViewSDKInitializer initializer = new AdWebViewManager.AdWebViewSDKInitializer(new AdWebViewCommonParams.Builder()
                        .appContext(AppContextHolder.getInstance().getContext())
                        .appId(AppIds.AID)
                        .appName(SplashAdHelper.APP_NAME)
                        .appVersion(DeviceInfo.getVersionName())
                        .versionCode(String.valueOf(DeviceInfo.getVersionCode(context)))
                        .channel(Constants.CHANNEL)
                        .build(), new AdWebViewAppInfoGetter() {
                    @Override
                    public String getDeviceId() {
                        return AppContextHolder.getInstance().getDeviceId();
                    }

                    // The SDK is given no location and no user id, because both getters return
                    // null.
                    @Override
                    public Address getAddress() {
                        return null;
                    }

                    @Override
                    public String getUserId() {
                        return null;
                    }
                }, new AdWebViewEventLogger() {
                    @Override
                    public void onEvent(String category, String tag, String label, long value, long extValue,
                                        JSONObject extJson) {
                        // Each legacy event is forwarded unchanged to AppLog with the context
                        // captured by initAdWebView, then echoed to the debug log. A null extJson
                        // prints as an empty string.
                        AppLog.onEvent(context, category, tag, label, value, extValue, extJson);
                        Logger2.d(TAG, "onEvent :  category = " + category + " tag = " + tag + " label = " + label
                                + " value = " + value + " ext_value = " + extValue + "" + (extJson == null ? "" : extJson.toString()));

                    }

                    @Override
                    public void onEventV3(String event, JSONObject params) {
                        // V3 events go to PageReporter as a named JSON event instead of to AppLog.
                        PageReporter.getInstance().sendJsonEvent(event, params);
                        Logger2.d(TAG, "onEventV3 :  event = " + event + " params = " + params.toString());
                    }
                }, new AdWebViewSchemaHandler() {
                    @Override
                    public void handleSchema(String schema) {
                        Logger2.i(TAG, "handleSchema : "+ schema);
                        // Links that the web view hands off are opened through JumpUtil, which
                        // rewrites the local scheme prefix and starts a matching activity. Its
                        // boolean result is ignored here.
                        JumpUtil.openScheme(schema);
                    }
                }, adConfig).setWXAPIFactory(
                        new AdWebViewWXAPIFactory() {

                        })
                        .setQQApi(new AdWebViewQQApi() {
                            // The QQ support check and both share calls are passed straight to
                            // ShareHelper with the same arguments.
                            @Override
                            public boolean supportShareToQQ(Context context) {
                                return ShareHelper.supportShareToQQ(context);
                            }

                            @Override
                            public void shareToQzone(Context context, String shareTitle, String shareContent,
                                                     String imageUrl, String targetUrl, String sourceName,
                                                     String extraObject) {
                                ShareHelper.shareToQzone(context, shareTitle, shareContent, imageUrl, targetUrl,
                                        sourceName,
                                        extraObject);
                            }

                            @Override
                            public void shareToQQ(Context context, String shareTitle, String shareContent,
                                                  String imageUrl, String targetUrl, String sourceName,
                                                  String extraObject) {
                                ShareHelper.shareToQQ(context, shareTitle, shareContent, imageUrl, targetUrl,
                                        sourceName,
                                        extraObject);
                            }
                        });
                // Returned with the WX factory and the QQ API applied by the chained setters.
                return initializer;
            }
        });
    }
}
