// Stand-in for the download SDK's AdDelayTaskManager (outside SDK, not served): only its task
// record, which AdDelayTaskSpHelper stores as JSON.
package com.ss.android.downloadlib.addownload;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDelayTaskManager {
    public static class DelayTaskInfo {
        public long mDownloadId;
        public long mAdId;
        public long mExtValue;
        public String mPackageName;
        public String mAppName;
        public String mLogExtra;

        public static DelayTaskInfo fromJson(JSONObject json) {
            DelayTaskInfo info = new DelayTaskInfo();
            info.mDownloadId = json.optLong("mDownloadId");
            info.mAdId = json.optLong("mAdId");
            info.mExtValue = json.optLong("mExtValue");
            info.mPackageName = json.optString("mPackageName");
            info.mAppName = json.optString("mAppName");
            info.mLogExtra = json.optString("mLogExtra");
            return info;
        }

        public JSONObject toJSon() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("mDownloadId", mDownloadId);
            json.put("mAdId", mAdId);
            json.put("mExtValue", mExtValue);
            json.put("mPackageName", mPackageName);
            json.put("mAppName", mAppName);
            json.put("mLogExtra", mLogExtra);
            return json;
        }
    }
}
