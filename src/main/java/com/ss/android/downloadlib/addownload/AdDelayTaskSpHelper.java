/*
 * Stores a map of delayed download task records in SharedPreferences as one JSON object string,
 * keyed by task key, and reads it back. Loading turns each object-valued entry into a
 * DelayTaskInfo through fromJson. Saving writes each value's toJSon output and replaces the whole
 * stored string.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class AdDelayTaskSpHelper {

    /**
     * Preference file name and key for the list of downloads waiting for Wi-Fi.
     */
    final static String SP_DELAY_OPERATION_INFO = "sp_delay_operation_info";
    final static String KEY_WAITING_WIFI_DOWNLOAD_LIST = "key_waiting_wifi_download_list";

    Map<String, AdDelayTaskManager.DelayTaskInfo> loadInfoFromSp(String spName, String key) {
        // LinkedHashMap keeps the stored key order; if the data is missing or empty, the map comes
        // back empty, and if parsing fails midway it holds the entries read so far.
        Map<String, AdDelayTaskManager.DelayTaskInfo> infoMap = new LinkedHashMap<>();
        try {
            SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
            String json = sp.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String eventKey = keys.next();
                    JSONObject eventValue = object.optJSONObject(eventKey);
                    // Values that are not JSON objects are skipped.
                    if (eventValue != null) {
                        infoMap.put(eventKey, AdDelayTaskManager.DelayTaskInfo.fromJson(eventValue));
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return infoMap;
    }

    void saveInfoToSp(String spName, String key,
                      Map<String, AdDelayTaskManager.DelayTaskInfo> delayTaskInfoMap) {
        JSONObject jsonObject = new JSONObject();
        // An exception on any entry ends the loop, but entries added before it are still written
        // below.
        try {
            for (Map.Entry<String, AdDelayTaskManager.DelayTaskInfo> entry : delayTaskInfoMap.entrySet()) {
                if (entry != null) {
                    jsonObject.put(entry.getKey(), entry.getValue().toJSon());
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        // apply() saves in the background.
        sp.edit().putString(key, jsonObject.toString()).apply();
    }
}
