package com.lm.component.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.news.common.settings.api.SettingsUpdate;
import com.bytedance.news.common.settings.api.c_2;
import com.bytedance.news.common.settings.api.d_2;
import com.bytedance.news.common.settings.runtime.LocalSettingsStore;
import com.garreza.plus.settings.CommonSettingsManager;
import com.garreza.plus.settings.PushSettings;
import com.garreza.plus.settings.SettingsHolder;
import com.garreza.plus.settings.push.PushConfig;
import com.lm.component.settings.api.SettingsCallbackRegistrar;
import com.lm.component.settings.depend.ISettingsLogger;
import com.lm.component.settings.depend.ISettingsNetwork;
import com.lm.component.settings.impl.SettingsAppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

    private final List<String> requested = new ArrayList<>();
    private volatile String body;

    private final ISettingsNetwork network = new ISettingsNetwork() {
        @Override
        public String fetchSync(String url) {
            requested.add(url);
            return body;
        }

        @Override
        public String resolve(String url) {
            return fetchSync(url);
        }
    };

    private final ISettingsLogger logger = new ISettingsLogger() {
        @Override public void i(String tag, String text) { }
        @Override public void v(String tag, String text) { }
        @Override public void d(String tag, String msg) { }
        @Override public void w(String tag, String msg) { }
        @Override public void w(String tag, String msg, Throwable tr) { }
        @Override public void w(String tag, Throwable tr) { }
        @Override public void e(String tag, String msg) { }
        @Override public void e(String tag, String msg, Throwable tr) { }
        @Override public void e(String tag, Throwable tr) { }
        @Override public boolean debug() { return false; }
    };

    private Context init(String url) {
        Context context = RuntimeEnvironment.getApplication();
        SettingsManager.INSTANCE.init(new SettingsAppContext(context, url, true, true), logger, network);
        return context;
    }

    /** Asks for an update and waits until the listeners are told of it. */
    private d_2 update() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final d_2[] got = new d_2[1];
        final boolean[] armed = {false};
        SettingsCallbackRegistrar listener = new SettingsCallbackRegistrar() {
            @Override
            public void setCallback(d_2 up) {
                // the hub hands its last data to a new listener at once: only the update counts
                if (armed[0]) {
                    got[0] = up;
                    done.countDown();
                }
            }
        };
        SettingsManager.INSTANCE.addListener(listener);
        armed[0] = true;
        SettingsManager.INSTANCE.updateSettings(true);
        assertTrue("no settings update", done.await(1, TimeUnit.MINUTES));
        SettingsManager.INSTANCE.removeListener(listener);
        return got[0];
    }

    @Test
    public void serverSettingsReachTheSettingsGroupsAndAreMergedIntoTheLocalStore() throws Exception {
        Context context = init("http://settings.test/service/settings/v3/");
        PushSettings push = SettingsHolder.getInstance().getSettingsManager().getSettings();
        CommonSettingsManager common = CommonSettingsManager.getInstance();
        assertEquals(1, push.getPushConfig().getPushEnable());

        body = "{\"message\":\"success\",\"data\":{\"app\":{\"push_keepalive\":"
                + "{\"pushEnable\":0,\"jobSchedule\":1},\"maya_alog_config\":\"broken\","
                + "\"old_key\":1},\"default\":{\"u\":1}}}";
        d_2 first = update();
        // the settings request goes out over https even when the address says http
        assertEquals("https://settings.test/service/settings/v3/", requested.get(0));
        assertEquals(1, first.getAppSettings().getInt("old_key"));
        PushConfig config = push.getPushConfig();
        assertEquals(0, config.getPushEnable());
        assertEquals(1, config.getJobSchedule());
        // a stored value that does not parse gives the group's default
        assertEquals(1, common.getPushConfig().getPushEnable());

        body = "{\"message\":\"success\",\"data\":{\"app\":{\"new_key\":2,"
                + "\"maya_alog_config\":{\"pushEnable\":0}}}}";
        update();
        assertEquals(0, common.getPushConfig().getPushEnable());
        // a later update without push_keepalive keeps the stored value
        assertEquals(0, push.getPushConfig().getPushEnable());
        SettingsUpdate stored = LocalSettingsStore.getInstance(context).getSettings("");
        JSONObject app = stored.getAppSettings();
        assertEquals(1, app.getInt("old_key"));
        assertEquals(2, app.getInt("new_key"));
    }

    @Test
    public void onlyASuccessMessageCountsAsSettings() {
        init("https://settings.test/s");
        SettingsRequestService service = new SettingsRequestService();

        body = "{\"message\":\"error\",\"data\":{\"app\":{\"a\":1}}}";
        assertFalse(service.ND().success);
        body = "";
        assertFalse(service.ND().success);
        body = "not json";
        assertFalse(service.ND().success);

        body = "{\"message\":\"success\"}";
        c_2 result = service.ND();
        assertTrue(result.success);
        assertNull(result.bKf.getAppSettings());
    }
}
