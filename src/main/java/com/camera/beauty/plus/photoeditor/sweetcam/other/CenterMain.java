package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garreza.oncrash.SecurityUtils;
import com.beauty21.a.AdCenter;
import com.beauty21.a.BannerGListener;
import com.beauty21.a.NTBNListener;
import com.camera.beauty.plus.photoeditor.sweetcam.CenterAds;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

import java.util.Locale;

public class CenterMain {
    public static String TAG = "AdsUtil";

    public static String UrlAppConfig;

    public static void getAppMore(Activity mActivity) {
        try {
            new FlurryAgent.Builder().build(mActivity, CenterAds.id_flurry);
            final FlurryConfig instance = FlurryConfig.getInstance();
            instance.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    instance.activateConfig();
                }

                @Override
                public void onFetchError(boolean b) {
                    UrlAppConfig = "https://next.json-generator.com/api/json/get/41xoD7Hy9O";
                    new GetDataAppConfig(mActivity, UrlAppConfig).execute();
                }

                @Override
                public void onActivateComplete(boolean b) {
                    UrlAppConfig = instance.getString("url", "https://next.json-generator.com/api/json/get/41xoD7Hy9O");
                    Log.d(TAG, UrlAppConfig);
                    new GetDataAppConfig(mActivity, UrlAppConfig).execute();
                }

                @Override
                public void onFetchNoChange() {
                    Log.d(TAG, UrlAppConfig);
                }
            });
            instance.fetchConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Users in cn/hk/tw get the more-apps dialog, or the activity closes when offline
    public static void redirectUser(Activity mActivity) {
        String country = getUserCountry(mActivity);
        if ("cn".equalsIgnoreCase(country) || "hk".equalsIgnoreCase(country) || "tw"
                .equalsIgnoreCase(country)) {
            if (!ModUtils.isNetworkAvailable(mActivity)) {
                mActivity.finish();
                Toast.makeText(mActivity, "Something went wrong with your connection, please " +
                        "check and try again.", Toast.LENGTH_LONG)
                        .show();
            } else {
                MoreApps.showMoreApp(mActivity, true);
            }
        }
    }

    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }


    public static void setDefaultAds(Activity mActivity) {
        AdCenter.setDefaultAdsFlurry(
                mActivity, "run_app", SecurityUtils.decode(""), SecurityUtils.decode(""),
                SecurityUtils.decode(""), "id_fb_ma_hoa", 1, 1);
        AdCenter.setDefaultAdsFlurry(
                mActivity, "viewer_file", SecurityUtils.decode(""), SecurityUtils.decode(""),
                SecurityUtils.decode(""), "id_fb_ma_hoa", 1, 1);
        AdCenter.setDefaultAdsFlurry(
                mActivity, "back_file", SecurityUtils.decode(""), SecurityUtils.decode(""),
                SecurityUtils.decode(""), "id_fb_ma_hoa", 1, 1);

        AdCenter.setDefaultAdsFlurry(
                mActivity, "back_app", SecurityUtils.decode(""), SecurityUtils.decode(""),
                SecurityUtils.decode(""), "id_fb_ma_hoa", 1, 1);

        AdCenter.setDefaultAdsFlurry(
                mActivity, "btn_ads", SecurityUtils.decode(""), SecurityUtils.decode(""),
                SecurityUtils.decode(""), "id_fb_ma_hoa", 1, 1);

    }

    public static void showBannerOverView(String zoneId, Activity context, int delayTime) {
        AdCenter.showBannerG(zoneId, context, delayTime, new BannerGListener() {
            @Override
            public void onError(String s) {
                Log.e("banner", "Error" + s);
            }

            @Override
            public void onLoaded(String s) {

            }
        });
    }

    public static void showNativeWithNameView(String zoneId, Activity activity, String name_view_native) {
        AdCenter.showNative(zoneId, activity, name_view_native, new NTBNListener() {
            @Override
            public void onFinish(boolean b, String s) {
                Log.e(TAG, "showNativeWithNameView"+s);
            }
        });
    }

    public static void showBannerWithNameView(String zoneId, Activity mactivity, String name_view) {
        AdCenter.showBanner(zoneId, mactivity, name_view, new NTBNListener() {
            @Override
            public void onFinish(boolean b, String s) {
                Log.e(TAG, "showBannerWithNameView"+s);
            }
        });
    }

    public static void showNativeWithView(String zoneId, Activity activity, ViewGroup viewGroup) {
        AdCenter.showNative(zoneId, activity, viewGroup, new NTBNListener() {
            @Override
            public void onFinish(boolean b, String s) {
                Log.e(TAG, "showNativeWithView"+s);
            }
        });
    }

    public static void showBannerWithView(String zoneId, Activity activity, ViewGroup viewGroup) {
        AdCenter.showBanner(zoneId, activity, viewGroup, new NTBNListener() {
            @Override
            public void onFinish(boolean b, String s) {
                Log.e(TAG, "showBannerWithView"+s);
            }
        });
    }
}
