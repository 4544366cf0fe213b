package com.garreza.plus.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import com.garreza.plus.R;
import com.garreza.plus.camera.PrivacyFragment;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.uimodule.view.TitleBar;
import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Test helper: the way a user reaches the camera page. The app boots (the manifest's
 * application), the launcher starts and hands over to the home menu, whose Camera button is
 * tapped; the activity that tap starts comes up. The permissions given are those the user has
 * allowed in the system's dialog before.
 */
public final class CameraPageBoot {

    private CameraPageBoot() {
    }

    public static ActivityController<MainActivity> open(String... allowed) throws Exception {
        ActivityController<MainActivity> page = camera(home(allowed));
        // A new user first sees the privacy page over the camera, and agrees.
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyFragment && fragment.isAdded()) {
                tap(page.get(), ((TitleBar) fragment.getView().findViewById(R.id.title_bar)).getSubmitBtn());
                idle(2);
            }
        }
        return page;
    }

    /** The app boots and the launcher hands over to the home menu, which comes up. */
    public static Activity home(String... allowed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh process: Robolectric's sandbox keeps the app's key-value store (a process
        // singleton, the legal choice among its keys) from an earlier case of the class; the
        // process starts with one over this case's files instead.
        AppContextHolder2.init(app);
        Class<?> store = Class.forName(KeyValueStore.class.getName() + "$SingletonHolder");
        ((Handler) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(store, "INSTANCE"), "handler")).getLooper().quitSafely();
        ReflectionHelpers.setStaticField(store, "INSTANCE", ReflectionHelpers.callConstructor(KeyValueStore.class));
        // The app's start preloads the store once a JVM (AppCreateInitTask runs once): preload this one.
        KeyValueStore.getInstance().preloadAll();
        AppBoot.boot(AppBoot.manifestApplication());
        if (allowed.length > 0) {
            shadowOf(app).grantPermissions(allowed);
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = null;
        for (int i = 0; i < 4 && next != null && home == null; i++) {
            Activity started = start(next).get();
            if (started instanceof MainMyActivity) {
                home = started;
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        if (home == null) {
            throw new AssertionError("the launcher did not reach the home menu");
        }
        return home;
    }

    /** The home menu's Camera is tapped; the camera page it starts comes up. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> camera(Activity home) throws Exception {
        tap(home, button(home, "Camera"));
        return (ActivityController<MainActivity>) start(shadowOf(home).getNextStartedActivity());
    }

    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle(2);
        return controller;
    }

    /** The home menu's button that shows the given text. */
    public static Button button(Activity home, String text) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("the home menu has no button " + text);
    }

    /** A finger's tap on the activity's window at the view's centre (see tap(View, View)). */
    public static void tap(Activity activity, View view) {
        tap(activity.getWindow().getDecorView(), view);
    }

    /** A finger's tap on the dialog's window at the view's centre (see tap(View, View)). */
    public static void tap(Dialog dialog, View view) {
        tap(dialog.getWindow().getDecorView(), view);
    }

    /**
     * A finger's tap on a window (its decor view) at the view's centre, once the main looper has
     * idled; then the looper runs until the view has answered (a list's row does once its pressed
     * state has shown).
     */
    public static void tap(View window, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        touch(window, view);
        for (long end = System.currentTimeMillis() + 60000; view.isPressed() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same finger's tap on the activity's window, with the main looper left to the caller (a
     * test that steps the device clock itself, or checks what shows at once).
     */
    public static void touch(Activity activity, View view) {
        touch(activity.getWindow().getDecorView(), view);
    }

    private static void touch(View window, View view) {
        int[] at = reach(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger's drag on the activity's window over the view: down at the first point, moving
     * through the next, up at the last (x, y pairs from the view's top left corner); the main
     * looper runs 50 ms after each.
     */
    public static void drag(Activity activity, View view, float... xy) {
        View window = activity.getWindow().getDecorView();
        int[] at = reach(view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i + 2 < xy.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, at[0] + xy[i], at[1] + xy[i + 1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A finger put down on the activity's window over the view at a fraction of its width, at its
     * middle height, and lifted at another fraction (a swipe when they differ, a tap when not).
     */
    public static void swipe(Activity activity, View view, float from, float to) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * from, y, 0));
        for (int i = 1; i <= 4; i++) {
            float x = at[0] + view.getWidth() * (from + (to - from) * i / 4);
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's long press on the activity's window at x, y from the view's top left corner:
     * down, held past the long-press timeout (held runs then, while the finger is down), up.
     */
    public static void longPress(Activity activity, View view, float x, float y, Runnable held) {
        View window = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = reach(view);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        held.run();
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's place in its window, failing if a finger can't reach it. */
    private static int[] reach(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a finger can't reach " + view + " (shown " + view.isShown() + ")");
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /**
     * Idles, then the device's surfaces report their laid-out size, as a device's SurfaceView
     * does after a layout pass, and idles again.
     */
    public static void settle(Activity activity) {
        idle(1);
        surfaces(activity.getWindow().getDecorView());
        idle(1);
    }

    private static void surfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper and gives the app's threads time until done holds (a minute at most). */
    public static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The first object of the given type that the page's fragments hold, through the app's objects' fields. */
    public static <T> T find(FragmentActivity page, Class<T> type) throws IllegalAccessException {
        return findFrom(page.getSupportFragmentManager().getFragments(), type);
    }

    /** The first object of the given type that the roots are or hold, through the app's objects' fields. */
    public static <T> T findFrom(Collection<?> roots, Class<T> type) throws IllegalAccessException {
        ArrayDeque<Object> todo = new ArrayDeque<Object>(roots);
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        while (!todo.isEmpty()) {
            Object o = todo.poll();
            if (type.isInstance(o)) {
                return type.cast(o);
            }
            for (Class<?> c = seen.add(o) ? o.getClass() : null; c != null && c.getName().startsWith("com."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.getType().isPrimitive() && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        Object v = f.get(o);
                        if (v != null && v.getClass().getName().startsWith("com.")) {
                            todo.add(v);
                        }
                    }
                }
            }
        }
        throw new AssertionError("the page holds no " + type.getSimpleName());
    }
}
