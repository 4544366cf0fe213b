/*
 * Builds a global-config request that lists the config sections chosen by a bit mask and sends it
 * through NetworkManager with itself as the listener. When the response arrives it parses the
 * returned sections. App settings are written to KeyValueStore, the switch section goes to
 * UploadInfoManager, and upgrade data is posted as a ForceUpdateEvent. The mask is kept in mType
 * between the request and the response, so onSuccess2 reads only the sections the last
 * requestConfigs call asked for. Store writes are flushed once, at the end of a parse that reaches
 * the end.
 */
package com.garreza.plus.config;

import android.text.TextUtils;

import com.garreza.plus.monitor.BlockInstrument;
import com.garreza.plus.upload.UploadInfoManager;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.ForceUpdateEvent;
import com.garreza.sweet.common.http.HttpScene;
import com.garreza.sweet.common.http.network.NetworkManager;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.url.ServerUrl;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pull Global Config
 */
public final class GlobalConfigScene implements HttpScene.HttpSceneListener {

    final static String TAG = "HttpSceneGlobalconfig";

    // config type
    public static final int FLAG_BASE = 0x01;
    /**
     * Shifting gives FLAG_APP_CONFIG 0x02 and FLAG_CUSTOM 0x04. Only FLAG_APP_CONFIG, FLAG_UPGRADE
     * and FLAG_CONFIG_SWITCH are tested here; for example, a mask of FLAG_APP_CONFIG |
     * FLAG_UPGRADE (0x202) requests two sections.
     */
    public static final int FLAG_APP_CONFIG = FLAG_BASE << 1;
    public static final int FLAG_CUSTOM = FLAG_APP_CONFIG << 1;
    public static final int FLAG_UPGRADE = 0x200;
    public static final int FLAG_CONFIG_SWITCH = 0x500;

    /**
     * Mask from the most recent requestConfigs call; onSuccess2 reads it to decide which sections
     * to parse, so a second request before the first response arrives changes how that first
     * response is read.
     */
    int mType = 0;

    public void requestConfigs(int configsType) {
        mType = configsType;

        // request
        JSONObject postJson = new JSONObject();

        try {
            JSONArray configs = new JSONArray();

            // Each requested section becomes one entry holding its name under "ct" and 0 under
            // "cv".
            if ((mType & FLAG_APP_CONFIG) != 0) {
                JSONObject cfgReq = new JSONObject();
                cfgReq.put("ct", "appcfg");
                cfgReq.put("cv", 0);
                configs.put(cfgReq);
            }

            if ((mType & FLAG_UPGRADE) != 0) {
                JSONObject upgradeReq = new JSONObject();
                upgradeReq.put("ct", "upgrade");
                upgradeReq.put("cv", 0);
                configs.put(upgradeReq);
            }

            // The test passes when either bit 0x400 or 0x100 is set, so a mask of 0x100 alone also
            // requests config_switch.
            if ((mType & FLAG_CONFIG_SWITCH) != 0) {
                JSONObject usReq = new JSONObject();
                usReq.put("ct", "config_switch");
                usReq.put("cv", 0);
                configs.put(usReq);
            }

            postJson.put("cts", configs);

            String uid = "";
            String token = "";
            // Without a storage cache, or with an empty uid or token, empty strings are sent, so
            // both keys are always in the body.
            if (AppContextHolder.getInstance().getStorageCache() == null) {
                postJson.put("uid", uid);
                postJson.put("token", token);
            } else {
                uid = AppContextHolder.getInstance().getStorageCache().getUid();
                token = AppContextHolder.getInstance().getStorageCache().getToken();
                postJson.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
                postJson.put("token", TextUtils.isEmpty(token) ? "" : token);
            }
        } catch (JSONException e) {
            // On a build error the request is still sent below, with whatever was put into
            // postJson before the exception.
            Logger2.errorFormat(TAG, "gen datas error %s", e.toString());
        }
        HttpScene scene = new HttpScene(ServerUrl.facade.getGlobalConfigUrl(), postJson, null);

        // The result comes back through onSuccess2 or onFailure2 on this object.
        NetworkManager.getInstance().request(scene, this);
    }

