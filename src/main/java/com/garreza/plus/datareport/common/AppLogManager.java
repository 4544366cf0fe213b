/*
 * Routes analytics events to ReportFacade's reporter once it is set up, and holds them in
 * ReportEventBuffer before that. init() gives the facade a header bundle of device attributes, an
 * identity-update callback and a logger adapter, then takes this object's lock to set isInited and
 * replay the buffer. The static lifecycle hooks forward only after the facade reports it is
 * initialized. syncDeviceIds copies the install ID and server device ID into AppContextHolder when
 * the local device ID is empty or differs from the server's.
 */
package com.garreza.plus.datareport.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garreza.plus.datareport.DataReportConfig;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.compatibility.GpuInfo;
import com.garreza.sweet.common.event.DeviceUpdateEvent;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.n;
import com.lm.components.report.IdentityUpdate;
import com.lm.components.report.ReportFacade;
import com.lm.components.report.ReportLogger;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AppLogManager extends BaseReporter {
    private static final String TAG = "ConfigApplogManager";

    // Until init() has run, events are held in ReportEventBuffer.
    private boolean isInited = false;


    @Override
    protected synchronized void reportJson(String event, JSONObject params) {
        // The method is synchronized on this, like init's final block, so checking the flag and
        // adding to the buffer cannot fall between init's replay and clear, where the event would
        // be cleared without being sent.
        if (isInited) {
            ReportFacade.INSTANCE.getReport().reportJsonEvent(event, params);
        } else {
            ReportEventBuffer.INSTANCE.addJsonEvent(event, params);
        }
    }


    @Override
    protected synchronized void reportMap(String event, Map<String, String> params) {
        if (isInited) {
            ReportFacade.INSTANCE.getReport().reportEvent(event, params);
        } else {
            ReportEventBuffer.INSTANCE.addMapEvent(event, params);
        }
    }

    @Override
    protected synchronized void reportObjectEvent(String event, HashMap<String, Object> params) {
        if (isInited) {
            ReportFacade.INSTANCE.getReport().reportHashMapEvent(event, params);
        } else {
            ReportEventBuffer.INSTANCE.addHashMapEvent(event, params);
        }
    }

    @Override
    protected synchronized void reportBundle(String tag, Bundle params) {
        if(isInited){
            ReportFacade.INSTANCE.getReport().reportBundleEvent(tag,params);
        }else{
            ReportEventBuffer.INSTANCE.addBundleEvent(tag,params);
        }
    }

    /**
     * This takes the same route as reportMap, with the same reporter call and buffer method.
     */
    @Override
    protected synchronized void reportEventWithPriority(String tag, Map<String, String> extra, int priority) {
        if (isInited) {
            ReportFacade.INSTANCE.getReport().reportEvent(tag, extra);
        } else {
            ReportEventBuffer.INSTANCE.addMapEvent(tag, extra);
        }
    }

    /**
     * user_id and login are fixed values. When getGpuInfo returns null, both GPU fields hold the
     * literal text "null". Otherwise the alus number is turned into text by concatenation, so 128
     * becomes "128".
     */
    public Bundle buildHeader(Context context) {
        Logger2.debug(TAG, "start set Header");
        Bundle map = new Bundle();
        map.putString("user_id", "");
        map.putString("login", "n");
        map.putString("gender", DeviceInfo.getGender());
        map.putString("is_mobile_binded", DeviceInfo.getMobileBinded());
        map.putString("contacts_uploaded", DeviceInfo.getContactsUploaded());
        map.putString("is_old", DeviceInfo.getIsOld());
        map.putString("abtest", DeviceInfo.getAbTest());
        map.putString("faceu_openudid", DeviceInfo.getOpenUdid(context));
        GpuInfo gpuInfo = DeviceInfo.getGpuInfo(context);
        map.putString("GPU_renderer", gpuInfo == null ? "null" : gpuInfo.renderer);
        map.putString("GPU_alus", gpuInfo == null ? "null" : (gpuInfo.alusOrThroughput + ""));
        map.putString("push_permission", DeviceInfo.hasPushPermission() ? "1" : "0");

        return map;
    }

    public void init(DataReportConfig config, Context context, n initParams) {

        // The facade's init runs outside the lock, so reports made while it runs still go to the
        // buffer until the flag is set below.
        ReportFacade.INSTANCE.init(
                context,
                config.getAppContext(),
                new IdentityUpdate() {
                    @Override
                    public void onUpdate() {
                        // When the facade signals an identity update, the IDs it now holds are
                        // copied into AppContextHolder.
                        AppLogManager.syncDeviceIds();
                    }
                },
                initParams,
                buildHeader(context),
                config.getUrlConfig(),
                false, new ReportLogger() {
                    @Override
                    public void e(@NotNull String tag, @NotNull String message, @NotNull Throwable throwable) {
                        Logger2.errorWithCause(tag, message, throwable);
                    }

                    @Override
                    public void e(@NotNull String tag, @NotNull String message) {
                        Logger2.error(tag, message);
                    }

                    @Override
                    public void d(@NotNull String tag, @NotNull String message) {
                        Logger2.debug(tag, message);
                    }
                },
                config.isEnabled());
        // Replay must come before clear, and both must happen under the same lock that sets the
        // flag, so buffered events go out once and no new ones are added in between.
        synchronized (this) {
            isInited = true;
            ReportEventBuffer.INSTANCE.report();
            ReportEventBuffer.INSTANCE.clear();
        }
    }

    public static void onActivityCreate(Context context) {
        // Before the facade is initialized these lifecycle calls are dropped, because unlike
        // events they are not buffered.
        if (ReportFacade.INSTANCE.isInit()) {
            ReportFacade.INSTANCE.getReport().onActivityCreate(context);
        }
    }

    public static void onPause(Context context) {
        if (ReportFacade.INSTANCE.isInit()) {
            ReportFacade.INSTANCE.getReport().onPause(context);
        }
    }

    public static void onResume(Context context) {
        if (ReportFacade.INSTANCE.isInit()) {
            ReportFacade.INSTANCE.getReport().onResume(context);
        }
    }

    public static void syncDeviceIds() {

        Logger2.info(TAG, " initParams -- deviceId : " + AppContextHolder.getInstance().getDeviceId() +
                " installId : " + ReportFacade.INSTANCE.requireApplogInfo().getInstallId());
        String apDeviceId = AppContextHolder.getInstance().getDeviceId();
        String serverDeviceId = ReportFacade.INSTANCE.requireApplogInfo().getServerDeviceId();
        // && binds tighter than ||, so the IDs update when the local ID is empty, or when the
        // server ID is set and differs. Local "A" with server "B" updates; local "A" with server
        // "" does not.
        if (TextUtils.isEmpty(apDeviceId) || !TextUtils.isEmpty(serverDeviceId) && !apDeviceId.equals(serverDeviceId)) {
            // The update event is posted before AppContextHolder receives the new install and
            // device IDs.
            EventCenter.getInstance().post(new DeviceUpdateEvent());
            AppContextHolder.getInstance().setInstallId(ReportFacade.INSTANCE.requireApplogInfo().getInstallId());
            AppContextHolder.getInstance().setDeviceId(ReportFacade.INSTANCE.requireApplogInfo().getServerDeviceId());

        }
        // This fills a missing install ID even when the device IDs already matched and the block
        // above was skipped.
        if (TextUtils.isEmpty(AppContextHolder.getInstance().getInstallId())) {
            AppContextHolder.getInstance().setInstallId(ReportFacade.INSTANCE.requireApplogInfo().getInstallId());
        }
    }

    public static Map<String,String> getEventParams(){
        return ReportFacade.INSTANCE.requireApplogInfo().getCommonParams();
    }


}
