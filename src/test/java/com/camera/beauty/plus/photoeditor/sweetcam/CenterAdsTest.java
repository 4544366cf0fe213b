package com.camera.beauty.plus.photoeditor.sweetcam;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.garreza.plus.mainpage.CameraPageBoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The ad mediation wrapper over the mediation stand-in, which never fills: the exit
 * placement still closes the app, and a stored purchase keeps every ad and dialog away (the start's
 * and the home menu's gift ad are MainMyActivityBootTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class CenterAdsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("pref_a", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Runs the main looper until the dismiss tasks (background, then main thread) are done. */
    private static void settle() throws Exception {
        CameraPageBoot.until(() -> {
            AsyncTask<?, ?, ?> dismiss = ReflectionHelpers.getStaticField(CenterAds.class, "mDismissTask");
            return dismiss == null || dismiss.getStatus() == AsyncTask.Status.FINISHED;
        });
    }

    @Test
    public void exitPlacementFinishesTheActivityEvenWithoutAnAd() throws Exception {
        CenterAds.start(activity);
        settle();

        CenterAds.showAds(activity, "exit_app");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitPlacementFinishesTheScreenItIsAskedFrom() throws Exception {
        CenterAds.start(activity);
        settle();
        Activity later = Robolectric.buildActivity(Activity.class).setup().get();

        CenterAds.showAds(later, "exit_app");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(later.isFinishing());
    }

    @Test
    public void purchaseKeepsTheLoadingDialogAway() throws Exception {
        CenterAds.setBilling(activity, true);
        ShadowDialog.reset();

        CenterAds.start(activity);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
