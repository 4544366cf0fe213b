/*
 * Keeps the last smart-beauty scan result in a process-wide singleton backed by PreferenceStore.
 * openSmartBeauty writes the per-feature levels, the group type and the open flag. It also pushes
 * the levels into FaceAdjustConfig and caches the result in memory. getResult returns that cached
 * object, or rebuilds one from the stored preferences after a restart. markRecognized and
 * hasRecognition share one flag recording that a scan finished, and that flag is set at the end of
 * each openSmartBeauty call. Reads and writes use the application context captured when the
 * instance is first created.
 */
package com.garreza.plus.smartbeauty.facescore;

import android.content.Context;

import com.garreza.plus.smartbeauty.SmartBeautyGroup;
import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.faceadjust.FaceAdjustConfig;
import com.garreza.sweet.common.faceadjust.SmartBeautyStatsImpl;
import com.garreza.sweet.common.storage.PreferenceStore;
import com.garreza.sweet.sdk.utils.Logger;

public class SmartBeautyResultCache {
    private static final String TAG = "SmartBeautyResultSource";
    /**
     * Written once under the class lock in getInstance; volatile so other threads never see a
     * partly built instance.
     */
    private static volatile SmartBeautyResultCache instance;
    private int defaultLevel = 50;

    /**
     * In-memory copy of the last result; null until openSmartBeauty stores one or getResult
     * rebuilds it from preferences.
     */
    private SmartBeautyResult result;
    private Context context;
    private static final String KEY_GROUP = "smart_beauty_group";
    private static final String KEY_BIG_EYE = "smart_beauty_big_eye";
    private static final String KEY_SMALL_FACE = "smart_beauty_small_face";
    private static final String KEY_CUT_FACE = "smart_beauty_cut_face";
    private static final String KEY_OPEN_SMART_BEAUTY = "open_smart_beauty";
    private static final String KEY_HAS_RECOGNITION = "has_smart_beauty_recognition";
    private static final String KEY_THIN_NOSE = "key_smart_thin_nose";
    private static final String KEY_THIN_CHEEKBONE = "key_smart_thin_cheekbone";
    private static final String KEY_THIN_MANDIBLE = "key_smart_thin_mandible";
    private static final String KEY_FOR_HEAD = "key_smart_for_head";
    private static final String KEY_WRINKLE = "key_smart_wrinkle";
    private static final String KEY_EYE_DIST = "key_smart_eyedist";
    private static final String KEY_EYE_MOVE = "key_smart_eyemove";
    private static final String KEY_CHIN = "key_smart_chin";
    private static final String KEY_LONG_NOSE = "key_smart_longnose";
    private static final String KEY_EYE_BAG = "key_smart_eyebag";
    private static final String KEY_SHRUNK = "key_smart_shrunk";
    private static final String KEY_MOUTH = "key_smart_mouth";
    private static final String KEY_IS_FEMALE = "key_smart_is_female";

