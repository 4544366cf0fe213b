package com.garreza.plus.scoreguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The store-rating prompt after saving a picture: it shows only once the user has saved seven
 * pictures and opened the app on three days within a week, at most every 30 days, and never again
 * after a rating or two cancels. (The prompt earned by saves on the camera page from the start:
 * RatingPromptBootTest; here the rules it cannot reach, the device clock being the real one.)
 */
@RunWith(RobolectricTestRunner.class)
public class SaveStatsReporterTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Activity activity;
    private KeyValueStore store;

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = KeyValueStore.getInstance();
        // As at the app's start: reads come from the cache, which writes update at once.
        store.preloadAll();
        // The store outlives a test, so every key the prompt reads starts from a known value.
        store.setInt("sys_already_scored", 0);
        store.setInt("sys_score_guide_cancel_times", 0);
        store.setInt("sys_picture_save_times", 0);
        store.setLong("sys_score_guide_last_show_time", 0L);
        store.setString("sys_daily_active_time", "");
    }

    private void activeOn(long... days) {
        StringBuilder list = new StringBuilder();
        for (long day : days) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(1_700_000_000_000L + day * DAY);
        }
        store.setString("sys_daily_active_time", list.toString());
    }

    private Dialog showIfNeeded(SaveStatsReporter reporter) {
        Dialog before = ShadowDialog.getLatestDialog();
        reporter.showScoreGuideIfNeeded();
        ShadowLooper.idleMainLooper();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }

    @Test
    public void promptWaitsForEnoughSavesAndActiveDays() {
        SaveStatsReporter reporter = new SaveStatsReporter(activity);
        for (int i = 0; i < 7; i++) {
            reporter.increaseSaveTimes();
        }
        // Three days of use, but over more than a week.
        activeOn(0, 3, 8);
        assertEquals(null, showIfNeeded(reporter));
    }

    @Test
    public void feedbackCountsAsCancelAndTwoCancelsEndThePrompts() {
        SaveStatsReporter reporter = new SaveStatsReporter(activity);
        store.setInt("sys_picture_save_times", 7);
        activeOn(0, 1, 2);

        Dialog first = showIfNeeded(reporter);
        // The prompt's own text over the dialog's Cancel: this button asks for feedback.
        assertEquals(activity.getString(R.string.score_guide_dialog_cancel),
                ((TextView) first.findViewById(R.id.btn_confirm_dialog_cancel)).getText().toString());
        CameraPageBoot.tap(first, first.findViewById(R.id.btn_confirm_dialog_cancel));
        assertFalse(first.isShowing());
        assertEquals(1, store.getInt("sys_score_guide_cancel_times", 0));
        Intent feedback = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (feedback == null) {
            feedback = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.garreza.plus.open.web.webjs.WebJSActivity", feedback.getAction());

        store.setLong("sys_score_guide_last_show_time", 0L);
        Dialog second = showIfNeeded(reporter);
        assertNotSame(first, second);
        second.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(2, store.getInt("sys_score_guide_cancel_times", 0));

        store.setLong("sys_score_guide_last_show_time", 0L);
        assertEquals(null, showIfNeeded(reporter));
    }

    @Test
    public void ratingEndsThePromptsForGood() {
        SaveStatsReporter reporter = new SaveStatsReporter(activity);
        store.setInt("sys_picture_save_times", 7);
        activeOn(0, 1, 2);

        Dialog dialog = showIfNeeded(reporter);
        CameraPageBoot.tap(dialog, dialog.findViewById(R.id.btn_confirm_dialog_ok));

        assertEquals(1, store.getInt("sys_already_scored", 0));
        store.setLong("sys_score_guide_last_show_time", 0L);
        assertSame(null, showIfNeeded(reporter));
    }
}
