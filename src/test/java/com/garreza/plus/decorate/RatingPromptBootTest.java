package com.garreza.plus.decorate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.garreza.plus.mainpage.CameraPageBoot.idle;
import static com.garreza.plus.mainpage.CameraPageBoot.tap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.data.FuApplication;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.scoreguide.ScoreGuideConfirmDialog;
import com.garreza.plus.start.AppBoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The rating prompt as a user meets it: the app starts from the launcher to the camera page,
 * where shutter taps take photos and the decorate page's Save keeps them; the user leaves the app
 * and comes back to it on two more days (the phone's day moves with its time zone; the app notes a
 * day each time it comes to the front). Seven saved photos and three days of use within a week
 * earn the prompt: it shows after the first save that has both, not on the first day nor the second.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingPromptBootTest {

    /** The activities the device shows (started, not stopped). */
    private final Set<Activity> shown = new LinkedHashSet<>();

    /** The app started from the launcher to its camera page. */
    private static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraPageBoot.settle(camera.get());
        idle(2);
        return camera;
    }

    /** The next day (the phone's zone moved): the user comes back to the camera page left open. */
    private static void back(ActivityController<MainActivity> camera, String zone) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        camera.restart().resume();
        CameraPageBoot.settle(camera.get());
        idle(2);
    }

    /** The user leaves the app (Home): each activity shown pauses and stops (through the controller that started it). */
    private void leave() {
        for (Activity activity : new ArrayList<>(shown)) {
            ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(activity), "controller");
            controller.pause().stop();
        }
        idle(2);
    }

    private static PictureDecorateFragment decoratePage(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            PictureDecorateFragment found = f instanceof PictureDecorateFragment && f.getView() != null
                    ? (PictureDecorateFragment) f : f == null ? null : decoratePage(f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean prompted() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ScoreGuideConfirmDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** A shutter tap, Save on the decorate page that opens; true when the rating prompt shows then. */
    private static boolean shootAndSave(MainActivity camera) throws Exception {
        tap(camera, camera.findViewById(R.id.btn_shutter));
        PictureDecorateFragment[] page = new PictureDecorateFragment[1];
        CameraPageBoot.until(() -> (page[0] = decoratePage(camera.getSupportFragmentManager().getFragments())) != null);
        View save = page[0].getView().findViewById(R.id.btn_decorate_save);
        tap(camera, save);
        CameraPageBoot.until(save::isSelected);
        boolean prompted = prompted();
        if (!prompted) {
            tap(camera, page[0].getView().findViewById(R.id.btn_decorate_close));
            CameraPageBoot.until(() -> decoratePage(camera.getSupportFragmentManager().getFragments()) == null);
            // the preview shows again: the device's surfaces report their size after that layout pass
            CameraPageBoot.settle(camera);
        }
        return prompted;
    }

    @Test
    public void aSaveOnTheThirdDayOfUseAfterSevenSavesAsksForARating() throws Exception {
        // A device tells the app's own application of its activities' steps.
        AppBoot.relayLifecycle(FuApplication::getInstance);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { shown.add(a); }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { shown.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { shown.remove(a); }
        });
        TimeZone zone = TimeZone.getDefault();
        try {
            // Day one: eight photos saved, the last with seven saves behind it: one day of use only.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            ActivityController<MainActivity> camera = start();
            for (int i = 0; i < 8; i++) {
                assertFalse("prompted on day one, save " + (i + 1), shootAndSave(camera.get()));
            }
            leave();
            // Day two: two days of use.
            back(camera, "UTC");
            assertFalse("prompted on day two", shootAndSave(camera.get()));
            leave();
            // Day three: the save earns the prompt.
            back(camera, "Pacific/Kiritimati");
            assertFalse("prompted before the save", prompted());
            assertTrue("no prompt on day three", shootAndSave(camera.get()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
