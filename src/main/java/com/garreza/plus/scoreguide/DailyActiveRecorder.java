/*
 * Records in KeyValueStore the recent days on which the app came to the foreground, for use by the
 * score guide. init subscribes to ActivityStack's foreground subject on the main thread, and each
 * foreground event calls recordDailyActive. That method skips users who already scored or reached
 * the cancel limit, then appends today's timestamp to a separator-joined list capped at
 * SaveStatsReporter.MIN_ACTIVE_DAYS entries, dropping the oldest. init and release both dispose
 * any earlier subscription.
 */
package com.garreza.plus.scoreguide;

import com.garreza.sweet.common.app.ComponentLifecycle;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.ActivityStack;
import com.lm.components.utils.ParseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;

public class DailyActiveRecorder implements ComponentLifecycle {
    /**
     * In-memory record of the last day written. It is static and starts at 0 each process, so the
     * store is updated at most once per process per day.
     */
    private static long lastRecordedDay;

    private static DailyActiveRecorder instance = null;

    /**
     * Lazily creates the shared instance on first call.
     */
    public static DailyActiveRecorder getInstance() {
        if (instance == null) {
            instance = new DailyActiveRecorder();
        }
        return instance;
    }

    private Disposable disposable;

    @Override
    public void init() {
        // Disposes any earlier subscription first, so calling init twice does not leave two
        // subscriptions active.
        stop();

        ActivityStack activityStateObserver = ActivityStack.INSTANCE;
        // Events arrive on the main thread, so recordDailyActive and lastRecordedDay are touched
        // only from there.
        disposable = activityStateObserver.getForegroundSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isForeground) throws Exception {
                        if (isForeground) {
                            recordDailyActive();
                        } else {
                            onOffline();
                        }
                    }
                });
    }

    @Override
    public void release() {
        stop();
    }

    private void onOffline() {

    }

    private void recordDailyActive() {
        int alreadyScored = KeyValueStore.getInstance().getInt("sys_already_scored", 0);
        // A stored value of 1 marks the user as already having scored, and nothing more is
        // recorded after that.
        if (alreadyScored == 1) {
            return;
        }
        //已经cancel 2次的，不再统计
        int cancelTimes = KeyValueStore.getInstance().getInt("sys_score_guide_cancel_times", 0);
        if (cancelTimes >= SaveStatsReporter.MAX_CANCEL_TIMES) {
            return;
        }

        long today = ParseUtils.toTimestamp(new Date());
        // Repeated foreground events on the same day stop here without reading the list again.
        if (lastRecordedDay == today)
            return;

        String dailyActiveTimeStr = String.valueOf(today);
        String temp = KeyValueStore.getInstance().getString("sys_daily_active_time");
        if (!ParseUtils.isEmpty(temp)) {
            // contains tests for a substring of the whole stored string, so a timestamp already
            // present leaves the list unchanged.
            if (!temp.contains(dailyActiveTimeStr)) {
                //只需要保存3天的启动时间，超出的移除
                if (temp.split(SaveStatsReporter.SEPARATOR).length < SaveStatsReporter.MIN_ACTIVE_DAYS) {
                    // Below the cap, today is simply appended.
                    dailyActiveTimeStr = temp.concat(SaveStatsReporter.SEPARATOR).concat(dailyActiveTimeStr);
                } else {
                    // At the cap, the text up to and including the first separator is cut off,
                    // dropping the oldest day. For example, entries t1, t2, t3 at a cap of three
                    // become t2, t3, today.
                    dailyActiveTimeStr = temp.substring(temp.indexOf(SaveStatsReporter.SEPARATOR) + 1, temp.length())
                            .concat(SaveStatsReporter.SEPARATOR).concat(dailyActiveTimeStr);
                }
                KeyValueStore.getInstance().setString("sys_daily_active_time", dailyActiveTimeStr);
            } else {
                dailyActiveTimeStr = temp;
            }
        } else {
            KeyValueStore.getInstance().setString("sys_daily_active_time", dailyActiveTimeStr);
        }

        Logger2.debug("ScoreGuide", "dailyActiveTime = " + dailyActiveTimeStr);
        // Set only after the store is up to date. The early returns above never set it, so those
        // checks run again on every foreground event.
        lastRecordedDay = today;
    }

    private void stop() {
        // Does nothing when no subscription is active, and clearing the field lets a later init
        // start a fresh one.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
