package com.garreza.plus.decorate;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.garreza.plus.R;
import com.garreza.plus.scoreguide.ScoreGuideConfirmDialog;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/**
 * Job D1's rating prompt, in a process of its own (the app's start, its activity watch and the
 * day recorder run once a process): the app is used on three days, each time it comes to the
 * front the app notes the day; a save from the decorate page after seven saved pictures asks for
 * a rating.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingPromptBootTest {

    private static int daysOfUse() {
        String days = KeyValueStore.getInstance().getString("sys_daily_active_time");
        return days == null || days.isEmpty() ? 0 : days.split(",").length;
    }

    @Test
    public void afterThreeDaysOfUseASaveAsksForARating() throws Exception {
        AppBoot.bootWithLifecycle("com.garreza.plus.data.FuApplication");
        KeyValueStore.getInstance().preloadAll();
        KeyValueStore.getInstance().setInt("sys_picture_save_times", 7);
        // Three days of use: the app comes to the front and goes again; the phone's day moves
        // with its time zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String day : new String[]{"Etc/GMT+12", "UTC", "Pacific/Kiritimati"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(day));
                int before = daysOfUse();
                ActivityController<FragmentActivity> use = Robolectric.buildActivity(FragmentActivity.class).setup();
                PictureDecorateFragmentBootTest.await(() -> daysOfUse() == before + 1);
                use.pause().stop().destroy();
            }
        } finally {
            TimeZone.setDefault(zone);
        }
        PictureDecorateFragment decorate = PictureDecorateFragmentBootTest.open(
                new PictureDecorateFragmentBootTest.CameraPage(), Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));

        decorate.getView().findViewById(R.id.btn_decorate_save).performClick();

        PictureDecorateFragmentBootTest.await(() -> ShadowDialog.getLatestDialog() instanceof ScoreGuideConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
