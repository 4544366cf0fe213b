/*
 * Implements the three-group contract behind a private constructor reached through create, and
 * each new instance starts in GROUP_2.
 */
package com.garreza.plus.rejected;

import com.garreza.plus.datareport.common.PageReporter;

class RejectedFilmWasteStrategy implements IRejectedWasteFilm {

    public static final int THRESHOLD_HIGH = 20;
    private static final int NO_GROUP = -1;
    private static final int THRESHOLD_LOW = 16;

    private static final String ABTEST_GROUP_NAME = "rescue_picture_abtest_group";
    private static final String GROUP_NAME = "group_rejected_film";

    private int group;

    static RejectedFilmWasteStrategy create(){
        return new RejectedFilmWasteStrategy();
    }

    private RejectedFilmWasteStrategy(){
        group = GROUP_2;
    }

    @Override
    public int getGroup() {
        return group;
    }

    private void report() {
        // GROUP_NONE skips reporting entirely; otherwise GROUP_1 is sent as "0" and any other
        // group as "1".
        if (group == GROUP_NONE) return;
        PageReporter.reportKeyValue(ABTEST_GROUP_NAME, "ab_group", group == GROUP_1 ? "0" : "1");
    }

    @GroupType
    private int resolveGroup(int value) {
        // The bound is inclusive, so 16 yields GROUP_2 and 17 yields GROUP_1.
        if (value <= THRESHOLD_LOW) {
            return GROUP_2;
        }
        return GROUP_1;
    }
}
