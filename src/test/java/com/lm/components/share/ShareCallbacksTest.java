package com.lm.components.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.garreza.plus.share.ShareConfig;
import com.lm.components.share.core.ShareCallback;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.hotsoon.HSSRActivity;
import com.lm.components.share.qq.QQShareActivity;
import com.lm.components.share.qq.QqShareTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the QQ and Hotsoon apps return for a share reaches ShareManager.onShareResult
 * (observed here through the one callback ShareManager keeps; the app sets none).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbacksTest {

    private final List<String> results = new ArrayList<>();
    private Application app;

    @Before
    public void observeShareResults() {
        app = RuntimeEnvironment.getApplication();
        ShareManager.getInstance().setCallback(new ShareCallback() {
            @Override
            public void onShareResult(int code, String msg) {
                results.add(code + ":" + msg);
            }
        });
    }

    private QQShareActivity shareImageToQq() {
        Intent intent = new Intent(app, QQShareActivity.class)
                .putExtra(QQShareActivity.TYPE, QqShareTypes.TYPE_IMAGE)
                .putExtra(QQShareActivity.FILE_PATH, "/sdcard/a.jpg");
        return Robolectric.buildActivity(QQShareActivity.class, intent).setup().get();
    }

    @Test
    public void qqSharesResultReachesShareManager() {
        // QQ not installed: the share fails at once.
        QQShareActivity first = shareImageToQq();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith(ShareCallback.CODE_FAILURE + ":"));
        assertTrue(first.isFinishing());

        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        QQShareActivity activity = shareImageToQq();
        Intent toQq = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(qq, toQq.getComponent());
        assertEquals(5, toQq.getIntExtra("req_type", 0));
        assertEquals("/sdcard/a.jpg", toQq.getStringExtra("imageLocalUrl"));

        shadowOf(activity).receiveResult(toQq, Activity.RESULT_OK,
                new Intent().putExtra("key_response", "{\"ret\":0}"));
        assertEquals(ShareCallback.CODE_SUCCESS + ":share_qq", results.get(1));
        assertTrue(activity.isFinishing());

        QQShareActivity cancelled = shareImageToQq();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(ShareCallback.CODE_CANCEL + ":share_qq", results.get(2));
    }

    @Test
    public void qqShareCarriesTheAppsQqAppId() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        Intent toQq = shadowOf(shareImageToQq()).getNextStartedActivityForResult().intent;
        assertEquals(ShareConfig.QQ_APP_ID, toQq.getStringExtra("appid"));
    }

    @Test
    public void hotsoonResponseReachesShareManager() {
        Bundle response = new Bundle();
        response.putInt("hs_resp_respcode", -2);
        Robolectric.buildActivity(HSSRActivity.class, new Intent(app, HSSRActivity.class).putExtras(response)).setup();
        response.putInt("hs_resp_respcode", 0);
        Robolectric.buildActivity(HSSRActivity.class, new Intent(app, HSSRActivity.class).putExtras(response)).setup();
        assertEquals(2, results.size());
        assertTrue(results.get(0).startsWith(ShareCallback.CODE_CANCEL + ":"));
        assertTrue(results.get(1).startsWith(ShareCallback.CODE_SUCCESS + ":"));
    }
}
