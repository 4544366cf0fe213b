package com.garreza.plus.uimodule.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garreza.plus.basisplatform.appsetting.OpenSrcActivity;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.app.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tips a host screen shows for its fragments. */
@RunWith(RobolectricTestRunner.class)
public class TipsHostActivityTest {

    @Test
    public void tipWaitsForTheShownOneAndUrgentTipReplacesIt() {
        // As at the app's start.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        TipsHostActivity activity = Robolectric.buildActivity(OpenSrcActivity.class).setup().get();

        activity.showTips("first", ICommonTips.TIPS_COLOR_DEFAULT, 60000, 0);
        TextView text = activity.tipsView.findViewById(R.id.tv_queue_top_tips_view);
        activity.showTips("second", ICommonTips.TIPS_COLOR_DEFAULT, 60000, 0);
        assertEquals("first", text.getText().toString());

        activity.showUrgentTips("urgent", ICommonTips.TIPS_COLOR_DEFAULT, 60000, 0);
        assertEquals("urgent", text.getText().toString());
    }
}