    /**
     * Takes the application context from AppContextHolder, so that holder must be filled before
     * the first getInstance call.
     */
    private SmartBeautyResultCache() {
        context = AppContextHolder.getInstance().getContext();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    public static SmartBeautyResultCache getInstance() {
        if (instance == null) {
            synchronized (SmartBeautyResultCache.class) {
                if (instance == null) {
                    instance = new SmartBeautyResultCache();
                }
            }
        }
        return instance;
    }

    /**
     * 启动智能美肤
     */
    public void openSmartBeauty(SmartBeautyResult smartBeautyResult) {
        // Runs for any non-null result, even when the group check below fails; getResult reads
        // this key back as its first constructor argument.
        if (null != smartBeautyResult) {
            PreferenceStore.getInstance(context).putBoolean(KEY_IS_FEMALE, smartBeautyResult.isMale());
        }

        SmartBeautyGroup smartBeautyGroup = SmartBeautyManager.getInstance().getGroup();
        // Levels are stored only when a group exists with detection enabled and the result reports
        // isMale() true; in every other case only the flag above and the recognition mark are
        // written.
        if (null != smartBeautyGroup && smartBeautyGroup.isDetectionEnabled()) {
            //直接开启智能美肤，弹出的结果直接输出
            if (null != smartBeautyResult && smartBeautyResult.isMale()) {
                // Cached so getResult hands back this object instead of rebuilding from
                // preferences.
                result = smartBeautyResult;
                PreferenceStore.getInstance(context).putInt(KEY_BIG_EYE, smartBeautyResult.getBigEyeLevel());
                PreferenceStore.getInstance(context).putInt(KEY_SMALL_FACE, smartBeautyResult.getSmallFaceLevel());
                PreferenceStore.getInstance(context).putInt(KEY_CUT_FACE, smartBeautyResult.getCutFaceLevel());
                PreferenceStore.getInstance(context).putBoolean(KEY_OPEN_SMART_BEAUTY, true);
                PreferenceStore.getInstance(context).putInt(KEY_THIN_NOSE, smartBeautyResult.getThinNoseLevel());
                PreferenceStore.getInstance(context).putInt(KEY_FOR_HEAD, smartBeautyResult.getForHeadLevel());
                PreferenceStore.getInstance(context).putInt(KEY_THIN_CHEEKBONE, smartBeautyResult.getThinCheekboneLevel());
                PreferenceStore.getInstance(context).putInt(KEY_THIN_MANDIBLE, smartBeautyResult.getThinMandibleLevel());
                // The group type comes from SmartBeautyManager's current group, not from the
                // result, and is what getGroup returns.
                PreferenceStore.getInstance(context).putInt(KEY_GROUP, smartBeautyGroup.getGroupType());
                PreferenceStore.getInstance(context).putInt(KEY_WRINKLE, smartBeautyResult.getWrinkleLevel());
                PreferenceStore.getInstance(context).putInt(KEY_EYE_MOVE, smartBeautyResult.getEyeMoveLevel());
                PreferenceStore.getInstance(context).putInt(KEY_EYE_DIST, smartBeautyResult.getEyeDistLevel());
                PreferenceStore.getInstance(context).putInt(KEY_CHIN, smartBeautyResult.getChinLevel());
                PreferenceStore.getInstance(context).putInt(KEY_LONG_NOSE, smartBeautyResult.getLongNoseLevel());
                PreferenceStore.getInstance(context).putInt(KEY_EYE_BAG, smartBeautyResult.getEyeBagLevel());
                PreferenceStore.getInstance(context).putInt(KEY_SHRUNK, smartBeautyResult.getShrunkLevel());
                PreferenceStore.getInstance(context).putInt(KEY_MOUTH, smartBeautyResult.getMouthLevel());
                // Besides the preference copy, the levels go to FaceAdjustConfig both as saved
                // levels and as defaults wrapped in SmartBeautyStatsImpl.
                FaceAdjustConfig.saveLevels(smartBeautyResult.getCutFaceLevel(), smartBeautyResult.getSmallFaceLevel(), smartBeautyResult.getBigEyeLevel(),
                        smartBeautyResult.getThinNoseLevel(), smartBeautyResult.getForHeadLevel(), smartBeautyResult.getThinCheekboneLevel(),
                        smartBeautyResult.getThinMandibleLevel(), smartBeautyResult.getWrinkleLevel(), smartBeautyResult.getEyeMoveLevel(),
                        smartBeautyResult.getEyeDistLevel(), smartBeautyResult.getChinLevel(), smartBeautyResult.getLongNoseLevel(),
                        smartBeautyResult.getEyeBagLevel(), smartBeautyResult.getShrunkLevel(), smartBeautyResult.getMouthLevel());
                FaceAdjustConfig.setDefaults(new SmartBeautyStatsImpl(smartBeautyResult.getCutFaceLevel(), smartBeautyResult.getSmallFaceLevel(), smartBeautyResult.getBigEyeLevel(),
                        smartBeautyResult.getThinNoseLevel(), smartBeautyResult.getForHeadLevel(), smartBeautyResult.getThinCheekboneLevel(),
                        smartBeautyResult.getThinMandibleLevel(), smartBeautyResult.getWrinkleLevel(), smartBeautyResult.getEyeDistLevel(),
                        smartBeautyResult.getEyeMoveLevel(), smartBeautyResult.getChinLevel(), smartBeautyResult.getLongNoseLevel(),
                        smartBeautyResult.getEyeBagLevel(), smartBeautyResult.getShrunkLevel(), smartBeautyResult.getMouthLevel()));

                // Logs only in the saving branch, after all writes have been made.
                Logger.i(TAG, " openSmartBeauty -- smartBeautyResult : " + smartBeautyResult);
            }
        }

        // 标记数据
        markRecognized();
    }

    /**
     * Shared by openSmartBeauty and by SmartBeautySourceImpl.release, so the flag is set even when
     * no result was saved; nothing here clears it.
     */
    public void markRecognized() {
        PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).putBoolean(KEY_HAS_RECOGNITION, true);
    }

