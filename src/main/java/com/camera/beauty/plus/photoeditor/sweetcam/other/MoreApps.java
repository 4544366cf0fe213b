package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreApps extends Dialog {


    private Activity mActivity;
    private ArrayList<AppMoreInfo> appMoreInfoArrayList;
    private static AppMoreInfo appMoreInfo;

    private LinearLayout ll_more_app, ll_native_ads;

    private TextView txt_app_name;
    private TextView txt_dev_name;
    private TextView txt_downloads;
    private TextView txt_rating;
    private TextView txt_size;
    private TextView txt_cate;
    private TextView txt_short_des;
    private TextView txt_what_new1;
    private TextView txt_what_new2;

    private Button btn_install;
    private ImageView img_icon;

    private Boolean misFinish;


    public MoreApps(Activity activity, Boolean isFinish) {
        super(activity);

        mActivity = activity;
        misFinish = isFinish;

        try {
            appMoreInfoArrayList = GetDataAppConfig.appMoreInfoArray;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(mActivity, "dialog_more_app_new"));

        if (misFinish) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }

        txt_app_name = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_app_name"));
        txt_dev_name = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_dev_name"));
        txt_downloads = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_downloads"));
        txt_rating = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_rating"));
        txt_size = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_size"));
        txt_cate = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_cate"));
        txt_short_des = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_short_des"));
        txt_what_new1 = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_what_new1"));
        txt_what_new2 = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_what_new2"));
        btn_install = (Button) findViewById(ModUtils.findViewId(mActivity, "btn_install"));

        ll_more_app = (LinearLayout) findViewById(ModUtils.findViewId(mActivity, "ll_more_app"));
        ll_native_ads = (LinearLayout) findViewById(ModUtils.findViewId(mActivity, "native_ads_container"));

        img_icon = (ImageView) findViewById(ModUtils.findViewId(mActivity, "img_icon"));

        setupMoreApps();

    }


    public void mDismissDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity.isDestroyed()) {
                return;
            }
        } else {
            if (mActivity.isFinishing()) {
                return;
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void setupMoreApps() {
        try {

            // Pick the first promoted app that is not installed yet
            appMoreInfo = null;
            if (appMoreInfoArrayList.size() > 0) {
                for (int i = 0; i < appMoreInfoArrayList.size(); i++) {
                    if (!ModUtils.checkInstalled(appMoreInfoArrayList.get(i).getPkg_name(),
                            mActivity)) {
                        appMoreInfo = appMoreInfoArrayList.get(i);
                        break;
                    }
                }
            }

            if (appMoreInfo != null) {
                ll_more_app.setVisibility(View.VISIBLE);
                ll_native_ads.setVisibility(View.GONE);

                FlurryAgent.logEvent("ShowDialogMoreApp");

                txt_app_name.setText(appMoreInfo.getApp_name());
                txt_dev_name.setText(appMoreInfo.getDev_name());
                txt_downloads.setText(appMoreInfo.getDownload());
                txt_rating.setText(appMoreInfo.getRating());
                txt_size.setText(appMoreInfo.getSize());
                txt_cate.setText(appMoreInfo.getCategory());
                txt_short_des.setText(appMoreInfo.getShort_des());
                txt_what_new1.setText(appMoreInfo.getWhat_new1());
                txt_what_new2.setText(appMoreInfo.getWhat_new2());

                Picasso.with(mActivity).load(appMoreInfo.getUrl_icon()).into(img_icon);
                btn_install.setText("Free Install");

                btn_install.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (misFinish) {
                            ModUtils.goToMarket(mActivity, appMoreInfo.getPkg_name());
                            mDismissDialog();
                            mActivity.finish();
                        } else {
                            ModUtils.goToMarket(mActivity, appMoreInfo.getPkg_name());
                            mDismissDialog();
                        }
                    }
                });

                img_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (misFinish) {
                            ModUtils.goToMarket(mActivity, appMoreInfo.getPkg_name());
                            mDismissDialog();
                            mActivity.finish();
                        } else {
                            ModUtils.goToMarket(mActivity, appMoreInfo.getPkg_name());
                            mDismissDialog();
                        }
                    }
                });
            } else {
                ll_more_app.setVisibility(View.GONE);
                ll_native_ads.setVisibility(View.VISIBLE);
                CenterMain.showNativeWithView("native_demo", mActivity, ll_native_ads);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void showMoreApp(Activity mActivity, boolean isFinish) {
        MoreApps moreAppsNew = new MoreApps(mActivity, isFinish);
        moreAppsNew.show();
    }

    @Override
    public void onBackPressed() {
        if (misFinish) {
            mActivity.finish();
        } else {
            mDismissDialog();
        }
    }
}
