package com.garreza.plus.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.common.app.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the list of user-installed apps as one event.
 */
public class InstalledAppTracker {

    public static void tryUploadAppList() {
        PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        StringBuilder names = new StringBuilder();
        for (ApplicationInfo app : apps) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(app.packageName);
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("app_list", names.toString());
        PageReporter.reportMapEvent("report_app_list", params);
    }
}
