package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garreza.plus.datareport.common.ReportEventBuffer;
import com.garreza.plus.share.ShareType;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import kotlin.Pair;

/** Job D3 (share a photo): the share reports of the picture and video decorate pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareConfigTest {

    @Before
    public void setUp() {
        FuCore.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        ReportEventBuffer.INSTANCE.clear();
    }

    /** The reporter sends on its own thread; before the report service starts, events wait in the buffer. */
    private static Map<String, String> awaitMapEvent(String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Object[] events = ReportEventBuffer.INSTANCE.getMapEvents().toArray();
            for (Object o : events) {
                @SuppressWarnings("unchecked")
                Pair<String, Map<String, String>> e = (Pair<String, Map<String, String>>) o;
                if (e.getFirst().equals(name)) {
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
