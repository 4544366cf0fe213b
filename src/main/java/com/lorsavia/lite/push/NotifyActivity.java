/*
 * Acts as a pass-through screen for push notification taps: it reads a numeric source code from
 * the launching intent's extras and picks a route from it. Each route builds an ACTION_VIEW intent
 * in a new task, or hands off to PushHelper, to open the target screen. Each route then closes
 * this activity after a 200 ms delay on the main looper. getDeepLinkUri supplies the link every
 * route uses. A route that rejects the intent returns false, and loadPushData then calls finish at
 * once, as it also does when the intent has no extras.
 */
package com.lorsavia.lite.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.garreza.plus.uimodule.fragment.TipsHostActivity;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.push.model.PushMessage;
import com.ss.android.pushmanager.client.MessageAppManager;

public class NotifyActivity extends TipsHostActivity {
    private static final String TAG = "NotifyActivity";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notify_layout;
    }

    @Override
    protected void initContent(FrameLayout mainContentContainer, Bundle savedInstanceState) {
        loadPushData();
    }

    private void loadPushData() {
        Intent intent = getIntent();
        Logger2.info(TAG, "loadPushData");
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            Object value = bundle.get(PushConstants.MESSAGE_FROM_EXTRA);
            // The value -1 is kept when the extra is missing or is neither a String nor an
            // Integer, which sends the intent to the default branch; for example, a string extra
            // "5" parses to 5 and takes the first route.
            int from_notification = -1;
            if (value instanceof String) {
                from_notification = Integer.valueOf((String) value);
            } else if (value instanceof Integer) {
                from_notification = (Integer) value;
            }

            switch (from_notification) {
                case 1:
                case 5:
                case 6:
                    // A false return means nothing was launched, so the activity finishes
                    // immediately; on true, the route's own delayed runnable finishes it.
                    if (!startUmengChannel(intent)) finish();
                    break;
                case 7:
                    //hua wei
                    if (!startHuaweiChannel(intent)) finish();
                    break;
                case 10:
                    //Oppo
                    if (!startOppoChannel(intent)) finish();
                    break;
                default: {
                    // Missing extras become empty strings, which startDefaultChannel skips through
                    // its isEmpty checks.
                    String category = intent.hasExtra("key.intent.deeplink.category") ? intent.getStringExtra("key.intent.deeplink.category") : "";
                    String name = intent.hasExtra("key.intent.deeplink.name") ? intent.getStringExtra("key.intent.deeplink.name") : "";
                    // This route reports no result, so even with a null link the activity still
                    // closes through the delayed finish below.
                    startDefaultChannel(getDeepLinkUri(), category, name);
                    break;
                }
            }
        } else {
            finish();
        }
    }

    private void startDefaultChannel(String s, String category, String parentPageName) {
        if (s != null) {
            Intent actionView = new Intent(Intent.ACTION_VIEW);
            actionView.setData(Uri.parse(s));
            actionView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(category)) {
                actionView.putExtra("key.intent.deeplink.category", category);
            }
            if (!TextUtils.isEmpty(parentPageName)) {
                actionView.putExtra("key.intent.deeplink.name", parentPageName);
            }
            startActivity(actionView);
            Logger2.debug(TAG, "start default channel");
        }

        // This runs whether or not a link was launched, so this branch never leaves the activity
        // open.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    private boolean startHuaweiChannel(Intent intent) {
        // This route accepts the flag only as a boolean extra, while the code 10 route expects the
        // string "true".
        if (intent.getBooleanExtra(PushConstants.FROM_NOTIFICATION_EXTRA, false)) {
            String uri = getDeepLinkUri();
            Logger2.info(TAG, " uri : " + uri);
            if (null != uri) {
                if (uri.contains("snssdk150121://")) {
                    uri = uri.replace("snssdk150121://", "");
                    uri = Constants.SchemeConfig.appScheme + "://main/" + uri;
                }
                Intent actionView = new Intent(Intent.ACTION_VIEW);
                PushHelper.handleClickIntent(this, getIntent(), actionView);
                Logger2.debug(TAG, "start hua wei channel");
                // The data and flags are set after PushHelper has processed actionView, so the URI
                // built above is what the started intent carries.
                actionView.setData(Uri.parse(uri));
                actionView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                actionView.putExtra("key.intent.deeplink.category", "push_deeplink");
                actionView.putExtra("is_push", true);
                startActivity(actionView);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                return true;
            }
        }
        return false;
    }

    private boolean startOppoChannel(Intent intent) {
        String sDetailInfo = getDeepLinkUri();
        boolean from_notification = false;
        try {
            // Only the exact string "true" counts; a boolean extra or any other text leaves the
            // flag false, and the method returns false.
            from_notification = "true".equals(intent.getStringExtra(PushConstants.FROM_NOTIFICATION_EXTRA));
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        if (from_notification && sDetailInfo != null) {
            Intent actionView = new Intent(Intent.ACTION_VIEW);
            PushHelper.handleClickIntent(this, getIntent(), actionView);
            Logger2.debug(TAG, "start oppo channel");
            // The message id may arrive as an Integer or a numeric String, and the click is
            // tracked with the link before it is rewritten below.
            Object msgIdValue = intent.getExtras().get(PushConstants.MSG_ID_EXTRA);
            if (msgIdValue instanceof Integer || msgIdValue instanceof String) {
                int msg_id = msgIdValue instanceof Integer ? (Integer) msgIdValue : Integer.parseInt((String) msgIdValue);
                MessageAppManager.inst().trackClickPush(this, msg_id, true, sDetailInfo, null);
            }
            if (sDetailInfo.contains("snssdk150121://")) {
                sDetailInfo = sDetailInfo.replace("snssdk150121://", "");
            }

            if (!sDetailInfo.contains("ulike:")) {
                actionView.setData(Uri.parse("ulike://main/" + sDetailInfo));
            } else {
                actionView.setData(Uri.parse(sDetailInfo));
            }
            actionView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            actionView.putExtra("key.intent.deeplink.category", "push_deeplink");
            actionView.putExtra("is_push", true);
            startActivity(actionView);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
            return true;
        }
        return false;
    }

    private boolean startUmengChannel(Intent intent) {
        String deepLinkUri = getDeepLinkUri();
        // This route is taken only when there is no deep link; the target comes from the push
        // payload instead.
        if (intent.getBooleanExtra(PushConstants.FROM_NOTIFICATION_EXTRA, false) && deepLinkUri == null) {
            Logger2.debug(TAG, "start Umeng channel");
            // No target intent is passed here; the returned string is parsed into a PushMessage
            // whose body supplies the deep link and group id for the loading page.
            String postBackString = PushHelper.handleClickIntent(this, getIntent(), null);
            PushMessage pushMessage = new PushMessage(postBackString);
            PushHelper.startLoadingPage(this, pushMessage.body.deepLink, false, pushMessage.body.groupId);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
            return true;
        }
        return false;
    }

    /**
     * Intent data takes priority over the "open_url" extra, and an empty extra becomes null, so
     * callers only need a null check.
     */
    private String getDeepLinkUri() {
        Intent intent = getIntent();
        String deepLinkUri = null;
        if (intent != null) {
            Uri uriData = intent.getData();
            if (uriData == null) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    deepLinkUri = bundle.getString("open_url");
                    if (TextUtils.isEmpty(deepLinkUri)) {
                        deepLinkUri = null;
                    }
                }
            } else {
                deepLinkUri = uriData.toString();
            }
        }
        return deepLinkUri;
    }
}
