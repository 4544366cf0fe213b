/*
 * Runs the app's settings screen as a PreferenceActivity that holds preference entries, switches
 * and account actions, and hands most work to a presenter. onCreate inflates the preference XML
 * and creates a SettingPresenter, which must set the presenter field before the cache summary
 * reads it. It then loads every key from string resources and finds, wires and sometimes removes
 * each entry by key. Clicks on text entries go through one key-dispatching click listener, and
 * switch changes go through one listener that dispatches on the view tag. An account listener and
 * onResume keep the login/logout and developer entries in step with account state and developer
 * permission.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.basisplatform.appsetting.AppSettingContract.AppSettingPresenter;
import com.garreza.plus.basisplatform.appsetting.AppSettingContract.AppSettingView;
import com.garreza.plus.basisplatform.log.LogShareActivity;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.datareport.unlock.UnlockReporter;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.uimodule.statusbar.StatusBarUtils;
import com.garreza.plus.uimodule.preference.SwitchPreference;
import com.garreza.plus.uimodule.preference.TextPreference;
import com.garreza.plus.uimodule.preference.TipPreference;
import com.garreza.plus.uimodule.view.MaterialTilteBar;
import com.garreza.plus.uimodule.widget.ConfirmDialog;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.config.AppConfig;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.reddot.NoticeManager;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.plugin.PluginLoader;
import com.camera.beauty.plus.photoeditor.sweetcam.other.CenterMain;
import com.lm.component.api.passport.PassportClient;
import com.lm.component.api.passport.account.AccountListenerAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view side of the settings contract: the presenter calls back into
 * refreshPreferences, setSwitchState and openUrl to update the screen.
 */
public class AppSettingActivity extends PreferenceActivity implements AppSettingView {

    /**
     * Tag for every Logger2 call on this screen.
     */
    private static final String TAG = "AppSettingsActivity";

    /**
     * Set only through setPresenter, which also starts it. It is null until SettingPresenter is
     * constructed in onCreate, so any code that reads it must run after that point.
     */
    private AppSettingPresenter presenter;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private AccountListenerAdapter accountListener;

    /**
     * Switch entries found by key in onCreate or the init methods; experiencePointPref and hqPref
     * are also passed to the presenter from the switch listener.
     */
    private SwitchPreference experiencePointPref;
    private SwitchPreference mirrorSwitchPref;
    private SwitchPreference deleteMakeupPref;
    private SwitchPreference acneSpotPref;
    private SwitchPreference waterMarkPref;
    private SwitchPreference hqPref;

    /**
     * Text and tip entries. developerModePref, sendLogPref, loginPref and logoutPref stay
     * referenced after being removed from the screen, so they can be added back later.
     */
    private TextPreference clearCachePref;
    private TextPreference marketScorePref;
    private TextPreference feedbackPref;
    private TipPreference servicePref;
    private TipPreference policyPref;
    private TextPreference aboutPref;
    private TextPreference openSourcePref;
    private TextPreference developerModePref;
    private TextPreference sendLogPref;
    private TextPreference mediaSavePref;
    private TextPreference logoutPref;
    private TextPreference loginPref;

    /**
     * Records whether the developer and send-log entries are on the screen, so
     * refreshDeveloperModePref acts only when the allowed state changes.
     */
    private boolean developerModeShown = false;
    /**
     * Counts taps on the about entry in tapDeveloperEntry. It is never reset, so after it passes
     * the threshold every later tap opens the command page.
     */
    private int aboutClickCount = 0;

    /**
     * Preference keys read from string resources in loadKeys. Every findPreference call and every
     * key comparison in the listeners depends on them, so loadKeys must run before any lookup.
     */
    private String blackNumberKey;
    private String notifySetKey;
    private String cameraSetKey;
    private String clearCacheKey;
    private String aboutKey;
    private String openSourceKey;
    private String feedbackKey;
    private String developerModeKey;
    private String sendLogKey;
    private String mediaSaveKey;
    private String photoAlbumKey;
    private String chatEndNotShareKey;
    private String shutterSoundKey;
    private String waterMarkKey;
    private String acneSpotKey;
    private String serviceKey;
    private String policyKey;
    private String marketScoreKey;
    private String experiencePointKey;
    private String deleteMakeupKey;
    private String mirrorSwitchKey;
    private String cameraSettingKey;
    private String loginKey;
    private String logoutKey;

