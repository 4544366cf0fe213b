/*
 * Decides when to ask the user to rate the app, and shows that prompt. increaseSaveTimes counts
 * picture saves, stopping at seven. showScoreGuideIfNeeded checks, in order, that the user has not
 * rated, has cancelled fewer than two times, has saved seven times, and was last prompted at least
 * 30 days ago. It also needs three timestamps recorded by DailyActiveRecorder that span less than
 * a week. Confirming opens this app's store page and marks it rated; the feedback button and
 * dismissing each count as a cancel, and every outcome is reported as an event.
 */
package com.garreza.plus.scoreguide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SaveStatsReporter {
    /**
     * Serves as both the cap for the save counter and the threshold, so the stored count stops at
     * 7 and the check passes exactly then.
     */
    private static final int MIN_SAVE_TIMES = 7;

    /**
     * DailyActiveRecorder also uses this as the size of its list, and the check below reads the
     * entry at index MIN_ACTIVE_DAYS - 1, so both must agree.
     */
    static final int MIN_ACTIVE_DAYS = 3;

    static final int MAX_CANCEL_TIMES = 2;

    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 30 * 24 * 60 * 60 = 2,592,000 fits in an int; multiplying by 1000L in long gives
     * 2,592,000,000, which is above Integer.MAX_VALUE.
     */
    private static final long THIRTY_DAYS_MILLIS = 30 * 24 * 60 * 60 * 1000L;

    static final String SEPARATOR = ",";

    /**
     * The Google Play Store app's package; only this market gets the web fallback in
     * launchAppDetail.
     */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    private Context mContext;

    public SaveStatsReporter(Context context) {
        mContext = context;
    }

    public void increaseSaveTimes() {
        int saveTimes = KeyValueStore.getInstance().getInt("sys_picture_save_times", 0);
        if (saveTimes < MIN_SAVE_TIMES) {
            // The pre-increment stores the new count; once 7 is reached, no more writes happen.
            KeyValueStore.getInstance().setInt("sys_picture_save_times", ++saveTimes);
        }
    }

    public void showScoreGuideIfNeeded() {
        //是否已经点击评分，app评分一次以后，都不在提示评分
        int alreadyScored = KeyValueStore.getInstance().getInt("sys_already_scored", 0);
        if (alreadyScored == 1) {
            return;
        }

        //cancel次数最多提示两次
        int cancelTimes = KeyValueStore.getInstance().getInt("sys_score_guide_cancel_times", 0);
        if (cancelTimes >= MAX_CANCEL_TIMES) {
            return;
        }

        //保存达到一定次数(7次)
        int saveTimes = KeyValueStore.getInstance().getInt("sys_picture_save_times", 0);
        if (saveTimes < MIN_SAVE_TIMES) {
            return;
        }

        //每30天提醒一次(只针对cancel时)
        long now = ParseUtils.toTimestamp(new Date());
        // A missing entry defaults to 0, so delta equals now itself on the first check.
        long lastShowTimeStamp = KeyValueStore.getInstance().getLong("sys_score_guide_last_show_time", 0L);
        long delta = now - lastShowTimeStamp;
        if (delta < THIRTY_DAYS_MILLIS) {
            return;
        }

        //一周内启动不小于3天
        String dailyActiveTimeStr = KeyValueStore.getInstance().getString("sys_daily_active_time");
        boolean needRemindScore = false;
        if (!ParseUtils.isEmpty(dailyActiveTimeStr)) {
            String[] times = dailyActiveTimeStr.split(SEPARATOR);
            if (times.length >= MIN_ACTIVE_DAYS) {
                // The sort compares strings, which matches numeric order only while all timestamps
                // have the same number of digits.
                Arrays.sort(times);
                long start = Long.valueOf(times[0]);
                // With three entries, times[0] and times[2] are the oldest and newest; a span of 5
                // days passes and 8 days fails. Long.valueOf throws NumberFormatException on a
                // non-numeric entry.
                long end = Long.valueOf(times[MIN_ACTIVE_DAYS - 1]);
                if (end - start < ONE_WEEK_MILLIS) {
                    needRemindScore = true;
                }
            }
        }
        if (needRemindScore) {
            showScoreGuideDialog();
            Logger2.debug("ScoreGuide", "show dialog--------");
        }
    }

    private void showScoreGuideDialog() {
        final ScoreGuideConfirmDialog dialog = new ScoreGuideConfirmDialog(mContext);
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The package from findMarketPackage only chooses which app handles the market
                // URI; the URI always names this app's own package.
                launchAppDetail(mContext, FeedbackConfig.Companion.findMarketPackage(mContext));
                // Marked as rated even when the store fails to open, because launchAppDetail
                // catches its own errors.
                KeyValueStore.getInstance().setInt("sys_already_scored", 1);
                dialog.dismiss();
                reportClickType("score");
            }
        });
        dialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The feedback button counts as a cancel too, so choosing feedback twice stops
                // future prompts.
                increaseCancelTimes();
                openFeedbackPage();
                dialog.dismiss();
                reportClickType("feedback");
            }
        });
        // onCancel fires on back press or an outside touch; dismiss() from the buttons does not
        // trigger it, so a button press is not counted twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                increaseCancelTimes();
                reportClickType("cancel");
            }
        });
        dialog.show();
        // Stored right after show, so the 30-day wait starts at every display, whatever the user
        // chooses.
        KeyValueStore.getInstance().setLong("sys_score_guide_last_show_time",
                ParseUtils.toTimestamp(new Date()));
        //上报
        PageReporter.reportChannelEvent("show_store_ratings_popup");
    }

    /**
     * 启动应用市场里的应用详情的界面
     */
    private void launchAppDetail(@NonNull Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!ParseUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets the start succeed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e2) {
            // The web page is tried only when Google Play was the target; failures with other
            // markets are only logged.
            if (GOOGLE_PLAY_PACKAGE.equals(packageName)) {
                try {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Logged after the fallback, whether or not the fallback worked.
            String msg = "error at launchAppDetail :" + e2.getMessage();
            Logger2.error("ScoreGuide", msg);
        }
    }

    private void openFeedbackPage() {
        // An implicit intent whose action is this string, so it resolves only if some activity
        // declares that action along with CATEGORY_DEFAULT in an intent filter.
        final String FEEDBACK_WEB_JS_ACTIVITY = "com.garreza.plus.open.web.webjs.WebJSActivity";
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putString("web_js_activity_arg_page_url",
                FeedbackConfig.Companion.getFeedbackUrl());
        intent.putExtras(data);
        intent.setAction(FEEDBACK_WEB_JS_ACTIVITY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        mContext.startActivity(intent);
    }

    private void increaseCancelTimes() {
        int cancelTimes = KeyValueStore.getInstance().getInt("sys_score_guide_cancel_times", 0);
        // No cap here; showScoreGuideIfNeeded stops prompting once the count reaches
        // MAX_CANCEL_TIMES.
        KeyValueStore.getInstance().setInt("sys_score_guide_cancel_times", ++cancelTimes);
    }

    private void reportClickType(String type) {
        // Holds the single click_type entry, which is score, feedback or cancel.
        Map<String, String> params = new HashMap<>(1);
        params.put("click_type", type);
        PageReporter.reportMapEvent("click_store_ratings_popup", params);
    }
}
