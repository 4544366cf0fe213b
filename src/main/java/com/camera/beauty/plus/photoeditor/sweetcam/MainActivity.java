/*
 * Demo launcher screen that wires each button to an ad, rating, more-apps, font or notification
 * helper, and runs a runtime-permission flow for storage, camera and audio. onCreate starts the
 * ads helper and loads the "exit_app" placement that onBackPressed later shows, and both onPause
 * and onStop dismiss the ads dialog. Permissions are requested with code 200 in
 * openAcceptPermissions, and onRequestPermissionsResult gathers the denied ones into
 * permissionList. It then shows a dialog whose grant button, routed through isOpenSetting, either
 * asks again or opens this app's system settings page. After a return from settings, onResume
 * dismisses that dialog once every listed permission is granted.
 */
package com.camera.beauty.plus.photoeditor.sweetcam;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.beauty.plus.photoeditor.sweetcam.noticenter.NotificationHelper;
import com.camera.beauty.plus.photoeditor.sweetcam.noticenter.UtilsNoti;
import com.camera.beauty.plus.photoeditor.sweetcam.other.CenterMain;
import com.camera.beauty.plus.photoeditor.sweetcam.other.ModUtils;
import com.camera.beauty.plus.photoeditor.sweetcam.other.MoreApps;
import com.camera.beauty.plus.photoeditor.sweetcam.other.RateApp;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixCompat;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixDialog;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixDialogListener;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements AppMinixDialogListener {

    /**
     * Holds the permissions being requested, then only the ones denied in the latest result;
     * onResume checks this same list after a return from Settings.
     */
    private List<String> permissionList = new ArrayList<>();

    /**
     * True only while the shown dialog is the go-to-Settings variant; onGrant and onResume both
     * branch on it.
     */
    private boolean isOpenSetting = false;
    /**
     * Assigned only in the Settings branch, where isOpenSetting is also set true, so onResume
     * never dereferences it while it is still null.
     */
    private AppMinixDialog appMinixOpneSettingDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static MainActivity mainActivity;

    @Override // show view
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String country = CenterMain.getUserCountry(this);
        Log.e("AdsUtil", "Locale = " + country);

        // The ads helper is started and the "exit_app" placement loaded before the layout is set;
        // onBackPressed shows that same placement name.
        CenterAds.start(this);
        CenterAds.loadAds(this, "exit_app");

        // set content
        setContentView(ModUtils.getIdLayout(this, "activity_main"));

        AdSettings.addTestDevice("0eae9bb4-3e94-4dd6-9cf7-289324d3e3ed");
        AdSettings.addTestDevice("9053a0db-30ef-4b25-a035-db77bf5d328e");

        // Layout and view ids are resolved by resource name through ModUtils rather than through
        // generated R constants, so these names must exist in the layout.
        findViewById(ModUtils.findViewId(this, "btn_start2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main2Activity.class));
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_start3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main3Activity.class));
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_las")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads and runs the "run_app4" placement in one call, unlike the separate load in
                // onCreate and show in onBackPressed used for "exit_app".
                CenterAds.loadAndRunads(MainActivity.this, "run_app4");
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_banner")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner and native buttons both render into the view named "view_test", so
                // they share one container.
                CenterMain.showBannerWithNameView("banner_demo", MainActivity.this, "view_test");

            }
        });

        findViewById(ModUtils.findViewId(this, "btn_native")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CenterMain.showNativeWithNameView("native_demo", MainActivity.this, "view_test");
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_rate")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateApp.showRateLater(MainActivity.this, 1, true);
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreApps.showMoreApp(MainActivity.this, false);
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_crash")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite this button's id, the click only applies ModUtils.setFontForTextView to
                // the btn_las label.
                TextView btn = findViewById(ModUtils.findViewId(MainActivity.this, "btn_las"));
                ModUtils.setFontForTextView(MainActivity.this, btn);
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_noti")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // createchannel must come first: it is what assigns
                // NotificationHelper.notificationManager, which the send call uses to post, and on
                // API 26 and up it also registers channel id3, which that notification targets.
                NotificationHelper.createchannel(MainActivity.this);
                NotificationHelper.send_lollipop_notification(MainActivity.this, MainActivity.class, "Alo");
            }
        });
    }

    /**
     * Runs the helper entry points in sequence: native and banner into the view_test container, a
     * placement run, overlay banner, both rating prompts, more-apps, the daily reminder schedule
     * and a redirect.
     */
    public void callFunctions() {
        ViewGroup viewGroup = findViewById(ModUtils.findViewId(this, "view_test"));

        CenterMain.showNativeWithView("native_demo", this, viewGroup);

        CenterMain.showBannerWithView("native_demo", this, viewGroup);

        CenterAds.loadAndRunads(this, "run_app");

        CenterMain.showBannerWithNameView("banner_demo", this, "view_test");
        CenterMain.showBannerOverView("banner_demo", this, 0);

        CenterMain.showNativeWithNameView("native_demo", this, "view_test");

        RateApp.showRateLater(this, 1, false);

        RateApp.showRateNow(this, false);

        MoreApps.showMoreApp(this, false);

        // Schedules, or replaces, the daily 18:00 reminder work set up in UtilsNoti.
        UtilsNoti.sendNotification();

        CenterMain.redirectUser(this);
    }


    // check permission
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 200 is the request code that openAcceptPermissions passes, so results carrying any other
        // code are ignored here.
        if (requestCode == 200) {
            permissionList.clear();
            for (int i = 0; i < grantResults.length; i++) {
                // A nonzero result means denied, because PackageManager.PERMISSION_GRANTED is 0;
                // results are index-matched to permissions, so the denied name is taken at the
                // same index.
                if (grantResults[i] != 0) {
                    //Permission Deined!!!
                    permissionList.add(permissions[i]);
                }
            }
            // An empty list means every requested permission was granted, and no dialog is shown.
            if (!permissionList.isEmpty()) {
                // Have permission denied
                if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList)) {
                    isOpenSetting = false;
                    new AppMinixDialog(this).setListener(this).show();
                } else {
                    isOpenSetting = true;
                    appMinixOpneSettingDialog = new AppMinixDialog(this).setListener(this);
                    appMinixOpneSettingDialog.show();
                    appMinixOpneSettingDialog
                            .setTextMessage("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGrantButtonMessage("Go to Setting");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity here; what
        // follows is left to CenterAds.showAds for the "exit_app" placement.
        CenterAds.showAds(this, "exit_app");
    }

    private void openAcceptPermissions() {
        try {
            permissionList.clear();
            permissionList.addAll(Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO));

            // The request is made only when at least one of the three permissions is not yet
            // granted.
            if (permissionList != null & !AppMinixCompat.isGrantedPermission(this, permissionList) && !permissionList.isEmpty()) {
                AppMinixCompat.requestPermissions(
                        this,
                        permissionList.toArray(new String[permissionList.size()]),
                        200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // DETECT USER COME BACK FROM SETTING
        if (isOpenSetting) {
            // permissionList still holds the names denied in the last result, so the dialog closes
            // once those are granted in Settings and stays up otherwise.
            if (AppMinixCompat.isGrantedPermission(this, permissionList)) {
                //Permission is granted now!!!
                appMinixOpneSettingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onStop both dismiss the ads dialog, so it is closed whichever of them runs
        // as the activity leaves the foreground.
        CenterAds.dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CenterAds.dismissDialog();
    }

    @Override
    public void onGrant(Dialog dialog) {
        // Open Setting App
        if (isOpenSetting) {
            // The "package:" URI opens this app's details page, and the flags put Settings in its
            // own task kept out of history and recents, so the user returns here and onResume runs
            // its check.
            final Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(i);
        } else {
            // In the rationale case the dialog closes and the request repeats, coming back through
            // onRequestPermissionsResult with code 200.
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Only closes the dialog; denied permissions stay denied and nothing is requested again.
        dialog.dismiss();
    }

}
