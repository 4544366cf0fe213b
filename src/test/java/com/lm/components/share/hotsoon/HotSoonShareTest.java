package com.lm.components.share.hotsoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lm.components.share.core.ShareParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HotSoonShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HSSRActivity callback(Intent intent) {
        return Robolectric.buildActivity(HSSRActivity.class, intent).create().get();
    }

    @Test
    public void callbackShowsTheResultOfTheShareAndFinishes() {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), HSSRActivity.class);
        unknown.putExtra("hs_resp_respcode", -42);
        HSSRActivity activity = callback(unknown);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callbackWithoutAResponseShowsNothing() {
        HSSRActivity activity = callback(new Intent(RuntimeEnvironment.getApplication(), HSSRActivity.class));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoShareWithoutTheAppToastsNotInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = folder.newFile("clip.mp4");

        new HotSoonShareHelper().shareVideo(ShareParams.create(activity, video.getPath(), "t", "t", null));
        assertEquals("火山小视频未安装", ShadowToast.getTextOfLatestToast());

        assertFalse(HotSoonShareHelper.checkHotSoonInstalled(activity));
        assertEquals("未安装火山小视频", ShadowToast.getTextOfLatestToast());
    }
}
