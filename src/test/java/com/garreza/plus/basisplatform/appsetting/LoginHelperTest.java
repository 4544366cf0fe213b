package com.garreza.plus.basisplatform.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.garreza.plus.basisplatform.R;
import com.garreza.sweet.common.ttsettings.TtSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-in guide takes its texts from the settings entry of its banner type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginHelperTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
    }

    @Test
    public void dialogShowsTheTextsOfItsBannerType() {
        assertTrue(TtSettings.getInstance().onResponseBody("{\"message\":\"success\",\"data\":{\"default\":{"
                + "\"beauty_me_douyin_login_dialog\":{\"setting_page\":{\"title\":\"Sign in\","
                + "\"subtitle\":\"Keep your looks\",\"button_wording\":\"Go\",\"top_image_url\":\"\"}}}}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginDialog settingPage = new LoginDialog(activity, LoginDialog.BannerType.SETTING_PAGE);
        LoginHelper.INSTANCE.showLoginDialog(settingPage, LoginDialog.BannerType.SETTING_PAGE);
        // It only fills the dialog; the caller shows it.
        assertFalse(settingPage.isShowing());
        settingPage.show();
        assertEquals("Sign in", text(settingPage, R.id.tv_title));
        assertEquals("Keep your looks", text(settingPage, R.id.tv_subtitle));
        assertEquals("Go", text(settingPage, R.id.tv_btn_start_login));
        settingPage.dismiss();

        // No entry for the looks banner: the layout's texts stay.
        LoginDialog looks = new LoginDialog(activity, LoginDialog.BannerType.LOOKS_UNLOCK);
        LoginDialog plain = new LoginDialog(activity);
        LoginHelper.INSTANCE.showLoginDialog(looks, LoginDialog.BannerType.LOOKS_UNLOCK);
        looks.show();
        plain.show();
        assertEquals(text(plain, R.id.tv_title), text(looks, R.id.tv_title));
    }

    private static String text(LoginDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
