package com.garreza.plus.datareport.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garreza.plus.datareport.extra.ExtraInfoWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo/video shot report that ReportHelper fills and PageReporter sends. */
@RunWith(RobolectricTestRunner.class)
public class ReportParamsTest {

    @After
    public void tearDown() {
        ReportParams.setExtraWriter(null);
    }

    @Test
    public void photoReportCarriesSharedAndPhotoKeysAndCommonKeysWinOverTheWriter() throws Exception {
        ReportParams.setCamera("front");
        ReportParams.setFlash(true);
        ExtraInfoWriter clash = new ExtraInfoWriter() {
            @Override
            public void writeExtraInfo(JSONObject common) throws org.json.JSONException {
                super.writeExtraInfo(common);
                common.put("camera", "from_writer");
            }
        };
        clash.styleId = "look_a";
        ReportParams.setExtraWriter(clash);

        JSONObject photo = ReportParams.buildReportJson(1);

        assertEquals("front", photo.getString("camera"));
        assertEquals("on", photo.getString("flash"));
        assertEquals("look_a", photo.getString("looks"));
        assertEquals(1, ReportParams.lastReportType);
    }

    @Test
    public void videoReportSendsMissingGifFlagAsZeroAndUnknownTypeIsEmpty() throws Exception {
        ReportParams.getVideoParams().isGifEmoji = "";
        JSONObject video = ReportParams.buildReportJson(2);
        assertEquals("0", video.getString("is_gif_emoji"));
        assertFalse(video.has("delay_take"));

        assertEquals(0, ReportParams.buildReportJson(7).length());
    }
}
