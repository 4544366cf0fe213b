package com.garreza.plus.uimodule.widget;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The tips bar of every full-screen page: a queue where a tip keeps its time unless one is urgent. */
@RunWith(RobolectricTestRunner.class)
public class TipsViewTest {

    static final int LONG = 60000;

    @Test
    public void queuedTipWaitsAndUrgentTipReplacesAtOnce() {
        TipsView view = new TipsView(RuntimeEnvironment.getApplication());
        view.enqueueTip("first", 0xFF000000, LONG, 0, true);
        assertEquals("first", view.mTextView.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());

        view.enqueueTip("second", 0xFF000000, LONG, 0, true);
        assertEquals("first", view.mTextView.getText().toString());

        view.enqueueTip("urgent", 0xFF000000, LONG, 0, false);
        assertEquals("urgent", view.mTextView.getText().toString());
        // "second" was dropped with the urgent tip: nothing is left to show after it.
        assertEquals(0, view.itemQueue.size());
    }

    @Test
    public void loadingOnlyTipHidesText() {
        TipsView view = new TipsView(RuntimeEnvironment.getApplication());
        view.enqueueTip(null, 0xFF000000, LONG, -1, false);
        assertEquals(View.GONE, view.mTextView.getVisibility());
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
        assertEquals("", view.mTextView.getText().toString());
    }
}
