/*
 * Groups the two interfaces of the app settings screen, a presenter and a view, as nested
 * protected types, so only classes in this package or subclasses can use them. The presenter, a
 * LifecyclePresenter, receives the activity through initWithActivity, setupActivity and
 * releaseActivity. It carries the settings actions: cache clearing and size, switch toggles,
 * SwitchPreference binding and page navigation that takes a Context. The view, a ViewAttachable of
 * that presenter, gets the presenter through setPresenter and can be asked to refresh its
 * preferences, set a switch state or open a URL.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.app.Activity;
import android.content.Context;

import com.garreza.plus.uimodule.presenter.LifecyclePresenter;
import com.garreza.plus.uimodule.presenter.ViewAttachable;
import com.garreza.plus.uimodule.preference.SwitchPreference;

/**
 * 应用设置页的 View 与 Presenter 接口
 */
public class AppSettingContract {

    protected interface AppSettingPresenter extends LifecyclePresenter {
        void initWithActivity(AppSettingActivity activity);

        void setupActivity(Activity activity);

        void releaseActivity(Activity activity);

        void bindSwitchPreference(SwitchPreference switchPreference , Context context);
        void updateSwitchPreference(SwitchPreference preference, boolean isChecked, Context context);
        void clearCache();

        float getCacheSizeMb();

        void refreshCacheSize();

        void openPrivacyPolicy();

        void openWebPage(Context context, String url);

        void openFeedbackPage(Context context);

        void openAboutPage(Context context);

        void openRePayPage(Context context);

        void openOpenSourcePage(Context context);

        void openAccountPage(Context context);

        void openMembershipPage(Context context);

        void openHelpPage(Context context);

        void openTermsPage(Context context);

        void setPushEnabled(boolean isChecked);

        void setLocationEnabled(boolean isChecked);

        void setPersonalRecommendEnabled(boolean isChecked);

        void setAutoPlayEnabled(boolean isChecked);

        void setSoundEnabled(boolean isChecked);
    }

    protected interface AppSettingView extends ViewAttachable<AppSettingPresenter> {
        void setPresenter(AppSettingPresenter settingPresenter);

        void refreshPreferences();

        void setSwitchState(boolean isChecked);

        void openUrl(String url);
    }
}
