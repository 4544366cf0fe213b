/*
 * Shared push-click helpers. handleClickIntent extracts a post-back string, resolves a message id,
 * tracks the click with MessageAppManager and reports it. startLoadingPage opens the loading page
 * by action with the deep link attached. reportClickPush flattens a PushMessage into a string map
 * for a click_push event. launchFromPush chains reporting and the loading page for callers that
 * already hold a parsed message.
 */
package com.lorsavia.lite.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.push.model.PushMessage;
import com.lm.components.utils.ParseUtils;
import com.ss.android.pushmanager.client.MessageAppManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    private static final String TAG = "TouTiaoPushHelper";

    /**
     * Reports the click, then opens the loading page with new-task and clear-task flags and an
     * empty parent page name.
     */
    public static void launchFromPush(Context activity2, int event_type, int message_id, PushMessage pushMessage) {

        reportClickPush(pushMessage);
        startLoadingPage(activity2, pushMessage.body.deepLink, false, "");
    }

    /**
     * Returns the post-back string so callers can reuse it. The message id comes from the parsed
     * post-back first.
     */
    static String handleClickIntent(Context activity, Intent intent, Intent actionView) {
        Logger2.info(TAG, intent.toString());
        String postBackString = extractExtraStr(intent);
        Logger2.info(TAG, "postBack" + postBackString);
        PushMessage pushMessage = new PushMessage(postBackString);
        int msgId = pushMessage.id;
        // An id of 0 falls back to the msg_id extra, as a String or an Integer. For example, "42"
        // gives 42. Any exception while parsing leaves it at 0.
        if (msgId == 0) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {

                try {
                    Object value = bundle.get(PushConstants.MSG_ID_EXTRA);
                    if (value instanceof String) {
                        msgId = Integer.valueOf((String) value);
                    } else if (value instanceof Integer) {
                        msgId = (Integer) value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (actionView != null) {
            actionView.putExtra("key.intent.deeplink.name", pushMessage.body.groupId);
        }

        MessageAppManager.inst().trackClickPush(activity, msgId, true, postBackString, null);
        reportClickPush(pushMessage);
        return postBackString;
    }

    /**
     * 将extra_str解析出来
     */
    private static String extractExtraStr(Intent intent) {
        // The extra_str extra is used as is. Otherwise the extra_str query parameter of the intent
        // data is wrapped as a JSON object under the key extra_str. When that data URI has no such
        // parameter, org.json drops the null value and the result is "{}", which is non-empty, so
        // the open_url step is not reached.
        String extra_str = intent.getStringExtra("extra_str");
        if (TextUtils.isEmpty(extra_str)) {
            //尝试通过url 直接传的参数解析
            Uri uri = intent.getData();
            if (null != uri) {
                extra_str = uri.getQueryParameter("extra_str");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("extra_str", extra_str);
                    extra_str = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // Runs only when both earlier sources gave nothing. It reads the same parameter from the
        // open_url extra and wraps it the same way.
        if (TextUtils.isEmpty(extra_str)) {
            //尝试通过open_url 的参数解析
            String openUrl = intent.getStringExtra("open_url");
            if (openUrl != null) {
                Uri uri = Uri.parse(openUrl);
                if (uri != null) {
                    extra_str = uri.getQueryParameter("extra_str");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("extra_str", extra_str);
                        extra_str = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return extra_str;
    }

    /**
     * Targets the loading page by action string with the default category. Task flags are added
     * only when bNeedNewTask is false. The deep-link, category and name extras are added only for
     * a non-empty link.
     */
    static void startLoadingPage(Context context, String deepLink, boolean bNeedNewTask, String parentPageName) {
        Intent activity1 = new Intent();
        activity1.putExtra("launch_case", "launch_app");
        activity1.putExtra("is_push", true);
        if (!bNeedNewTask) {
            activity1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity1.addCategory(Intent.CATEGORY_DEFAULT);
        activity1.setAction("com.garreza.plus.login.LoadPageActivity");
        if (!ParseUtils.isEmpty(deepLink)) {
            activity1.putExtra("deep_link", deepLink);
            activity1.putExtra("key.intent.deeplink.category", "push_deeplink");
            activity1.putExtra("key.intent.deeplink.name", parentPageName);
        }


        Logger2.info(TAG, "push startLoadingPage mDLUrl:" + deepLink);
        context.startActivity(activity1);
    }

    /**
     * Numeric settings become strings by concatenation with "", so a badge of 3 is stored as "3".
     * The capacity of 9 matches the nine keys put.
     */
    public static void reportClickPush(PushMessage pushMessage) {
        Map<String, String> map = new HashMap<>(9);
        map.put("title", pushMessage.body.title);
        map.put("sound", pushMessage.settings.sound);
        map.put("image_url", pushMessage.settings.imageUrl);
        map.put("image_type", "" + pushMessage.settings.imageType);
        map.put("deep_link", pushMessage.body.deepLink);
        map.put("content", pushMessage.body.content);
        map.put("badge", "" + pushMessage.settings.badge);
        map.put("group_id", pushMessage.body.groupId);
        map.put("jsonData", pushMessage.jsonData);
        PageReporter.reportMapEvent("click_push", map);
    }
}
