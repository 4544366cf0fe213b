// Stand-in for the push SDK's MessageAppManager (outside SDK, not served): keeps the host's
// message context and the latest app-log headers; there is no push server, so nothing is
// registered or sent, and a tracked click is recorded through the host's IMessageDepend.
package com.ss.android.pushmanager.client;

import android.content.Context;

import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.IMessageDepend;
import com.ss.android.pushmanager.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MessageAppManager {
    private static final MessageAppManager sInstance = new MessageAppManager();

    private volatile IMessageContext messageContext;
    private final Map<String, String> appLogHeaders = new HashMap<>();

    public static MessageAppManager inst() {
        return sInstance;
    }

    public void initOnApplication(Context context, IMessageContext messageContext) {
        this.messageContext = messageContext;
    }

    public synchronized void handleAppLogUpdate(Context context, Map<String, String> headers) {
        if (headers != null) {
            appLogHeaders.putAll(headers);
        }
    }

    public void trackClickPush(Context context, int msgId, boolean clicked, String postBack, JSONObject extra) {
        IMessageDepend depend = MessageConstants.getIMessageDepend();
        if (depend == null) {
            return;
        }
        JSONObject ext = extra != null ? extra : new JSONObject();
        try {
            ext.put("post_back", postBack);
        } catch (JSONException ignored) {
        }
        depend.onEvent(context, "umeng", "apn", clicked ? "click" : "show", msgId, 0, ext);
    }
}