    @Override
    public void onSuccess2(HttpScene scene, JSONObject rsp) {
        JSONObject dataJson = rsp.optJSONObject("data");
        if (dataJson == null) {
            Logger2.error(TAG, "can't get data obj");
            // onFailure2 only logs, so a missing data object leaves every stored value unchanged.
            onFailure2(scene, rsp);
            return;
        }
        Logger2.debug(TAG, dataJson.toString());

        // ret is only logged; success is decided by the presence of the objects below.
        String retStr = dataJson.optString("ret", "");
        Logger2.infoFormat(TAG, "scene ret %s", retStr);

        JSONObject configMap = dataJson.optJSONObject("config_map");
        if (configMap == null) {
            Logger2.error(TAG, "can't get config_map");
            onFailure2(scene, rsp);
            return;
        }

        // If appcfg was requested but is missing or has no cd, the handler returns before the
        // switch and upgrade sections are read and before the flush.
        if ((mType & FLAG_APP_CONFIG) != 0) {
            JSONObject cfg = configMap.optJSONObject("appcfg");
            if (cfg == null) {
                Logger2.error(TAG, "can't get appCfg");
                onFailure2(scene, rsp);
                return;
            }

            JSONObject cdObj = cfg.optJSONObject("cd");
            if (cdObj == null) {
                Logger2.error(TAG, "can't get appCfg cd");
                onFailure2(scene, rsp);
                return;
            }

            // 反馈页面地址保存
            String feedbackUrl = cdObj.optString("feedback_url");
            KeyValueStore.getInstance().setString(21011, feedbackUrl);
            // 高清拍照是否关闭
            int hqTackPictureClose = cdObj.optInt("hq_takepicture_close_after_132", 0);
            KeyValueStore.getInstance().setInt("sys.hqtakepicture.close", hqTackPictureClose);

            String shareUrl = cdObj.optString("share_url", "");
            KeyValueStore.getInstance().setString(10014, shareUrl);

            int isShowOldPicture = cdObj.optInt("picture_yuv_open", 0);
            KeyValueStore.getInstance().setInt("sys.picture.yuv.OPEN", isShowOldPicture);

            // Only the exact text "true" gives 1; any other value, or a missing key, gives 0.
            int isHighModel = "true".equals(cdObj.optString("android_beauty_flag", "false")) ? 1 : 0;
            KeyValueStore.getInstance().setInt("sys_is_high_model", isHighModel);

            // Booleans are stored as 1 or 0 ints.
            int disableAutoSave = cdObj.optBoolean("disable_auto_save", false) ? 1 : 0;
            KeyValueStore.getInstance().setInt("sys.disable.auto.save", disableAutoSave);

            int disableDeleteMakeup = cdObj.optBoolean("disable_delete_makeup", false) ? 1 : 0;
            KeyValueStore.getInstance().setInt("sys.disable.delete.makeup", disableDeleteMakeup);

            // The threshold is stored either way. When the block monitor is disabled, the running
            // instrument is stopped at once; nothing here starts it again.
            int disableBrd = cdObj.optBoolean("disable_block_monitor", false) ? 1 : 0;
            long brdThreshold = cdObj.optLong("block_monitor_thresholds", 0);
            KeyValueStore.getInstance().setLong("sys.block_monitor.threshold", brdThreshold);
            KeyValueStore.getInstance().setInt("sys.disable.block_monitor", disableBrd);
            if (disableBrd != 0) {
                BlockInstrument.Companion.getInstance().stop();
            }

            int disableNewCalc = cdObj.optBoolean("disable_new_preview_size_cal", false) ? 1 : 0;
            KeyValueStore.getInstance().setInt("sys_enable_new_preview_size_calc", disableNewCalc);

            int disableNativeCp = cdObj.optBoolean("disable_native_copy_bmp", false) ? 1 : 0;
            KeyValueStore.getInstance().setInt("sys.disable.native.copy.bmp", disableNativeCp);
        }

        if ((mType & FLAG_CONFIG_SWITCH) != 0) {
            JSONObject usObj = configMap.optJSONObject("config_switch");
            if (usObj == null) {
                Logger2.error(TAG, "can't get config_switch");
                // There is no return on this path, so the upgrade section is still handled and the
                // store is still flushed.
                onFailure2(scene, rsp);
            } else {
                Logger2.debug(TAG, "config_switch:" + usObj.toString());

                JSONObject cdObj = usObj.optJSONObject("cd");
                if (cdObj == null) {
                    Logger2.error(TAG, "can't get config_switch cd");
                    onFailure2(scene, rsp);
                } else {
                    UploadInfoManager.updateConfig(cdObj.optString("user_experience_plan", ""));
                }
            }
        }

        // The upgrade prompt goes to whoever listens for ForceUpdateEvent (the camera page).
        if ((mType & FLAG_UPGRADE) != 0) {
            JSONObject upgrade = configMap.optJSONObject("upgrade");
            // The event is posted only when the section and its cd object both exist; version
            // falls back to 0 when cv is absent.
            if (upgrade != null && upgrade.optJSONObject("cd") != null) {
                ForceUpdateEvent event = new ForceUpdateEvent();
                event.config = upgrade.optJSONObject("cd");
                event.version = upgrade.optInt("cv", 0);
                EventCenter.getInstance().post(event);
            }
        }

        // Persists every value set above; the early returns skip it.
        KeyValueStore.getInstance().flush();
    }

    @Override
    public void onFailure2(HttpScene scene, JSONObject rsp) {
        // Reached both from the network layer and from the checks in onSuccess2; it only logs.
        Logger2.error(TAG, "onSceneFailed");
    }
}
