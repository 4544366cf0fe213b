/*
 * Boots the app under Robolectric and walks through its screens. It creates the manifest's
 * application through AppBoot when that class exists, grants the permissions the manifest
 * requests, then starts the launcher activity and each activity the app starts next, up to
 * MAX_SCREENS. Each activity is set up, the main looper is idled, and its window is drawn to a
 * numbered PNG. The walk stops when no further start is recorded, when no activity answers an
 * intent, or at the limit, and it logs each step to standard output.
 */
package com.garreza.plus.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric, its host here: the manifest's application is created
 * (attachBaseContext and onCreate run), then the launcher activity starts and each activity
 * that the app starts next comes to the front in turn. Each screen is drawn to
 * target/screens/NN-Activity.png. Run by scripts/start.sh; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Caps the walk, so screens that keep starting one another stop after eight.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String appName = AppBoot.manifestApplication();
        // Without the application class, the walk goes on with Robolectric's own application.
        if (appName == null) {
            log("the manifest's application is not in the build yet: the application started alone");
        } else {
            AppBoot.boot(appName);
            log("application " + appName + " created: attachBaseContext and onCreate ran (package "
                    + app.getPackageName() + ")");
        }
        // The launcher intent comes from the package manager; null ends the run after the
        // application step.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (next == null) {
            log("no launcher activity is in the build yet: stopping after the application");
            return;
        }
        // The user allows what the manifest asks for, so the system's permission screen, which
        // is not the app's, does not come up.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
            log("permissions granted: " + asked.length);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter numbers the files from 01. The loop ends at the cap or when the previous
        // screen started nothing.
        for (int i = 1; next != null && i <= MAX_SCREENS; i++) {
            String name = activityOf(app, next);
            if (name == null) {
                log("no activity in the build answers " + next);
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // Idling the main looper runs posted work, such as a follow-on start, before the
            // screen is drawn and the next start is read.
            shadowOf(Looper.getMainLooper()).idle();
            log("front: " + name);
            File png = new File(dir, String.format("%02d-%s.png", i, cls.getSimpleName()));
            save(activity, png);
            log("screen saved: " + png.getPath());
            // Takes the next start the application recorded; null ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * An explicit component names the class directly. Otherwise the package manager resolves the
     * intent, and null means no activity in the build answers it.
     */
    private static String activityOf(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The root is measured and laid out at the display's full size before drawing, so the
        // drawn view fills the bitmap instead of keeping a size it was never given.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is passed, although PNG is lossless and the value has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void log(String line) {
        // The fixed prefix sets these lines apart in the run's output.
        System.out.println("[start] " + line);
    }
}
