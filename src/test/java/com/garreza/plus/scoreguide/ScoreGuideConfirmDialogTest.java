package com.garreza.plus.scoreguide;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The store-rating prompt shows its own texts on the confirm dialog's views, and its buttons reach
 * the listeners that SaveStatsReporter sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreGuideConfirmDialogTest {

    @Test
    public void showsTheRatingTextsAndHandsClicksToTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreGuideConfirmDialog dialog = new ScoreGuideConfirmDialog(activity);
        final boolean[] clicked = new boolean[2];
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicked[0] = true;
            }
        });
        dialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicked[1] = true;
            }
        });

        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView content = (TextView) dialog.findViewById(R.id.textview_confirm_dialog_content);
        Button ok = (Button) dialog.findViewById(R.id.btn_confirm_dialog_ok);
        Button cancel = (Button) dialog.findViewById(R.id.btn_confirm_dialog_cancel);
        assertEquals(activity.getString(R.string.score_guide_dialog_content), content.getText().toString());
        assertEquals(activity.getString(R.string.score_guide_dialog_to_store), ok.getText().toString());
        assertEquals(activity.getString(R.string.score_guide_dialog_cancel), cancel.getText().toString());

        tap(dialog, ok);
        tap(dialog, cancel);
        assertTrue(clicked[0]);
        assertTrue(clicked[1]);
    }
}
