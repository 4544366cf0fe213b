package com.garreza.plus.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the way a user reaches the home menu and the pages after it. The app boots (the
 * manifest's application), the launcher starts and each page it routes to comes up until the home
 * menu; after that each page comes up with the intent that the page before started.
 */
public final class HomeBoot {

    private HomeBoot() {
    }

    /** The home menu, with the permissions given that the user has allowed before (CameraPageBoot.home). */
    public static MainMyActivity home(String... allowed) throws Exception {
        return (MainMyActivity) CameraPageBoot.home(allowed);
    }

    /** The page the given one started last (null if none), come up with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : (ActivityController<T>) CameraPageBoot.start(intent);
    }
}
