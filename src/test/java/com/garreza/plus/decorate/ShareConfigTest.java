package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.garreza.plus.datareport.common.ReportEventBuffer;
import com.garreza.plus.share.ShareType;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;
import com.lm.components.report.Report;
import com.lm.components.report.ReportFacade;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/** Share a photo: the share reports of the picture and video decorate pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareConfigTest {

    /** Events that reach the report service (once it has started, earlier tests may have started it). */
    private static final List<Pair<String, Map<String, String>>> SENT = new ArrayList<>();
    private static boolean listening;

    @Before
    public void setUp() {
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        FuCore.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        if (!listening) {
            listening = true;
            ReportFacade.INSTANCE.addReport(new Report() {
                @Override public void onActivityCreate(Context context) { }
                @Override public void onPause(Context context) { }
                @Override public void onResume(Context context) { }
                @Override public void reportEvent(String eventId, Map<String, String> argument) {
                    synchronized (SENT) {
                        SENT.add(new Pair<>(eventId, argument));
                    }
                }
                @Override public void reportJsonEvent(String eventId, JSONObject argument) { }
                @Override public void reportBundleEvent(String eventId, Bundle bundle) { }
                @Override public void reportHashMapEvent(String eventId, HashMap<String, Object> argument) { }
                @Override public void onEvent(Context context, String category, String tag, String label, Long value, Long extValue, JSONObject params) { }
                @Override public void onEventV3(String event, JSONObject param) { }
                @Override public void onEventV3Bundle(String event, Bundle bundle) { }
            });
        }
        synchronized (SENT) {
            SENT.clear();
        }
        ReportEventBuffer.INSTANCE.clear();
    }

    /** The reporter sends on its own thread: to the report service, or into the buffer before it starts. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> awaitMapEvent(String name) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            List<Object> seen = new ArrayList<>();
            synchronized (SENT) {
                seen.addAll(SENT);
            }
            seen.addAll(java.util.Arrays.asList(ReportEventBuffer.INSTANCE.getMapEvents().toArray()));
            for (Object o : seen) {
                Pair<String, Map<String, String>> e = (Pair<String, Map<String, String>>) o;
                if (e.getFirst().equals(name)) {
                    synchronized (SENT) {
                        SENT.remove(e);
                    }
                    ReportEventBuffer.INSTANCE.getMapEvents().remove(e);
                    return e.getSecond();
                }
            }
            Thread.sleep(10);
        }
        fail("no event " + name);
        return null;
    }

    @Test
    public void pictureShareOutcomesAreReportedUnderTheirOwnStatus() throws Exception {
        PictureShareConfig config = new PictureShareConfig();
        config.onShareSuccess(ShareType.SHARE_TYPE_WECHAT);
        assertEquals("success", awaitMapEvent("pictures_share_status").get("status"));
        config.onShareCancel(ShareType.SHARE_TYPE_WECHAT);
        assertEquals("cancel", awaitMapEvent("pictures_share_status").get("status"));
        config.onShareFailed(ShareType.SHARE_TYPE_WECHAT);
        assertEquals("fail", awaitMapEvent("pictures_share_status").get("status"));
    }

    @Test
    public void shareTargetAndWayAreReportedOnStart() throws Exception {
        new VideoShareConfig(true).onShareStart(ShareType.SHARE_TYPE_QZONE);
        Map<String, String> params = awaitMapEvent("click_shared_where");
        assertEquals("share_qzone", params.get("share_where"));
        assertEquals("long_video", params.get("way"));

        new PictureShareConfig().onShareStart(ShareType.SHARE_TYPE_LINE);
        params = awaitMapEvent("click_shared_where");
        assertEquals("system", params.get("share_where"));
        assertEquals("picture", params.get("way"));
    }
}
