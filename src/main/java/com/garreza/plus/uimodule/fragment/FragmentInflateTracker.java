/*
 * Measures how long a fragment's content view took to inflate and to reach its first draw, then
 * reports both through PageReporter. trackInflate computes the inflate cost at once; a one-shot
 * pre-draw listener then computes the draw cost from the same start time and marks whether the
 * name was reported before.
 */
package com.garreza.plus.uimodule.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;

import java.util.HashMap;
import java.util.Map;

public class FragmentInflateTracker {
    private static HashMap<String, String> reportedNames = new HashMap<>();

    public FragmentInflateTracker() {
    }

    @UiThread
    public static void trackInflate(final View view, final String name, final long startTime) {
        final long inflateCost = System.currentTimeMillis() - startTime;
        if (view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first limits each trackInflate call to one report,
                    // even though later frames also fire pre-draw.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 1 means no report for this name has been recorded in the static map yet; 2
                    // means a later one. The name is stored only after this check.
                    int isFirst = FragmentInflateTracker.reportedNames.containsKey(name) ? 2 : 1;
                    long cost = System.currentTimeMillis() - startTime;
                    HashMap<String, String> evVal = new HashMap<>(4);
                    evVal.put("name", name);
                    evVal.put("time", String.valueOf(inflateCost));
                    evVal.put("drawTime", String.valueOf(cost));
                    evVal.put("isFirst", String.valueOf(isFirst));
                    FragmentInflateTracker.reportedNames.put(name, "");
                    PageReporter.reportMapEvent("fragment_inflater_cost", (Map) evVal, new ReportChannel[]{ReportChannel.TOUTIAO});
                    return true;
                }
            });
        }

    }
}
