/*
 * Sends device statistics and one-time sensor samples to remote monitoring endpoints, starting
 * each job on an AsyncTask. report merges the caller's map with DeviceInfoDetector output and
 * issues a GET whose query string comes from createParams. reportSensors checks a
 * shared-preferences flag, runs a SensorCollector for 1000 ms, and then posts the samples as
 * gzipped JSON to the sampling endpoint. Only a 200 response sets the flag, so a failed upload is
 * collected and sent again on a later reportSensors call.
 */
package com.ss.android.medialib.config;

import android.content.Context;
import android.hardware.Sensor;
import android.os.AsyncTask;
import android.os.Build;

import com.ss.android.medialib.VideoSdkCore;
import com.ss.android.medialib.util.SharedPrefUtil;
import com.ss.android.medialib.utils.DeviceInfoDetector;
import com.ss.android.medialib.utils.DeviceInfoUtils;
import com.ss.android.medialib.utils.GZIPHelper;
import com.ss.android.vesdk.VELogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reporter of devices's statistics to our server.
 */
public class InfoReporter {
    private static final String TAG = "InfoReporter";

    /**
     * The URL ends in "?" because createParams returns its query without a leading "&".
     */
    private static final String BASE_URL = "https://metrics.example/monitor/img/dp.png?";

    /**
     * 传感器数据的上报域名
     */
    private static final String BASE_URL_SAMPLING = "https://metrics.example/monitor/sampling?";

    /**
     * Holds the caller's own map, not a copy; report() and createParams add entries to it.
     */
    private Map<String, String> mInfo;

    /**
     * Reports statistics data in the background.
     *
     * @param info A map contains info.
     */
    public static void report(final Map<String, String> info) {
        // The task reads only info[0], so the caller's map is modified later on the background
        // thread.
        new StatsReportTask().execute(info);
    }

    /**
     * {@link SensorCollector} will be created in this method to collect data.
     */
    public static void reportSensors() {
        new SensorsReportTask().execute();
    }

