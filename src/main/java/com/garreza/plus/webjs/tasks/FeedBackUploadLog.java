/*
 * Starts an upload of the app's logs using a file key and upload token supplied by the page.
 * setParams must run before execute: it reads "logfile_key" and "qiniu_token" from the JSON
 * string, and execute does nothing unless both came out non-empty. uploadLog packs them into a
 * LogUploader.LogRecord, serializes it with MessagePack, stores the bytes in the current account's
 * message store and starts a LogUploader with the id that insert returned.
 */
package com.garreza.plus.webjs.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.garreza.plus.basisplatform.log.LogUploader;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;

public class FeedBackUploadLog extends BaseTask {

    private static final String TAG = "FeedBackUploadLog";
    private String logfileKey;
    private String qiniuToken;

    public FeedBackUploadLog(Activity activity, Callback2 callback) {
        super(activity, callback);
    }

    @Override
    public int getType() {
        return TYPE_DEFAULT;
    }

    @Override
    public void execute() {
        if (!TextUtils.isEmpty(logfileKey) && !TextUtils.isEmpty(qiniuToken)) {
            uploadLog(logfileKey, qiniuToken);
        }
    }

    @Override
    public void setParams(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            // optString yields an empty string for a missing key, which makes execute skip; if the
            // string fails to parse, both fields keep their earlier values, initially null.
            logfileKey = jsonObject.optString("logfile_key");
            qiniuToken = jsonObject.optString("qiniu_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // nothing
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        return false;
    }

    private void uploadLog(String uploadFileKey, String qiniuToken) {
        LogUploader.LogRecord record = new LogUploader.LogRecord();
        record.time = System.currentTimeMillis();
        record.fileKey = uploadFileKey;
        record.token = qiniuToken;
        record.platform = "mobile";
        // The pattern gives an eight-digit year, month and day string for the current local time;
        // Locale.CHINA only fixes the symbols used in formatting.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        Logger2.logFormat(TAG, "start day = %s", day);
        record.day = day;
        record.logType = "1";

        long msgId = 0;
        MessagePack messagePack = new MessagePack();
        try {
            byte[] data = messagePack.write(record);
            // Any exception here, including a NullPointerException when getAccount() returns null,
            // is caught and ends the method before LogUploader starts, so start only ever receives
            // an id returned by insert.
            msgId = AppContextHolder.getInstance().getAccount().getMessageStore().insert(1, data, 0);
        } catch (Exception e) {
            Logger2.e(TAG, "convert message to byte array failed, " + e.getMessage());
            return;
        }
        LogUploader logUploader = new LogUploader();
        logUploader.start(msgId);
    }
}
