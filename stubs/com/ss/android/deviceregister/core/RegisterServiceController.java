// Stand-in for the device-registration SDK's RegisterServiceController (outside SDK, not served): keeps the device,
// install, openudid and clientudid ids in preferences and registers the device with the server
// set by DeviceRegisterConfig.setDeviceRegisterURL (POST of the header as JSON on okhttp; the
// answer's device_id / install_id are stored and the listeners told). With no address set,
// nothing is sent and the ids stay as stored.
package com.ss.android.deviceregister.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.base.ICustomMonitor;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.base.RegistrationHeaderHelper;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterServiceController {
    private static final Bundle sCustomHeader = new Bundle();
    private static final List<DeviceRegisterManager.OnDeviceConfigUpdateListener> sListeners =
            new CopyOnWriteArrayList<>();
    private static volatile ICustomMonitor sCustomMonitor;
    private static volatile ILogDepend sLogDepend;
    private static volatile long sLastActivityTime;
    private static final CountDownLatch sInitLatch = new CountDownLatch(1);

    private final Context mContext;
    private volatile boolean mStopped;

    public RegisterServiceController(Context context) {
        mContext = context;
    }

    private SharedPreferences main() {
        return mContext.getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences params() {
        return mContext.getSharedPreferences(AppLogConstants.getDeviceParamsSpName(), Context.MODE_PRIVATE);
    }

    /** Loads the stored ids (making openudid and clientudid on first run) and registers. */
    public void init() {
        SharedPreferences params = params();
        if (params.getString("openudid", null) == null) {
            params.edit().putString("openudid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (main().getString("clientudid", null) == null) {
            main().edit().putString("clientudid", UUID.randomUUID().toString()).apply();
        }
        boolean hasDid = !getDeviceId().isEmpty();
        for (DeviceRegisterManager.OnDeviceConfigUpdateListener l : sListeners) {
            l.onDidLoadLocally(hasDid);
        }
        if (hasDid) {
            sInitLatch.countDown();
        }
        updateDeviceInfo();
    }

    public String getInstallId() {
        return main().getString("install_id", "");
    }

    public String getDeviceId() {
        return main().getString("device_id", "");
    }

    public String getOpenUdid() {
        return params().getString("openudid", "");
    }

    public String getClientUDID() {
        return main().getString("clientudid", "");
    }

    public void stop() {
        mStopped = true;
    }

    /** Sends a registration request on a worker thread when a server address is set. */
    public void updateDeviceInfo() {
        final String[] urls = DeviceRegisterConfig.getDeviceRegisterURL();
        if (mStopped || urls.length == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                register(urls);
            }
        }, "device_register").start();
    }

    private void register(String[] urls) {
        try {
            JSONObject header = RegistrationHeaderHelper.buildHeader();
            header.put("openudid", getOpenUdid());
            header.put("clientudid", getClientUDID());
            header.put("device_id", getDeviceId());
            header.put("install_id", getInstallId());
            synchronized (sCustomHeader) {
                for (String key : sCustomHeader.keySet()) {
                    header.put(key, String.valueOf(sCustomHeader.get(key)));
                }
            }
            JSONObject body = new JSONObject().put("header", header);
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
            for (String url : urls) {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        continue;
                    }
                    JSONObject answer = new JSONObject(response.body().string());
                    String did = answer.optString("device_id", "");
                    String iid = answer.optString("install_id", "");
                    if (did.isEmpty()) {
                        continue;
                    }
                    main().edit().putString("device_id", did).putString("install_id", iid).apply();
                    for (DeviceRegisterManager.OnDeviceConfigUpdateListener l : sListeners) {
                        l.onDeviceRegistrationInfoChanged(iid, did);
                        l.onRemoteConfigUpdate(answer.optBoolean("new_user", false), true);
                    }
                    sInitLatch.countDown();
                    return;
                } catch (Exception e) {
                    // next address
                }
            }
        } catch (Exception e) {
            // header could not be built: nothing sent
        }
    }

    public void saveAppTrack(Context context, String data) {
        main().edit().putString("app_track", data).apply();
    }

    public static void addCustomHeader(Bundle header) {
        synchronized (sCustomHeader) {
            sCustomHeader.putAll(header);
        }
    }

    public static void setCustomMonitor(ICustomMonitor monitor) {
        sCustomMonitor = monitor;
    }

    public static void setILogDepend(ILogDepend depend) {
        sLogDepend = depend;
    }

    public static void onUpdateActivityTime() {
        sLastActivityTime = System.currentTimeMillis();
    }

    /** Waits up to a few seconds for a device id to be known (stored or registered). */
    public static void tryWaitDeviceInit(Context context) {
        try {
            sInitLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void addOnDeviceRegisterConfigUpdateListener(
            DeviceRegisterManager.OnDeviceConfigUpdateListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }
}