    /**
     * Builds a JSON object with one key per named sensor type, each holding an array of sample
     * arrays, plus a "sensors" array of "type,name,vendor" strings. It then posts the object
     * gzipped.
     */
    private static void reportSensorsInternal(final Context context, final Set<Sensor> sensors,
                                              final Map<Integer, List<float[]>> data)
            throws JSONException {
        final Map<Integer, String> sensorsStringName = new HashMap<>();
        sensorsStringName.put(Sensor.TYPE_ACCELEROMETER, "accelerometer");
        sensorsStringName.put(Sensor.TYPE_AMBIENT_TEMPERATURE, "ambient_temperature");
        sensorsStringName.put(Sensor.TYPE_GRAVITY, "gravity");
        sensorsStringName.put(Sensor.TYPE_GYROSCOPE, "gyroscope");
        sensorsStringName.put(Sensor.TYPE_LIGHT, "light");
        sensorsStringName.put(Sensor.TYPE_LINEAR_ACCELERATION, "linear_acceleration");
        sensorsStringName.put(Sensor.TYPE_MAGNETIC_FIELD, "magnetic_field");
        sensorsStringName.put(Sensor.TYPE_ORIENTATION, "orientation");
        sensorsStringName.put(Sensor.TYPE_PRESSURE, "pressure");
        sensorsStringName.put(Sensor.TYPE_PROXIMITY, "proximity");
        sensorsStringName.put(Sensor.TYPE_RELATIVE_HUMIDITY, "relative_humidity");
        sensorsStringName.put(Sensor.TYPE_ROTATION_VECTOR, "rotation_vector");
        sensorsStringName.put(Sensor.TYPE_TEMPERATURE, "temperature");
        // The literal 15 matches the last type requested in SensorsReportTask, so samples of that
        // type get a key.
        sensorsStringName.put(15, "game_rotation_vector");
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<Integer, List<float[]>> entry : data.entrySet()) {
            String tag = sensorsStringName.get(entry.getKey());
            // Samples of types missing from the table are dropped rather than sent under a numeric
            // key.
            if (tag != null) {
                JSONArray jsonArray = new JSONArray();
                for (float[] values : entry.getValue()) {
                    JSONArray samplesArray = new JSONArray();
                    for (float var : values) {
                        samplesArray.put(var);
                    }
                    jsonArray.put(samplesArray);
                }
                jsonObject.put(tag, jsonArray);
            }
        }
        JSONArray meta = new JSONArray();
        for (Sensor sensor : sensors) {
            // For a type missing from the table, get returns null and the concatenation writes
            // "null" as the first field.
            meta.put(sensorsStringName.get(sensor.getType())
                    + "," + sensor.getName() + "," + sensor.getVendor());
        }
        jsonObject.put("sensors", meta);
        // Only the model is passed in, but createParams also appends prod and t.
        Map<String, String> extra = new HashMap<>();
        extra.put("model", Build.MODEL);
        String url = BASE_URL_SAMPLING + createParams(extra);
        try {
            HttpRequest request = HttpRequest
                    .post(url)
                    .header("Content-Type", "application/json")
                    .header("Content-Encoding", "gzip")
                    .send(GZIPHelper.compress(jsonObject.toString()));
            int responseCode = request.code();
            // Any code other than 200 leaves the flag clear, so the next reportSensors call
            // samples again.
            if (responseCode == 200) {
                VELogUtil.d(TAG, "Sensors data has been uploaded");
                SharedPrefUtil.setIsSensorsDataUpload(context);
            }
            VELogUtil.d(TAG, "Sent samples with code:" + responseCode
                    + " body: " + request.body());
        } catch (HttpRequest.HttpRequestException e) {
            e.printStackTrace();
        }
    }

    private InfoReporter(Map<String, String> info) {
        mInfo = info;
    }

    private void report() throws IOException {
        Map<String, String> infoFromDetector = DeviceInfoDetector.toMap();
        // put replaces existing keys, so detector values override caller values that share a key.
        for (Map.Entry<String, String> item : infoFromDetector.entrySet()) {
            mInfo.put(item.getKey(), item.getValue());
        }
        String url = BASE_URL + createParams(mInfo);
        VELogUtil.d(TAG, url);
        // The response body is discarded, and an IOException reaches StatsReportTask, which prints
        // it.
        new SimpleHttpGet().get(url);
    }

    /**
     * Example: {"a":"x y"} becomes "&a=x+y&prod=1&t=<millis>", and replaceFirst strips the leading
     * "&". The order follows HashMap iteration. Keys are not encoded, and a null value yields
     * "key=". A null map returns "" with no prod or t.
     */
    private static String createParams(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // This overwrites any "prod" the caller supplied, in the caller's map.
        params.put("prod", "1");
        for (Map.Entry<String, String> param : params.entrySet()) {
            try {
                stringBuilder.append("&").append(param.getKey()).append("=");
                if (param.getValue() != null) {
                    stringBuilder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.append("&t=")
                .append(System.currentTimeMillis())
                .toString()
                .replaceFirst("&", "");
    }

    private static class StatsReportTask extends AsyncTask<Map<String, String>, Void, Void> {
        @Override
        protected Void doInBackground(Map<String, String>... info) {
            InfoReporter reporter = new InfoReporter(info[0]);
            try {
                reporter.report();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static class SensorsReportTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Without an application context, no collector can be created, so nothing is sampled.
            final Context context = VideoSdkCore.APPLICATION_CONTEXT;
            if (context == null) {
                VELogUtil.w(TAG, "No context, so no sensors data");
                return null;
            }
            // Once a 200 upload has set the flag, sensors are never sampled again.
            if (SharedPrefUtil.getIsSensorsDataUpload(context)) {
                VELogUtil.i(TAG, "Sensor data has been uploaded once");
                return null;
            }
            SensorCollector collector = new SensorCollector(
                    context,
                    Sensor.TYPE_ACCELEROMETER,
                    Sensor.TYPE_GYROSCOPE,
                    Sensor.TYPE_GRAVITY,
                    Sensor.TYPE_ROTATION_VECTOR,
                    15);
            // startCollection returns at once. After 1000 ms the collector's own HandlerThread
            // calls onCollected, so the upload runs on that thread, not on this task's thread.
            collector.startCollection(1000, new SensorCollector.OnCollectedListener() {
                @Override
                public void onCollected(Map<Integer, List<float[]>> data) {
                    try {
                        // The sensor set from getSensorUsability only feeds the "sensors" metadata
                        // array; the sample data comes from the collector.
                        reportSensorsInternal(context,
                                DeviceInfoUtils.getSensorUsability(context), data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }
    }
}
