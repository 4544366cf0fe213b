/*
 * Backs the app settings screen. Each view callback either writes a flag to the shared
 * KeyValueStore singleton, usually followed by a PageReporter event, or builds an Intent and
 * starts another screen, mostly by implicit action plus the default category. Cache handling adds
 * up the sizes of the one-off and common disk caches for display. It also clears them, together
 * with the bitmap cache, on an IO-pool task. The constructor registers the presenter with the
 * view, so the view must exist first, and several pages open in one web activity by passing their
 * URL under the same bundle key.
 */
package com.garreza.plus.basisplatform.appsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.garreza.plus.basisplatform.R;
import com.garreza.plus.basisplatform.notifysetting.NotiSetActivity;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.uimodule.preference.SwitchPreference;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.common.cache.DiskLruCacheAdapter;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.event.CameraPreviewSizeChangeEvent;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.UserPolicySetting;
import com.garreza.sweet.plugin.camera.hqcapture.HqTakePictureHelper;
import com.garreza.sweet.plugin.camera.preview.effect.EffectController;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.StoragePermissionChecker;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter implements AppSettingContract.AppSettingPresenter {

    private static final String TAG = "SettingPresenter";

    /**
     * The single view this presenter drives; it is set once in the constructor and is used again
     * by clearCache, including from inside its background task.
     */
    private AppSettingContract.AppSettingView view;

    /**
     * Package-private, so instances are built from within the appsetting package; calling
     * view.setPresenter(this) links view and presenter both ways.
     */
    SettingPresenter(AppSettingContract.AppSettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void initWithActivity(AppSettingActivity setActivity) {

    }

    @Override
    public void refreshCacheSize() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public float getCacheSizeMb() {
        // Sums the byte sizes of the one-off and common caches; a cache that is not a
        // DiskLruCacheAdapter adds nothing, so the result is 0 when neither is one.
        long size = 0;
        if (CacheFactory.getOneOffCache() instanceof DiskLruCacheAdapter) {
            size += ((DiskLruCacheAdapter) CacheFactory.getOneOffCache()).getSize();
        }

        if (CacheFactory.getCommonCache() instanceof DiskLruCacheAdapter) {
            size += ((DiskLruCacheAdapter) CacheFactory.getCommonCache()).getSize();
        }
        // Converts bytes to MiB and keeps one decimal: 1,600,000 bytes is 1.526 MiB, times 10 is
        // 15.26, rounded to 15, then divided back to 1.5.
        long sizeResult = Math.round((size / 1024f / 1024f) * 10);
        return (float) (sizeResult * 1.0 / 10);
    }

    @Override
    public void clearCache() {
        // The view refresh and the zeroing of two stored counters happen on the calling thread,
        // before the slower disk work is queued.
        view.refreshPreferences();
        KeyValueStore.getInstance().setInt(20204, 0);
        KeyValueStore.getInstance().setLong(20214, 0);
        // Resetting the disk caches and clearing the bitmap cache run on the IO executor, so this
        // method returns before the caches are empty.
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                // The switch state is set to true before the resets and back to false after them,
                // bracketing the clearing work.
                view.setSwitchState(true);

                if (CacheFactory.getOneOffCache() instanceof DiskLruCacheAdapter) {
                    ((DiskLruCacheAdapter) CacheFactory.getOneOffCache()).reset();
                }

                if (CacheFactory.getCommonCache() instanceof DiskLruCacheAdapter) {
                    ((DiskLruCacheAdapter) CacheFactory.getCommonCache()).reset();
                }

                //bitmap
                AppContextHolder.getInstance().getBitmapCache().clearAll();

                view.setSwitchState(false);
            }
        }, "try clear cache", ExecutorType.IO);
    }

    @Override
    public void setupActivity(Activity app) {
        PageReporter.legacyReportChannel("enter_feedback_page", ReportChannel.TOUTIAO);
        Intent intent;
        Bundle bundle;
        intent = new Intent();
        bundle = new Bundle();
        // Appends the device language as a lan query parameter, added with a leading question mark
        // after the configured feedback URL.
        String feedBackUrl = FeedbackConfig.Companion.getFeedbackUrl() + "?lan=" + DeviceInfo.getLanguage();
        Logger2.debugFormat(TAG, "feedback_url = %s", feedBackUrl);
        bundle.putString("web_js_activity_arg_page_url", feedBackUrl);
        bundle.putBoolean("web_js_activity_arg_has_feedback", true);
        intent.putExtras(bundle);
        intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity");
        // The same action, category and NEW_TASK flag are used by openTermsPage and
        // openMembershipPage to reach the web activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        app.startActivity(intent);
    }

    @Override
    public void openAboutPage(Context aboutDialog) {
        Intent intent;
        intent = new Intent();
        intent.setAction("com.garreza.sweet.chat.blackaccount.blackaccountactivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        aboutDialog.startActivity(intent);
    }

    @Override
    public void releaseActivity(Activity app) {
        NotiSetActivity.launch(app);
    }

    @Override
    public void bindSwitchPreference(final SwitchPreference preference, Context context) {
        if (preference.isChecked()) {
            preference.setChecked(true);
            KeyValueStore.getInstance().setInt(20171, 1);
            KeyValueStore.getInstance().setInt(20229, 1);
            EventCenter.getInstance().post(new CameraPreviewSizeChangeEvent());
            // When checked, all three high-quality capture settings are reset to 0.
            setHqCaptureMode(0);
            setHqCaptureLevel(0);
            setHqCaptureFormat(0);
            KeyValueStore.getInstance().flush();
        } else {
            preference.setChecked(false);
            KeyValueStore.getInstance().setInt(20229, 1);
            KeyValueStore.getInstance().setInt(20171, 0);
            EventCenter.getInstance().post(new CameraPreviewSizeChangeEvent());
            // When unchecked, key 20190 is cleared only if it held 1, and only the capture level
            // is reset; capture mode and format are left as they were.
            if (KeyValueStore.getInstance().getInt(20190, 0) == 1) {
                KeyValueStore.getInstance().setInt(20190, 0);
            }
            setHqCaptureLevel(0);
            KeyValueStore.getInstance().flush();
        }
    }

    @Override
    public void updateSwitchPreference(final SwitchPreference preference, boolean checked, Context context) {
        // Clears a stored flag and hides the preference's tip on every call, whichever way the
        // switch moved.
        KeyValueStore.getInstance().setInt(20155, 0);
        preference.setTipVisible(false);
        // Turning on does not store the opt-in yet: a dialog asks first, and the value and report
        // change only when it returns true. A false result unchecks the preference again and
        // dismisses the dialog.
        if (checked) {
            final AddUserPlanDialog dialog = new AddUserPlanDialog(context);

            dialog.setListener(new AddUserPlanDialog.AddUserPlanDialogListener() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        preference.setChecked(false);
                        dialog.dismiss();
                    } else {
                        KeyValueStore.getInstance().setInt(20154, 1);
                        PageReporter.reportKeyValue("click_user_experience_project_option", "click", "on");
                    }
                }
            });
            dialog.show();
        } else {
            // Turning off needs no confirmation: the value is stored as 0 and the off click is
            // reported at once.
            KeyValueStore.getInstance().setInt(20154, 0);
            PageReporter.reportKeyValue("click_user_experience_project_option", "click", "off");
        }
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        // Stores the inverse of enabled: true writes 0 and false writes 1.
        KeyValueStore.getInstance().setInt(20114, enabled ? 0 : 1);
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        // Records the click as the strings true or false, and sets the value read by
        // getWatermarkState to default or empty, which that method returns unchanged.
        KeyValueStore.getInstance().setString("sys_setting_watermark_click", enabled ? "true" : "false");
        KeyValueStore.getInstance().setString(20080, enabled ? "default" : "empty");
        Map<String, String> params = new HashMap<>(1);
        params.put("click", enabled ? "on" : "off");
        PageReporter.reportMapEvent("click_watermark_setting", params, ReportChannel.TOUTIAO);
    }

    @Override
    public void setPersonalRecommendEnabled(boolean enabled) {
        KeyValueStore.getInstance().setString("sys_setting_acne_spot", enabled ? "true" : "false");

        Map<String, String> params = new HashMap<>(1);
        params.put("click", enabled ? "on" : "off");
        PageReporter.reportMapEvent("click_remove_acne", params, ReportChannel.TOUTIAO);
    }

    @Override
    public void openRePayPage(Context context) {
        Intent intent;
        intent = new Intent();
        intent.setAction("com.garreza.plus.activity.open.CfigGalleryPathActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openOpenSourcePage(Context oss) {
        // Does nothing when storage permission is reported missing; otherwise it reports the click
        // and opens the gallery picker by action.
        if (!StoragePermissionChecker.INSTANCE.isStoragePermissionMissing("other")) {
            PageReporter.reportChannelEvent("click_gallery");
            Intent intent;
            intent = new Intent();
            intent.setAction("com.garreza.plus.open.GalleryPick");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            oss.startActivity(intent);
        }
    }

    @Override
    public void openWebPage(Context context, String mengDou) {
        // Opens RePayActivity explicitly with the given string as extra_meng_dou, then sets the
        // user_meng_dou_red_dot preference to 1 once the start call returns.
        Intent intent = new Intent(context, RePayActivity.class);
        intent.putExtra("extra_meng_dou", mengDou);
        context.startActivity(intent);
        AppContextHolder.getInstance().getStorageCache().getPreferences().setInt("user_meng_dou_red_dot", 1);
    }

    @Override
    public void openAccountPage(Context context) {
        // Opens OpenSrcActivity explicitly, with no extras.
        context.startActivity(new Intent(context, OpenSrcActivity.class));
    }

    @Override
    public void openTermsPage(Context context) {
        UserPolicySetting userPolicySetting = TtSettings.getInstance().obtain(UserPolicySetting.class);
        Intent intent;
        Bundle bundle;
        intent = new Intent();
        bundle = new Bundle();

        String privacyPolicy;
        // The server-provided privacy policy URL is used only when it is non-empty. Otherwise the
        // built-in privacy policy URL is used.
        if (userPolicySetting != null && !TextUtils.isEmpty(userPolicySetting.getPrivacy_policy())) {
            privacyPolicy = userPolicySetting.getPrivacy_policy();
        } else {
            privacyPolicy = WebUrlsKt.getPrivacyPolicyUrl();
        }
        Logger2.debugFormat(TAG, "service_url = %s", privacyPolicy);
        // The chosen URL goes under the same bundle key that setupActivity and openMembershipPage
        // use for the web activity's page.
        bundle.putString("web_js_activity_arg_page_url", privacyPolicy);
        intent.putExtras(bundle);
        intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void openMembershipPage(Context context) {
        UserPolicySetting userPolicySetting = TtSettings.getInstance().obtain(UserPolicySetting.class);
        Intent intent;
        Bundle bundle;
        // Unlike openTermsPage, this reports a click event before building the intent.
        PageReporter.reportChannelEvent("click_service_clause", ReportChannel.TOUTIAO);
        intent = new Intent();
        bundle = new Bundle();

        String serviceUrl;
        // Falls back to WebUrlsKt.getUserAgreementUrl() when the server setting is absent or
        // empty.
        if (userPolicySetting != null && !TextUtils.isEmpty(userPolicySetting.getService_url())) {
            serviceUrl = userPolicySetting.getService_url();
        } else {
            serviceUrl = WebUrlsKt.getUserAgreementUrl();
        }
        Logger2.debugFormat(TAG, "service_url = %s", serviceUrl);
        bundle.putString("web_js_activity_arg_page_url", serviceUrl);
        intent.putExtras(bundle);
        intent.setAction("com.garreza.plus.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void openHelpPage(Context context) {
        PageReporter.reportChannelEvent("click_ratings", ReportChannel.TOUTIAO);

        String mAppPackageName = context.getPackageName();

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("market://details?id=");
        uriBuilder.append(mAppPackageName);
        // If no installed app can handle the market URI, the start throws and is caught here,
        // showing the str_not_install_app_market toast instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uriBuilder.toString()));
            ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            ToastUtils.makeText(context,
                    context.getString(R.string.str_not_install_app_market), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openFeedbackPage(Context context) {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void setAutoPlayEnabled(boolean enabled) {
        // Writes the flag as 1 or 0 and passes the inverse to EffectController, so enabling turns
        // male makeup off.
        KeyValueStore.getInstance().setInt("sys.delete.makeup.flag", enabled ? 1 : 0);
        EffectController.setMaleMakeupEnabled(!enabled);

        PageReporter.reportKeyValue("click_male_makeup_cancel_setting", "click", enabled ? "on" : "off");
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Stores the mirror switch flag as 1 or 0 and reports the click; nothing else is notified.
        KeyValueStore.getInstance().setInt("sys.mirror.switch.flag", enabled ? 1 : 0);
        PageReporter.reportKeyValue("click_front_mirror_onoff_option", "click", enabled ? "on" : "off");
    }

    @Override
    public void openPrivacyPolicy() {

    }

    /**
     * Thin wrappers that forward to HqTakePictureHelper; within this class, bindSwitchPreference
     * is their only caller.
     */
    private void setHqCaptureLevel(int level) {
        HqTakePictureHelper.setHqWith2xType(level);
    }

    private void setHqCaptureMode(int type) {
        HqTakePictureHelper.setHqWithXType(type);
    }

    private void setHqCaptureFormat(int format) {
        HqTakePictureHelper.setHqWithVideoType(format);
    }

    /**
     * Returns default when the stored value is missing, empty or default, and returns empty when
     * it is empty. Any other stored string yields the stored index as text, e.g. index 3 gives "3"
     * and an unset index gives "-1".
     */
    public static String getWatermarkState() {
        int index = KeyValueStore.getInstance().getInt(20081, -1);
        String state = KeyValueStore.getInstance().getString(20080, "default");
        if (!ParseUtils.isEmptyString(state) && !state.equals("default")) {
            if (state.equals("empty")) {
                return "empty";
            }

            return String.valueOf(index);
        }
        return "default";
    }

}
