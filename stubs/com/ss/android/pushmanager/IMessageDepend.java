// Stand-in for the push SDK's IMessageDepend (outside SDK, not served): the host's hooks the push
// client calls (events, server prefixes, handler class, third-party channel configs).
package com.ss.android.pushmanager;

import android.content.Context;
import android.util.Pair;

import com.ss.android.message.IPushLifeCycleListener;

import org.json.JSONObject;

import java.util.Map;

public interface IMessageDepend {
    IPushLifeCycleListener getIPushLifeCycleListener();

    String getSessionKey();

    Map<String, String> localPushParamsNeeded();

    Map<String, String> extraCommonParams();

    String iPrefix();

    String siPrefix();

    String srvPrefix();

    String apiPrefix();

    String filterUrl(Context context, String url);

    void handleException(Throwable t);

    int checkHttpRequestException(Throwable throwable, String[] url);

    void handleUpdateSenderResponse(boolean success, String deviceId, String type, String property);

    void handleNotifyStatusResponse(boolean isPushAllow, String notifyStatusUrl, String token);

    void onTokenSendResponse(int errCode, int desc, String rawResponse, int notifyType, String extra);

    void tryHookInit(Context appContext);

    void sendMonitor(Context context, String categoryName, JSONObject jsonObject);

    Pair<String, String> getMiPushConfig();

    Pair<String, String> getMzPushConfig();

    Pair<String, String> getAliyunPushConfig();

    void onEvent(Context context, String category, String tag, String label, long value, long extValue,
                 JSONObject extJson);

    void onEventV3(String event, JSONObject params);

    void onClickNotPassThroughNotification(Context context, int type, String obj, int from, String extra);

    Class<?> getMessageHandlerV21Class();

    boolean allowInterceptRedbadgeMessage();

    boolean usePushStaticReceivers();

    String getGcmPayloadName();
}