    /**
     * Attached only to the developer-mode entry. It starts the command activity by implicit action
     * in a new task and returns true so the click counts as handled.
     */
    private Preference.OnPreferenceClickListener launchCommandListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.lorsavia.lite.activity.command");
            startActivity(intent);
            return true;
        }
    };

    /**
     * Shared click listener for most text entries. It compares the clicked key against each loaded
     * key and routes the click to the presenter, a plugin or an account dialog. The matched keys
     * in the first branches return true; everything in the final else returns false, so the
     * framework's default click handling still runs for those.
     */
    private Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Branches are tested in order and the first match wins; a key that matches none of
            // them falls through to the final else.
            if (TextUtils.equals(preference.getKey(), blackNumberKey)) {
                presenter.openAboutPage(AppSettingActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), notifySetKey)) {
                presenter.releaseActivity(AppSettingActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), cameraSetKey)) {
                presenter.initWithActivity(AppSettingActivity.this);
                // Besides the presenter call, turns off the red-dot notice stored under
                // KEY_CAMERA_SETTING, so it is cleared once the entry is opened.
                NoticeManager.getInstance().setRedDot("KEY_CAMERA_SETTING",false);
                return true;
            } else if (TextUtils.equals(preference.getKey(), clearCacheKey)) {
                presenter.clearCache();
                return true;
            } else if (TextUtils.equals(preference.getKey(), feedbackKey)) {
                presenter.setupActivity(AppSettingActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), sendLogKey)) {
                // With the plugin feature on, the plugin is loaded first so its activity can be
                // started by explicit component name; otherwise the built-in log share page opens.
                // The error-level log only records whether the plugin reports as installed.
                if (AppConfig.isMiraPluginEnabled()) {
                    PluginLoader.loadPlugin("com.garreza.plus.miraplugin");
                    Logger2.error(TAG, "pluginInstalled inner plugin = " + PluginPackageManager.isPluginInstalled("com.garreza.plus.miraplugin"));
                    Intent intent = new Intent();
                    intent.setClassName("com.garreza.plus.miraplugin", "com.garreza.plus.miraplugin.PluginActivity");
                    startActivity(intent);
                } else {
                    LogShareActivity.launch(AppSettingActivity.this);
                }
                return true;
            } else if (TextUtils.equals(preference.getKey(), aboutKey)) {
                // With the plugin feature on, the about entry logs the contents of the plugin and
                // patch folders under the files directory and then opens an activity from a second
                // plugin. With the feature off, taps feed the developer-entry counter instead.
                if (AppConfig.isMiraPluginEnabled()) {
                    String fileDir = AppSettingActivity.this.getFilesDir().getAbsolutePath();
                    File file = new File(fileDir);
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // An entry qualifies if its name contains either marker. The null check
                        // below skips plain files, because listFiles returns null for anything
                        // that is not a directory.
                        if (files[i].getName().contains(".pat") || files[i].getName().contains("plugins")) {
                            if (files[i].getName().contains("plugins")) {
                                Logger2.error(TAG, "condition = plugin");
                            }
                            File[] files2 = files[i].listFiles();
                            if (files2 == null) continue;
                            Logger2.error(TAG, "patch len = " + files2.length);
                            for (int j = 0; j < files2.length; j++) {
                                Logger2.error(TAG, files2[j].getName() + ", path = " + files2[j].getAbsolutePath());
                            }
                        }
                    }
                    Logger2.error(TAG, "pluginInstalled = " + PluginPackageManager.isPluginInstalled("com.garreza.plus.outplugin"));
                    Intent intent = new Intent();
                    intent.setClassName("com.garreza.plus.outplugin", "com.garreza.plus.outplugin.ExtActivity");
                    startActivity(intent);
                } else {
                    tapDeveloperEntry();
                }
                return true;
            } else {
                // The push switch key is excluded first, so a click on that row does nothing here;
                // its changes go through the switch listener instead.
                if (!TextUtils.equals(preference.getKey(), getString(R.string.chat_end_not_share))) {
                    // Each remaining key opens one page through the presenter or starts a login or
                    // logout dialog. None of these branches marks the click as handled.
                    if (TextUtils.equals(preference.getKey(), mediaSaveKey)) {
                        presenter.openRePayPage(AppSettingActivity.this);
                    } else if (TextUtils.equals(preference.getKey(), photoAlbumKey)) {
                        presenter.openOpenSourcePage(AppSettingActivity.this);
                    } else if (TextUtils.equals(preference.getKey(), openSourceKey)) {
                        presenter.openAccountPage(AppSettingActivity.this);
                    } else if (TextUtils.equals(preference.getKey(), serviceKey)) {
                        presenter.openMembershipPage(AppSettingActivity.this);
                    } else if (TextUtils.equals(preference.getKey(), policyKey)) {
                        presenter.openTermsPage(AppSettingActivity.this);
                    } else if (TextUtils.equals(preference.getKey(), marketScoreKey)) {
                        presenter.openHelpPage(AppSettingActivity.this);
                    } else if (TextUtils.equals(preference.getKey(), loginKey)) {
                        openLoginDialog();
                    } else if (TextUtils.equals(preference.getKey(), logoutKey)) {
                        logout();
                    }
                }

                return false;
            }
        }


        // Asks for confirmation before logging out. Showing, cancelling and confirming each report
        // one account_logout event, all with reason self and a matching action of show, cancel or
        // logout.
        private void logout() {
            final ConfirmDialog confirmDialog = new ConfirmDialog(AppSettingActivity.this);
            confirmDialog.setTitleText(getResources().getString(R.string.str_logout));
            confirmDialog.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("reason", "self");
                    params.put("action", "cancel");
                    PageReporter.reportMapEvent("account_logout", params, ReportChannel.TOUTIAO);
                }
            });
            confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout is requested before the dialog closes. The login and logout entries
                    // are not refreshed here but by the account listener registered in onCreate.
                    PassportClient.INSTANCE.logout(AppSettingActivity.this);
                    confirmDialog.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("reason", "self");
                    params.put("action", "logout");
                    PageReporter.reportMapEvent("account_logout", params, ReportChannel.TOUTIAO);
                }
            });
            // The show event is reported right after show() returns, so it fires once per dialog
            // whatever the user then chooses.
            confirmDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("reason", "self");
            params.put("action", "show");
            PageReporter.reportMapEvent("account_logout", params, ReportChannel.TOUTIAO);
        }


        // Builds the login dialog for the settings-page banner and hands it to LoginHelper. The
        // result listener is set before the dialog is shown, and only an agreeing result goes on
        // to login.
        private void openLoginDialog() {
            LoginDialog loginDialog = new LoginDialog(AppSettingActivity.this, LoginDialog.BannerType.SETTING_PAGE);
            LoginHelper.INSTANCE.showLoginDialog(loginDialog, LoginDialog.BannerType.SETTING_PAGE);
            loginDialog.setListener(new LoginDialog.LoginDialogListener() {
                @Override
                public void onResult(boolean isAgree) {
                    if (isAgree) {
                        AppSettingActivity.this.login();
                    }
                }
            });
            loginDialog.show();
            UnlockReporter.reportLoginShow(-2147483647L, "setting");
        }
    };

    /**
     * Dispatches on the switch view's tag, which setListenerAndTag sets to the preference key.
     * Each switch must therefore be registered with its own key for its changes to be routed here.
     */
    private SwitchPreference.CheckedChangeListener switchChangeListener = new SwitchPreference.CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View view, boolean isChecked) {
            String key = view.getTag().toString();
            if (TextUtils.equals(key, shutterSoundKey)) {
                presenter.refreshCacheSize();
            } else if (TextUtils.equals(chatEndNotShareKey, key)) {
                presenter.setPushEnabled(isChecked);
            } else if (TextUtils.equals(key, waterMarkKey)) {
                presenter.setLocationEnabled(isChecked);
            } else if (TextUtils.equals(key, acneSpotKey)) {
                presenter.setPersonalRecommendEnabled(isChecked);
            } else if (TextUtils.equals(key, experiencePointKey)) {
                // Resets the stored experience-point counter to 0 before the presenter updates the
                // switch, whichever way the switch was toggled.
                KeyValueStore.getInstance().setInt("sys_chat_setting_user_experience_point", 0);
                presenter.updateSwitchPreference(experiencePointPref, isChecked, AppSettingActivity.this);
            } else if (TextUtils.equals(key, deleteMakeupKey)) {
                presenter.setAutoPlayEnabled(isChecked);
            } else if (TextUtils.equals(key, mirrorSwitchKey)) {
                presenter.setSoundEnabled(isChecked);
            } else if (TextUtils.equals(key, cameraSettingKey)) {
                // For the high-quality switch, passes the preference itself instead of the new
                // checked state, leaving the presenter to act on it.
                presenter.bindSwitchPreference(hqPref, AppSettingActivity.this);
            }
        }
    };

    /**
     * Contract entry point. It delegates to setPresenter, so attaching a presenter also starts it.
     */
    @Override
    public void attachView(AppSettingPresenter presenter) {
        this.setPresenter(presenter);
    }


    /**
     * Opens this screen from another activity with an empty extras bundle; onCreate reads no
     * extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AppSettingActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Builds the screen in a fixed order: window feature, super, preference XML and layout, title
     * bar, presenter, keys, then the lookup and wiring of each entry. The presenter and the keys
     * must both exist before the first findPreference call and the getCacheSizeMb call below.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, which is why it comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The preference hierarchy comes from XML. setContentView then installs the custom layout,
        // and the title bar is found in that layout.
        addPreferencesFromResource(R.xml.app_setting_preference);
        setContentView(R.layout.setting_layout);

        CenterMain.showBannerWithNameView("banner_demo", this, "view_test");

        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_color);
        StatusBarUtils.setStatusBarLightMode(this, true);
        MaterialTilteBar titleBar = (MaterialTilteBar) findViewById(R.id.title_bar);
        // Only the left button does anything, acting like the back key; the right click is left
        // empty.
        titleBar.setOnBarClickListener(new MaterialTilteBar.OnBarClickListener() {
            @Override
            @RequiresApi(api = 5)
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // The presenter attaches itself to this view through attachPresenter.
        new SettingPresenter(this);

        // Gives the window a plain white background behind the preference list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Must come before every findPreference below, because each lookup uses a key field set in
        // loadKeys.
        loadKeys();

        clearCachePref = (TextPreference) findPreference(clearCacheKey);
        clearCachePref.setOnPreferenceClickListener(preferenceClickListener);
        // Shows the presenter's cache size with an M suffix; for example, a value of 12 displays
        // as 12M.
        clearCachePref.setSummary(presenter.getCacheSizeMb() + "M");

        feedbackPref = (TextPreference) findPreference(feedbackKey);
        feedbackPref.setOnPreferenceClickListener(preferenceClickListener);

        developerModePref = (TextPreference) findPreference(developerModeKey);
        developerModePref.setOnPreferenceClickListener(launchCommandListener);
        // Removed right after it is wired. refreshDeveloperModePref, which runs on every resume,
        // adds it back when developer mode is allowed, and the field keeps the object for that.
        getPreferenceScreen().removePreference(developerModePref);

        sendLogPref = (TextPreference) findPreference(sendLogKey);
        sendLogPref.setOnPreferenceClickListener(preferenceClickListener);
        // Like the developer entry, it comes back with developer mode (refreshDeveloperModePref).
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(sendLogPref);
        }

        aboutPref = (TextPreference) findPreference(aboutKey);
        aboutPref.setOnPreferenceClickListener(preferenceClickListener);
        // The about row has no arrow; it shows the app version as its info text and uses the app's
        // text color for its title.
        aboutPref.hideArrow();
        aboutPref.setInfo(AppContextHolder.getInstance().getAppVersion());
        aboutPref.setTitleColor(getResources().getColor(R.color.app_text));

        openSourcePref = (TextPreference) findPreference(openSourceKey);
        openSourcePref.setOnPreferenceClickListener(preferenceClickListener);

        servicePref = (TipPreference) findPreference(serviceKey);
        servicePref.setOnPreferenceClickListener(preferenceClickListener);

        policyPref = (TipPreference) findPreference(policyKey);
        policyPref.setOnPreferenceClickListener(preferenceClickListener);

        // Watermark and acne switches store their state as the strings true or false. When nothing
        // is stored the default is true, so both start checked.
        String waterMark = KeyValueStore.getInstance().getString("sys_setting_watermark_click", "true");
        boolean isClicked = "true".equals(waterMark);
        waterMarkPref = (SwitchPreference) findPreference(waterMarkKey);
        waterMarkPref.setChecked(isClicked);
        waterMarkPref.setListenerAndTag(switchChangeListener, waterMarkKey);

        String acneSpot = KeyValueStore.getInstance().getString("sys_setting_acne_spot", "true");
        isClicked = "true".equals(acneSpot);
        acneSpotPref = (SwitchPreference) findPreference(acneSpotKey);
        acneSpotPref.setChecked(isClicked);
        acneSpotPref.setListenerAndTag(switchChangeListener, acneSpotKey);

        mediaSavePref = (TextPreference) findPreference(mediaSaveKey);
        mediaSavePref.setOnPreferenceClickListener(preferenceClickListener);

        // The field is reassigned here and afterwards holds the photo-album entry; both entries
        // still keep the shared click listener.
        mediaSavePref = (TextPreference) findPreference(photoAlbumKey);
        mediaSavePref.setOnPreferenceClickListener(preferenceClickListener);

        // Not kept in a field: the notify entry only needs its click listener.
        findPreference(notifySetKey).setOnPreferenceClickListener(preferenceClickListener);

        // The push store keeps 0 for on (see setPushEnabled).
        SwitchPreference pushPref = (SwitchPreference) findPreference(chatEndNotShareKey);
        pushPref.setChecked(KeyValueStore.getInstance().getInt(20114, 0) == 0);
        pushPref.setListenerAndTag(switchChangeListener, chatEndNotShareKey);

        hqPref = (SwitchPreference) findPreference(cameraSettingKey);
        // The high-quality switch is on only when its stored int is exactly 1; with nothing
        // stored, the default 0 leaves it off.
        hqPref.setChecked(KeyValueStore.getInstance().getInt(20171, 0) == 1);
        hqPref.setListenerAndTag(switchChangeListener, cameraSettingKey);

        // Each of these may remove its own entry from the screen, depending on stored flags or
        // FeedbackConfig.
        initDeleteMakeupPref();
        initMirrorSwitchPref();
        initExperiencePointPref();
        // The account entries show as the account stands now; the account listener below
        // refreshes them when it changes.
        refreshAccountPrefs();

        marketScorePref = (TextPreference) findPreference(marketScoreKey);
        marketScorePref.setOnPreferenceClickListener(preferenceClickListener);


        ScreenUtils.applyNavigationBarStyle(this);
        // The listener is stored in accountListener so onDestroy can unregister the same object.
        // Login and logout each report a result of 1 or 0 for the setting source and then refresh
        // the account entries; an account update only refreshes them.
        PassportClient.INSTANCE.registerAccountListener(accountListener = new AccountListenerAdapter() {
            @Override
            public void onAccountLogin() {
                Logger2.debug(TAG, "onLoginSuccess");
                refreshAccountPrefs();
                UnlockReporter.reportAwemeLoginSuccess("setting", String.valueOf(1));
            }

            @Override
            public void onAccountLogout() {
                Logger2.debug(TAG, "onAccountSessionExipired");
                UnlockReporter.reportAwemeLoginSuccess("setting", String.valueOf(0));
                refreshAccountPrefs();
            }

            @Override
            public void onAccountUpdate() {
                Logger2.debug(TAG, "onLogout");
                refreshAccountPrefs();
            }
        });

        // Starts loading the settings-page banner image ahead of any login dialog.
        LoginDialog.loadBannerImage(LoginDialog.BannerType.SETTING_PAGE);
    }


    /**
     * Shows the login entry only while logged out. The entry is looked up once and kept, because
     * once removed from the screen findPreference no longer finds it.
     */
    private void refreshLoginPref() {
        if (loginPref == null) {
            loginPref = (TextPreference) findPreference(loginKey);
        }

        if (PassportClient.INSTANCE.isLoggedIn(this) && getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(loginPref);
            return;
        }

        if (getPreferenceScreen() != null) {
            getPreferenceScreen().addPreference(loginPref);
        }
        loginPref.hideArrow();
        loginPref.hideDivider();
        // Converts 18 dp of extra row height to pixels for this device.
        loginPref.setExtraHeight(ScreenUtils.dpToPx(18.0F));
        loginPref.setTitleColor(getResources().getColor(R.color.app_color));
        loginPref.setOnPreferenceClickListener(preferenceClickListener);
    }

    /**
     * Mirrors refreshLoginPref: the logout entry shows only while logged in and uses the same lazy
     * lookup, so a removed entry can be added back later.
     */
    private void refreshLogoutPref() {
        if (logoutPref == null) {
            logoutPref = (TextPreference) findPreference(logoutKey);
        }

        if (!PassportClient.INSTANCE.isLoggedIn(this) && getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(logoutPref);
            return;
        }
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().addPreference(logoutPref);
        }
        logoutPref.hideArrow();
        logoutPref.setTitleColor(getResources().getColor(R.color.app_color));
        logoutPref.setOnPreferenceClickListener(preferenceClickListener);
    }

    /**
     * A stored disable flag of exactly 1 removes the entry entirely; any other value, including
     * the default 0, keeps it. The switch starts checked when no state is stored, because its flag
     * defaults to 1.
     */
    private void initDeleteMakeupPref() {
        int baseDeleteMakeup = KeyValueStore.getInstance().getInt("sys.disable.delete.makeup", 0);
        boolean deleteMakeupEnable = baseDeleteMakeup == 1 ? true : false;
        deleteMakeupPref = (SwitchPreference) findPreference(deleteMakeupKey);
        if (deleteMakeupEnable && getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(deleteMakeupPref);
            return;
        }
        boolean deleteMakeupChecked = KeyValueStore.getInstance().getInt("sys.delete.makeup.flag", 1) == 1 ? true : false;
        deleteMakeupPref.setListenerAndTag(switchChangeListener, deleteMakeupKey);
        deleteMakeupPref.setChecked(deleteMakeupChecked);
        deleteMakeupPref.setSummary(R.string.str_delete_makeup_tips);
    }

    /**
     * Has no removal path. The switch is checked unless a stored flag holds something other than
     * 1.
     */
    private void initMirrorSwitchPref() {
        mirrorSwitchPref = (SwitchPreference) findPreference(mirrorSwitchKey);
        boolean mirrorCheked = KeyValueStore.getInstance().getInt("sys.mirror.switch.flag", 1) == 1 ? true : false;
        mirrorSwitchPref.setListenerAndTag(switchChangeListener, mirrorSwitchKey);
        mirrorSwitchPref.setChecked(mirrorCheked);
        mirrorSwitchPref.setSummary(R.string.str_mirror_switch_tips);
    }

    /**
     * The switch's checked state requires its int store key to equal 1. The entry is wired first
     * and then removed when FeedbackConfig reports the experience plan as disabled.
     */
    private void initExperiencePointPref() {
        KeyValueStore.getInstance().getInt("sys_chat_setting_user_experience_point", 1);
        experiencePointPref = (SwitchPreference) findPreference(experiencePointKey);
        boolean experiencePointChecked = KeyValueStore.getInstance().getInt(20154, 0) == 1 ? true : false;
        experiencePointPref.setChecked(experiencePointChecked);
        KeyValueStore.getInstance().getInt(20155, 1);
        experiencePointPref.setListenerAndTag(switchChangeListener, experiencePointKey);
        if (!FeedbackConfig.Companion.isExperiencePlanEnabled() && getPreferenceScreen() != null) {
            getPreferenceScreen().removePreference(experiencePointPref);
        }
    }

    /**
     * Developer availability is checked again on each resume, so a change made on another screen
     * shows or hides the entries when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDeveloperModePref();
    }

    /**
     * Adds or removes the developer and send-log entries together, and only when isAllowed differs
     * from developerModeShown. For example, shown=false with allowed=true adds both entries and
     * sets the flag, while later resumes in the same state do nothing.
     */
    private void refreshDeveloperModePref() {
        boolean isAllowed = AppContextHolder.getInstance().isAllowed();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (developerModeShown) {
            if (!isAllowed) {
                preferenceScreen.removePreference(developerModePref);
                preferenceScreen.removePreference(sendLogPref);
                developerModeShown = false;
            }
        } else {
            if (isAllowed) {
                developerModeShown = true;
                preferenceScreen.addPreference(developerModePref);
                preferenceScreen.addPreference(sendLogPref);
            }
        }
    }

    /**
     * Reads every preference key from string resources. All key fields compared in the listeners
     * or passed to findPreference are set here.
     */
    private void loadKeys() {
        experiencePointKey = getString(R.string.basis_platform_str_add_user_plan_key);
        blackNumberKey = getString(R.string.basis_platform_black_number_key);
        notifySetKey = getString(R.string.basis_platform_notify_set_key);
        cameraSetKey = getString(R.string.basis_platform_camera_set_key);
        clearCacheKey = getString(R.string.basis_platform_clear_cache_key);
        aboutKey = getString(R.string.basis_platform_about_key);
        openSourceKey = getString(R.string.basis_platform_open_source_key);
        feedbackKey = getString(R.string.basis_platform_feedback_key);
        developerModeKey = getString(R.string.basis_platform_developer_mode_key);
        sendLogKey = getString(R.string.basis_platform_send_log_key);
        shutterSoundKey = getString(R.string.basis_platform_camera_shutter_sound_key);
        chatEndNotShareKey = getString(R.string.chat_end_not_share);
        waterMarkKey = getString(R.string.basis_platform_water_mark_key);
        acneSpotKey = getString(R.string.basis_platform_acne_spot_key);
        mediaSaveKey = getString(R.string.basis_platform_media_save_key);
        photoAlbumKey = getString(R.string.basis_platform_photo_album_key);
        serviceKey = getString(R.string.basis_platform_service_key);
        policyKey = getString(R.string.basis_platform_policy_key);
        marketScoreKey = getString(R.string.basis_platform_market_score_key);
        deleteMakeupKey = getString(R.string.basis_platform_delete_makeup_key);
        mirrorSwitchKey = getString(R.string.basis_platform_mirror_switch_key);
        loginKey = getString(R.string.basis_platform_login_key);
        logoutKey = getString(R.string.basis_platform_logout_key);
        cameraSettingKey = getString(R.string.basis_platform_camera_setting_key);
    }


    /**
     * Reached only after the user agrees in the login dialog. The entries on this screen are
     * updated by the account listener, not here.
     */
    private void login() {
        PassportClient.INSTANCE.prepare(this);
    }


    /**
     * Refreshes the login entry and then the logout entry. Their login checks are opposite, so
     * with a preference screen present exactly one of them is shown.
     */
    private void refreshAccountPrefs() {
        refreshLoginPref();
        refreshLogoutPref();
    }

    // Opens the command page once the about entry has been tapped often enough.
    private void tapDeveloperEntry() {
        // The first five taps only count up, from 0 to 5. From the sixth tap on, the count stays
        // above 4, so every tap starts the command activity.
        if (aboutClickCount <= 4) {
            aboutClickCount++;
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.lorsavia.lite.activity.command");
            startActivity(intent);
        }
    }

    /**
     * Stores the presenter and starts it immediately; attachView is the usual way in.
     */
    @Override
    public void setPresenter(AppSettingPresenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    /**
     * Blanks the cache summary. The null check covers a call that arrives before onCreate has
     * found the entry.
     */
    @Override
    public void refreshPreferences() {
        if (clearCachePref != null) {
            clearCachePref.setSummary("");
        }
    }

    /**
     * true shows the cache entry's loading state; false shows its cleared state.
     */
    @Override
    public void setSwitchState(final boolean isLoading) {
        if (isLoading) {
            clearCachePref.showLoading();
        } else {
            clearCachePref.showCacheCleared();
        }
    }

    /**
     * Shows the given text in a dialog with a single OK button instead of opening it. The work is
     * posted to the UI thread, so the presenter may call this from any thread.
     */
    @Override
    public void openUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog confirmDialog = new ConfirmDialog(AppSettingActivity.this);
                confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.setContent(url);
                confirmDialog.setCancelVisibility(View.GONE);
                confirmDialog.setConfirmText(getString(R.string.str_ok));
                confirmDialog.show();
            }
        });
    }

    /**
     * Stops the presenter and unregisters the account listener, so account callbacks no longer
     * reach this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        PassportClient.INSTANCE.unregisterAccountListener(accountListener);
    }

    /**
     * Every finish, including the title bar's back action, plays the bottom slide-out exit
     * animation; the 0 means the incoming screen has no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_anim_bottom_out);
    }
}
