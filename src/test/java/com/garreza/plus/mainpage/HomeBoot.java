package com.garreza.plus.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garreza.plus.start.AppBoot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the way a user reaches the home menu and the pages after it. The app boots (the
 * manifest's application), the launcher starts and each page it routes to comes up until the home
 * menu; after that each page comes up with the intent that the page before started.
 */
public final class HomeBoot {

    private HomeBoot() {
    }

    /** The home menu, with the permissions given that the user has allowed before. */
    public static MainMyActivity home(String... allowed) throws Exception {
        // The app's api host is this machine (a closed port), unless the test serves one there.
        if (System.getProperty("sweetcam.api.host") == null) {
            System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        }
        Application app = RuntimeEnvironment.getApplication();
        AppBoot.boot(AppBoot.manifestApplication());
        shadowOf(app).grantPermissions(allowed);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < 4 && next != null; i++) {
            Activity started = start(next).get();
            if (started instanceof MainMyActivity) {
                return (MainMyActivity) started;
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        throw new AssertionError("the launcher did not reach the home menu");
    }

    /** The page the given one started last (null if none), come up with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : (ActivityController<T>) start(intent);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name)
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        CameraPageBoot.idle(2);
        return controller;
    }
}
