/*
 * Holds one lazily created shared instance that answers recycling-feature queries. The group field
 * starts at GROUP_2 from the five-group contract, and isNewGroup compares against that same value.
 * Whether the feature is open comes from FeedbackConfig.
 */
package com.garreza.plus.rejected;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.sweet.common.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class RejectedFilmWasteFacade {

    private static final String TAG = "RejectedFilmWasteFacade";

    private static final int LIMIT_A = 5;
    private static final int LIMIT_B = 5;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static RejectedFilmWasteFacade instance;

    private int group = IRejectedWasteFilmTwo.GROUP_2;
    private int pendingCount;

    private IRejectedWasteFilm strategy;

    public static RejectedFilmWasteFacade getInstance() {
        if (instance == null) {
            synchronized (RejectedFilmWasteFacade.class) {
                if (instance == null) {
                    instance = new RejectedFilmWasteFacade();
                }
            }
        }
        return instance;
    }

    public int getGroup() {
        return group;
    }

    public boolean isNewGroup() {
        return group == IRejectedWasteFilmTwo.GROUP_2;
    }

    private void report() {
        boolean isFirstLaunch = AppContextHolder.getInstance().isFirstLaunch();
        Map<String, String> map = new HashMap<>();
        // GROUP_1 reports as "0" and every other group, including GROUP_2, as "1"; a first launch
        // reports is_new as "0".
        map.put("ab_group", group == IRejectedWasteFilmTwo.GROUP_1 ? "0" : "1");
        map.put("is_new", isFirstLaunch ? "0" : "1");
        PageReporter.reportMapEvent("rescue_picture_abtest_v30_group", map);
    }

    public boolean isOpen() {
        return FeedbackConfig.Companion.isRejectedFilmOpen();
    }

    public boolean isEnabled() {
        return true;
    }

}
