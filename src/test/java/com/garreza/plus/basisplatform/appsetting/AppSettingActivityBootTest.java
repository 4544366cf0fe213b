package com.garreza.plus.basisplatform.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.basisplatform.log.LogShareActivity;
import com.garreza.plus.basisplatform.notifysetting.NotiSetActivity;
import com.garreza.plus.command.CommandActivity;
import com.garreza.plus.command.STActivity;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.HomeBoot;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.upload.UploadInfoManager;
import com.garreza.plus.uimodule.preference.TextPreference;
import com.garreza.plus.uimodule.view.SettingItem;
import com.garreza.plus.webjs.WebJSActivity;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.event.CameraPreviewSizeChangeEvent;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.preview.effect.EffectController;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The settings pages as a user works them: the app starts at the launcher, the home
 * menu's Settings opens the settings, then its rows and switches, the notification page (no tip
 * mark, a plain divider line), the links, send logs, log in and the command page behind six taps
 * on About; each page comes up with the intent the page before started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityBootTest {

    private ActivityController<AppSettingActivity> settings;
    private AppSettingActivity activity;
    private KeyValueStore store;
    private MainMyActivity home;

    @Before
    public void setUp() throws Exception {
        home = HomeBoot.home(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        store = KeyValueStore.getInstance();
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Settings"));
        ShadowDialog.reset();
        settings = HomeBoot.next(home);
        activity = settings.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Preference pref(int keyRes) {
        return activity.findPreference(activity.getString(keyRes));
    }

    private void toggle(int keyRes) {
        CameraPageBoot.tap(activity.getWindow().getDecorView(), shownRow(activity, keyRes).findViewById(com.garreza.plus.uimodule.R.id.switch_btn));
    }

    /** A finger's tap on the row as the list shows it. */
    private void tap(int keyRes) {
        CameraPageBoot.tap(activity.getWindow().getDecorView(), shownRow(activity, keyRes));
    }

    /**
     * The row the settings list shows for the preference of the key; a finger drags the list
     * (through the window) until the row is whole in view. The other boot tests that tap a
     * settings row use it too.
     */
    public static View shownRow(AppSettingActivity settings, int keyRes) {
        Preference preference = settings.findPreference(settings.getString(keyRes));
        assertNotNull(settings.getString(keyRes), preference);
        ListView list = settings.getListView();
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        int index = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                index = i + list.getHeaderViewsCount();
            }
        }
        assertTrue("not in the list: " + preference.getKey(), index >= 0);
        View window = settings.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            idle();
            View child = list.getChildAt(index - list.getFirstVisiblePosition());
            if (index >= list.getFirstVisiblePosition() && child != null && child.getTop() >= 0 && child.getBottom() <= list.getHeight()) {
                return child;
            }
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            float y = at[1] + list.getHeight() / 2f;
            // Down when the row is above the view or cut at its top, else up.
            boolean above = index < list.getFirstVisiblePosition() || (child != null && child.getTop() < 0);
            float dy = (above ? 1 : -1) * list.getHeight() / 3f;
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y + dy, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        throw new AssertionError("the list does not show " + preference.getKey());
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachSwitchStoresItsValueWhereItIsRead() throws Exception {
        toggle(R.string.basis_platform_water_mark_key);
        assertEquals("empty", SettingPresenter.getWatermarkState());
        toggle(R.string.basis_platform_water_mark_key);
        assertEquals("default", SettingPresenter.getWatermarkState());

        toggle(R.string.basis_platform_acne_spot_key);
        assertEquals("false", store.getString("sys_setting_acne_spot", "true"));

        // Remove makeup starts on; off turns the preview's male makeup on.
        assertFalse(EffectController.isMaleMakeupEnabled());
        toggle(R.string.basis_platform_delete_makeup_key);
        assertEquals(0, store.getInt("sys.delete.makeup.flag", 1));
        assertTrue(EffectController.isMaleMakeupEnabled());

        toggle(R.string.basis_platform_mirror_switch_key);
        assertEquals(0, store.getInt("sys.mirror.switch.flag", 1));

        toggle(R.string.chat_end_not_share);
        assertEquals(1, store.getInt(20114, 0));

        // HQ: stored, and the camera preview is told its size changes.
        final List<SdkEvent> posted = new ArrayList<>();
        EventCenter.getInstance().register(CameraPreviewSizeChangeEvent.ID, new EventListener() {
            @Override
            public boolean onEvent(SdkEvent event) {
                posted.add(event);
                return false;
            }
        });
        toggle(R.string.basis_platform_camera_setting_key);
        assertEquals(1, store.getInt(20171, 0));
        toggle(R.string.basis_platform_camera_setting_key);
        assertEquals(0, store.getInt(20171, 1));
        assertEquals(2, posted.size());

        // The experience plan: on needs the dialog's consent, then the upload switch reads it.
        assertFalse(UploadInfoManager.isUploadSwitchOn());
        toggle(R.string.basis_platform_str_add_user_plan_key);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof AddUserPlanDialog);
        CameraPageBoot.tap(consent.getWindow().getDecorView(), consent.findViewById(R.id.tv_confirm));
        assertTrue(UploadInfoManager.isUploadSwitchOn());
        toggle(R.string.basis_platform_str_add_user_plan_key);
        assertFalse(UploadInfoManager.isUploadSwitchOn());

        // Clear cache zeroes its counter and shows the emptied caches' size.
        final TextPreference clear = (TextPreference) pref(R.string.basis_platform_clear_cache_key);
        tap(R.string.basis_platform_clear_cache_key);
        assertEquals(0, store.getInt(20204, -1));
        CameraPageBoot.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0.0M".equals(String.valueOf(clear.getSummary()));
            }
        });
    }

    @Test
    public void notificationPageShowsItsRowsAndKeepsItsSwitches() throws Exception {
        tap(R.string.basis_platform_notify_set_key);
        Activity page = HomeBoot.next(activity).get();
        assertTrue(page instanceof NotiSetActivity);
        int[] items = {com.garreza.plus.R.id.item_friend_notification, com.garreza.plus.R.id.item_follow_notification,
                com.garreza.plus.R.id.item_fans_notification, com.garreza.plus.R.id.item_live_notification,
                com.garreza.plus.R.id.item_sound_notification, com.garreza.plus.R.id.item_shake_notification,
                com.garreza.plus.R.id.item_night_notification};
        // each row's switch is tagged by its row's key
        int[] keys = {com.garreza.plus.R.string.friend_notification, com.garreza.plus.R.string.follow_user_notification,
                com.garreza.plus.R.string.fans_notification, com.garreza.plus.R.string.live_notification,
                com.garreza.plus.R.string.sound_notification, com.garreza.plus.R.string.shake_notification,
                com.garreza.plus.R.string.night_notifycation};
        for (int i = 0; i < items.length; i++) {
            SettingItem item = page.findViewById(items[i]);
            assertEquals(page.getString(keys[i]), item.getTag());
            String title = ((TextView) item.findViewById(com.garreza.plus.uimodule.R.id.tv_item_title)).getText().toString();
            assertFalse(title, title.isEmpty() || "null".equals(title));
            ToggleButton toggle = item.findViewById(com.garreza.plus.uimodule.R.id.toggle_btn_switch);
            assertEquals(View.VISIBLE, toggle.getVisibility());
            assertEquals(item.getTag(), toggle.getTag());
            // no tip mark; the divider is a plain line along the row's foot
            assertFalse(item.findViewById(com.garreza.plus.uimodule.R.id.iv_tip).isShown());
            ImageView divider = item.findViewById(com.garreza.plus.uimodule.R.id.iv_divider_line);
            assertTrue(divider.isShown() && divider.getDrawable() == null && divider.getBackground() instanceof ColorDrawable);
            assertEquals(item.getHeight(), divider.getBottom());
        }
        SettingItem sound = page.findViewById(com.garreza.plus.R.id.item_sound_notification);
        CameraPageBoot.tap(page.getWindow().getDecorView(), sound.findViewById(com.garreza.plus.uimodule.R.id.toggle_btn_switch));
        assertTrue(sound.isToggleChecked());
        CameraPageBoot.tap(page.getWindow().getDecorView(), sound.findViewById(com.garreza.plus.uimodule.R.id.toggle_btn_switch));
        assertFalse(sound.isToggleChecked());
        // The title bar's back arrow closes the page.
        CameraPageBoot.tap(page, page.findViewById(com.garreza.plus.uimodule.R.id.ll_back));
        assertTrue(page.isFinishing());
    }

    /**
     * Before the app config and the remote settings name theirs (WebJSActivityBootTest serves
     * them), the feedback, terms and privacy rows open the built-in pages; the licences page lists
     * the app's licences; rate opens the store's page.
     */
    @Test
    public void linkRowsOpenWhatTheirNamesSay() throws Exception {
        tap(R.string.basis_platform_feedback_key);
        Intent feedback = nextStarted();
        assertTrue(feedback.getStringExtra("web_js_activity_arg_page_url").startsWith(FeedbackConfig.feedbackUrlSg + "?lan="));
        assertEquals(WebJSActivity.class.getName(),
                activity.getPackageManager().resolveActivity(feedback, 0).activityInfo.name);
        tap(R.string.basis_platform_service_key);
        assertEquals(WebUrlsKt.getUserAgreementUrl(), nextStarted().getStringExtra("web_js_activity_arg_page_url"));
        tap(R.string.basis_platform_policy_key);
        assertEquals(WebUrlsKt.getPrivacyPolicyUrl(), nextStarted().getStringExtra("web_js_activity_arg_page_url"));

        tap(R.string.basis_platform_open_source_key);
        Activity licences = HomeBoot.next(activity).get();
        final RecyclerView list = licences.findViewById(R.id.rv_open_source_license);
        CameraPageBoot.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        tap(R.string.basis_platform_market_score_key);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void loginRowShowsItsDialogOnce() {
        assertNull(pref(R.string.basis_platform_logout_key));
        tap(R.string.basis_platform_login_key);
        List<LoginDialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoginDialog) {
                shown.add((LoginDialog) d);
            }
        }
        assertEquals(1, shown.size());
        LoginDialog dialog = shown.get(0);
        assertTrue(dialog.isShowing());
        CameraPageBoot.tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.btn_douyin_login));
        assertFalse(dialog.isShowing());
        // Sign-in is a stand-in that stays logged out: the row stays.
        assertNotNull(pref(R.string.basis_platform_login_key));
    }

    /** A settings page closed with its back arrow is let go once the settings open again. */
    @Test
    public void closedSettingsPageIsNotKeptAlive() throws Exception {
        final WeakReference<AppSettingActivity> closed = new WeakReference<>(activity);
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.left));
        assertTrue(activity.isFinishing());
        settings.pause().stop().destroy();
        // Robolectric keeps every dialog shown so far (and with it its page); a device does not.
        ShadowDialog.reset();
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Settings"));
        settings = HomeBoot.next(home);
        activity = settings.get();
        CameraPageBoot.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                System.gc();
                return closed.get() == null;
            }
        });
    }

    /** Six taps on About open the command page; debug mode brings the send-log row. */
    @Test
    public void commandPageRunsTypedCommandsAndDebugModeSendsLogs() throws Exception {
        for (int i = 0; i < 5; i++) {
            tap(R.string.basis_platform_about_key);
        }
        assertNull(nextStarted());
        tap(R.string.basis_platform_about_key);
        CommandActivity page = (CommandActivity) HomeBoot.next(activity).get();
        EditText input = page.findViewById(com.garreza.plus.R.id.et_command);
        View run = page.findViewById(com.garreza.plus.R.id.btn_run_command);

        input.setText("//versoin");
        CameraPageBoot.tap(page.getWindow().getDecorView(), run);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("//versoin"));
        assertNull(shadowOf(page).getNextStartedActivity());
        input.setText("//version");
        CameraPageBoot.tap(page.getWindow().getDecorView(), run);
        STActivity shown = (STActivity) HomeBoot.next(page).get();
        TextView text = shown.findViewById(com.garreza.plus.R.id.tv_simple_text);
        assertTrue(text.isShown() && text.getText().toString().contains("[verN  ]"));

        assertNull(pref(R.string.basis_platform_send_log_key));
        input.setText("//goindebugmode");
        CameraPageBoot.tap(page.getWindow().getDecorView(), run);
        settings.pause().resume();
        idle();
        tap(R.string.basis_platform_send_log_key);

        // Without QQ the page says so and closes.
        LogShareActivity noQq = (LogShareActivity) HomeBoot.next(activity).get();
        assertTrue(shown(noQq.getWindow().getDecorView(), "请先安装QQ"));
        CameraPageBoot.tap(noQq.getWindow().getDecorView(), noQq.getWindow().getDecorView().findViewById(com.garreza.plus.uimodule.R.id.btn_positive));
        idle();
        assertTrue(noQq.isFinishing());

        // With QQ the app's log files go into a zip handed to QQ.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        // The app's logger writes its file on its own thread.
        CameraPageBoot.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] logs = new File(Constants.logsDir).list();
                return logs != null && Arrays.toString(logs).contains(".hot");
            }
        });
        tap(R.string.basis_platform_send_log_key);
        final LogShareActivity share = (LogShareActivity) HomeBoot.next(activity).get();
        // The zip is made on a background thread, then the chooser starts (the latest started activity).
        CameraPageBoot.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult started = shadowOf(share).peekNextStartedActivityForResult();
                return started != null && Intent.ACTION_CHOOSER.equals(started.intent.getAction());
            }
        });
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        Intent toQq = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        File[] zips = new File(Constants.volatileCacheDir).listFiles();
        assertEquals(1, zips.length);
        List<String> names = new ArrayList<>();
        ZipFile zipFile = new ZipFile(zips[0]);
        for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
            names.add(e.nextElement().getName());
        }
        zipFile.close();
        assertFalse(names.isEmpty());
        for (String name : names) {
            assertTrue(name, new File(Constants.logsDir, name).isFile());
        }
    }
}
