package com.garreza.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain web page opens the URL it is given, under its title; its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void initApp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        ImageLoader.init();
    }

    @Test
    public void loadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_PARAM1, "Help")
                .putExtra(WebViewActivity.EXTRA_PARAM2, "http://localhost/help.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_fu_container);
        assertEquals("http://localhost/help.html", shadowOf(webView).getLastLoadedUrl());

        // The title bar's back arrow asks first: Cancel keeps the page, OK closes it.
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.ll_back));
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.btn_negative));
        assertFalse(activity.isFinishing());
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.ll_back));
        CameraPageBoot.tap(activity, activity.findViewById(com.garreza.plus.uimodule.R.id.btn_positive));
        assertTrue(activity.isFinishing());
    }
}