    public SmartBeautyResult getResult() {
        // Rebuilt at most once per process: the first call after start-up reads every stored
        // level, and later calls return the same object until openSmartBeauty replaces it.
        if (null == result) {
            boolean isFemale = PreferenceStore.getInstance(context).getBoolean(KEY_IS_FEMALE);
            int bigEyeLevel = PreferenceStore.getInstance(context).getInt(KEY_BIG_EYE);
            int smallFaceLevel = PreferenceStore.getInstance(context).getInt(KEY_SMALL_FACE);
            int cutFaceLevel = PreferenceStore.getInstance(context).getInt(KEY_CUT_FACE);
            int noseLevel = PreferenceStore.getInstance(context).getInt(KEY_THIN_NOSE);
            int thinCheekboneLevel = PreferenceStore.getInstance(context).getInt(KEY_THIN_CHEEKBONE);
            int thinMandibleLevel = PreferenceStore.getInstance(context).getInt(KEY_THIN_MANDIBLE);
            int forHeadLevel = PreferenceStore.getInstance(context).getInt(KEY_FOR_HEAD);
            int wrinkle = PreferenceStore.getInstance(context).getInt(KEY_WRINKLE);
            int eyedist = PreferenceStore.getInstance(context).getInt(KEY_EYE_DIST);
            int eyemove = PreferenceStore.getInstance(context).getInt(KEY_EYE_MOVE);
            int chin = PreferenceStore.getInstance(context).getInt(KEY_CHIN);
            int longnose = PreferenceStore.getInstance(context).getInt(KEY_LONG_NOSE);
            int eyebag = PreferenceStore.getInstance(context).getInt(KEY_EYE_BAG);
            int shrunk = PreferenceStore.getInstance(context).getInt(KEY_SHRUNK);
            int mouth = PreferenceStore.getInstance(context).getInt(KEY_MOUTH);

            // Arguments follow the constructor's order, not the read order above: cutFaceLevel
            // second, smallFaceLevel third, bigEyeLevel fourth.
            result = new SmartBeautyResult(isFemale, cutFaceLevel, smallFaceLevel, bigEyeLevel,
                    noseLevel, forHeadLevel, thinCheekboneLevel, thinMandibleLevel, wrinkle,
                    eyedist, eyemove, chin, longnose, eyebag, shrunk, mouth);
        }
        return result;
    }

    public boolean isSmartBeautyOpen() {
        // Only openSmartBeauty writes this key, and only as true; nothing shown here resets it.
        return PreferenceStore.getInstance(context).getBoolean(KEY_OPEN_SMART_BEAUTY);
    }

    public boolean hasRecognition() {
        // Reads the flag markRecognized sets, through a fresh AppContextHolder lookup rather than
        // the cached context.
        return PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).getBoolean(KEY_HAS_RECOGNITION);
    }

    public int getGroup() {
        // Returns the group type stored by the last openSmartBeauty call that saved levels.
        return PreferenceStore.getInstance(context).getInt(KEY_GROUP);
    }
}
