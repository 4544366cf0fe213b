package com.lorsavia.lite.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garreza.plus.R;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.router.RouterUtils;
import com.garreza.plus.splash.web.JsWebFragment;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.webjs.WebJSActivity;
import com.lm.components.network.ttnet.services.PushServiceLocator;
import com.ss.android.newmedia.message.MessageReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A push message handed to the push service the app's push config names is posted as
 * a notification; its tap goes through NotifyActivity, which reports the click and opens the load
 * page with the message's open_url as the deep link; an open_url naming a web page ends on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageBootTest {

    @Test
    public void messageNotifiesAndItsTapOpensTheLoadPageWithTheOpenUrl() throws Exception {
        Application app = AppBoot.boot("com.garreza.plus.data.FuApplication");
        @SuppressWarnings("unchecked")
        Class<? extends MessageReceiverService> serviceClass =
                (Class<? extends MessageReceiverService>) PushServiceLocator.getPushCore().getPushServiceClass();
        MessageReceiverService service = Robolectric.buildService(serviceClass).create().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with neither title nor text posts nothing.
        service.onHandMessage(app, 0, "{\"id\":40,\"open_url\":\"sweetcam://main\"}", 6, null);
        assertEquals(0, shadowOf(nm).size());

        String message = "{\"id\":41,\"title\":\"New looks\",\"text\":\"Try the summer styles\","
                + "\"open_url\":\"sweetcam://main?tab=style\",\"group_id\":\"g7\"}";
        service.onHandMessage(app, 0, message, 6, null);
        Notification notification = shadowOf(nm).getNotification(41);
        assertEquals("New looks", shadowOf(notification).getContentTitle().toString());

        // The tap.
        ShadowLog.clear();
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(NotifyActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent load = shadowOf(app).getNextStartedActivity();
        assertEquals("com.garreza.plus.login.LoadPageActivity", load.getAction());
        assertTrue(load.getBooleanExtra("is_push", false));
        assertEquals("sweetcam://main?tab=style", load.getStringExtra("deep_link"));
        assertEquals("g7", load.getStringExtra("key.intent.deeplink.name"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The click is reported with the message's post-back.
        boolean clickReported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            clickReported |= item.msg.contains("apn") && item.msg.contains("click") && item.msg.contains("New looks");
        }
        assertTrue(clickReported);
        assertFalse(load.getBooleanExtra("from_notification", false));

        // A message whose open_url names a web page: its tap ends on that page, after the home menu.
        service.onHandMessage(app, 0, "{\"id\":42,\"title\":\"Tonight\",\"text\":\"Live looks\","
                + "\"open_url\":\"sweetcam://web/page?url=http%3A%2F%2F127.0.0.1%3A9%2Fnews.html\"}", 6, null);
        shadowOf(nm).getNotification(42).contentIntent.send();
        Robolectric.buildActivity(NotifyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(LoadPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> started = new ArrayList<>();
        Intent open = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            open = RouterUtils.WEB_JS_ACTIVITY.equals(next.getAction()) ? next : open;
        }
        assertTrue(started.toString(), started.contains(MainMyActivity.class.getName()) && open != null);
        WebJSActivity web = Robolectric.buildActivity(WebJSActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        JsWebFragment page = (JsWebFragment) web.getSupportFragmentManager().findFragmentById(R.id.js_webview_container);
        assertEquals("http://127.0.0.1:9/news.html", shadowOf(page.getAdWebView()).getLastLoadedUrl());
    }
}
