package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataAppConfig extends AsyncTask<Void, Void, Void> {

    public static String mUrl;
    public static volatile ArrayList<AppMoreInfo> appMoreInfoArray;
    public static AppUpdateInfo  appUpdate;
    public static Activity mActivity;

    public GetDataAppConfig(Activity activity, String url) {
        mUrl = url;
        mActivity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        appMoreInfoArray = new ArrayList<>();
        ArrayList<AppMoreInfo> list = new ArrayList<>();
        HttpHandler sh = new HttpHandler();

        String jsonStr = sh.makeServiceCall(mUrl);

        Log.e("TAG::", "Response from url: " + jsonStr);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONObject jsonAppUpdate = jsonObj.getJSONObject("AppUpdate");

                appUpdate = new AppUpdateInfo();
                appUpdate.setPkg_name(jsonAppUpdate.getString("pkg_name"));
                appUpdate.setCompulsory(jsonAppUpdate.getInt("compulsory"));
                appUpdate.setVersion(jsonAppUpdate.getString("version"));
                appUpdate.setAbout1(jsonAppUpdate.getString("about1"));
                appUpdate.setAbout2(jsonAppUpdate.getString("about2"));
                appUpdate.setAbout3(jsonAppUpdate.getString("about3"));
                appUpdate.setUpdate(jsonAppUpdate.getInt("update"));


                JSONArray jsonArrayAppMoreInfo = jsonObj.getJSONArray("AppMoreInfo");
                AppMoreInfo appMoreInfo;
                for (int i = 0; i < jsonArrayAppMoreInfo.length(); i++) {
                    appMoreInfo = new AppMoreInfo();
                    appMoreInfo.setApp_name(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("app_name"));
                    appMoreInfo.setPkg_name(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("pkg_name"));
                    appMoreInfo.setDev_name(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("dev_name"));
                    appMoreInfo.setShort_des(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("short_des"));
                    appMoreInfo.setUrl_icon(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_icon"));
                    appMoreInfo.setUrl_icon_more(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_icon_more"));
                    appMoreInfo.setUrl_cover(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_cover"));
                    appMoreInfo.setDownload(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("download"));
                    appMoreInfo.setRating(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("rating"));
                    appMoreInfo.setVolume_rate(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("volume_rate"));
                    appMoreInfo.setSize(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("size"));
                    appMoreInfo.setCategory(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("category"));
                    appMoreInfo.setWhat_new1(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("what_new1"));
                    appMoreInfo.setWhat_new2(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("what_new2"));
                    appMoreInfo.setUrl_ss1(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_ss1"));
                    appMoreInfo.setUrl_ss2(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_ss2"));
                    appMoreInfo.setUrl_ss3(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_ss3"));
                    appMoreInfo.setUrl_ss4(jsonArrayAppMoreInfo.getJSONObject(i).getString
                            ("url_ss4"));

                    list.add(appMoreInfo);
                }

            } catch (final JSONException e) {
                Log.e("TAG::", "Json parsing error: " + e.getMessage());

            }
        } else {
            Log.e("TAG::", "Couldn't get json from server.");
        }

        appMoreInfoArray = list;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (appUpdate != null && appUpdate.getUpdate() == 1) {
            UpdateApp updateApp = new UpdateApp(mActivity, appUpdate);
            updateApp.show();
        }
        mActivity = null;
    }
}
