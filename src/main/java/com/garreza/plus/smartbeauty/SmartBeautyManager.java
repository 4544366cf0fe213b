/*
 * Lazily created singleton that decides whether and how the smart beauty flow is offered.
 * Construction loads or randomly assigns a persisted group type, replaces it in memory with
 * GROUP_ONE, and pushes face adjustment defaults built from the cached recognition result into
 * FaceAdjustConfig. Most queries read SmartBeautyResultCache. resolveGroup turns the group type
 * into a SmartBeautyGroup once, for new users only, and reports it.
 */
package com.garreza.plus.smartbeauty;

import android.app.Activity;
import android.content.Intent;

import com.garreza.plus.R;
import com.garreza.plus.smartbeauty.facescore.SmartBeautyResultCache;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.faceadjust.FaceAdjustConfig;
import com.garreza.sweet.common.faceadjust.FaceAdjustDefaults;
import com.garreza.sweet.common.faceadjust.SmartBeautyStatsImpl;
import com.garreza.sweet.common.storage.PreferenceStore;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.Random;

/**
 * 智能美颜的门面类.
 */
public class SmartBeautyManager {
    /**
     * nextInt(10) yields 0 to 9, so a stored group may lie above GROUP_FOUR.
     */
    public static final int RANDOM_GROUP_RANGE = 10;
    private static final boolean FEATURE_ENABLED = true;
    private static final String TAG = "SmartBeautyFacade";
    private static final String GROUP_PREF_KEY = "smart_beauty_group";
    public static final int INVALID_GROUP = -1;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile SmartBeautyManager instance;
    private SmartBeautyGroup group;
    private int groupType;
    private volatile boolean groupResolved;

    private SmartBeautyManager() {
        groupType = PreferenceStore.getInstance(AppContextHolder.getInstance().getContext())
                .getInt(GROUP_PREF_KEY, INVALID_GROUP);
        // INVALID_GROUP as the default marks a first run. The random pick is persisted so later
        // runs read the same stored value.
        if (groupType == INVALID_GROUP) {
            groupType = new Random().nextInt(RANDOM_GROUP_RANGE);
            PreferenceStore.getInstance(AppContextHolder.getInstance().getContext()).setInt(GROUP_PREF_KEY, groupType);
        }
        // The stored group is overridden: group one is always used
        groupType = SmartBeautyGroup.GROUP_ONE;

        // Runs inside the constructor, so the defaults are set once per instance. buildStatsData
        // may return null, and that null is passed on as is.
        FaceAdjustConfig.setDefaults(buildStatsData());
    }

    public static SmartBeautyManager getInstance() {
        if (instance == null) {
            synchronized (SmartBeautyManager.class) {
                if (instance == null) {
                    instance = new SmartBeautyManager();
                }
            }
        }
        return instance;
    }

    public boolean isSmartBeautyAllowed() {
        // True until the cache reports that a recognition has taken place.
        return !SmartBeautyResultCache.getInstance().hasRecognition();//识别过
    }

    public void startSmartBeautyActivity(Activity ctx, int requestCode) {
        // Both branches start SBGActivity for a result with requestCode and the same fade
        // transition, so the group type does not change what is launched.
        if (SmartBeautyGroup.isFourthGroupType(getGroupType())) {
            ctx.startActivityForResult(new Intent(ctx, SBGActivity.class), requestCode);
            ctx.overridePendingTransition(R.anim.fadein, R.anim.anim_activity_fadeout);
        } else {
            ctx.startActivityForResult(new Intent(ctx, SBGActivity.class), requestCode);
            ctx.overridePendingTransition(R.anim.fadein, R.anim.anim_activity_fadeout);
        }
    }

    public boolean isSmartBeautyEnabled() {
        return SmartBeautyResultCache.getInstance().isSmartBeautyOpen();
    }

    public int getSmartBeautyCount() {
        return SmartBeautyResultCache.getInstance().getGroup();
    }

    SmartBeautyResult getSmartBeautyConfig() {
        return SmartBeautyResultCache.getInstance().getResult();
    }


    /**
     * Returns null when the cache reports smart beauty off. Otherwise the fifteen cached levels
     * are passed by position, so their order must match the SmartBeautyStatsImpl constructor.
     */
    public FaceAdjustDefaults buildStatsData() {

        if (!isSmartBeautyEnabled()) {
            return null;
        }

        SmartBeautyResult smartBeautyResult = getSmartBeautyConfig();

        SmartBeautyStatsImpl stats = new SmartBeautyStatsImpl(smartBeautyResult.getCutFaceLevel(),
                smartBeautyResult.getSmallFaceLevel(),
                smartBeautyResult.getBigEyeLevel(),
                smartBeautyResult.getThinNoseLevel(),
                smartBeautyResult.getForHeadLevel(),
                smartBeautyResult.getThinCheekboneLevel(),
                smartBeautyResult.getThinMandibleLevel(),
                smartBeautyResult.getWrinkleLevel(),
                smartBeautyResult.getEyeDistLevel(),
                smartBeautyResult.getEyeMoveLevel(),
                smartBeautyResult.getChinLevel(),
                smartBeautyResult.getLongNoseLevel(),
                smartBeautyResult.getEyeBagLevel(),
                smartBeautyResult.getShrunkLevel(),
                smartBeautyResult.getMouthLevel());

        return stats;
    }

    public SmartBeautyGroup getGroup() {
        return group;
    }

    public SmartBeautyGroup resolveGroup() {
        // Users whose old state tag is not "0" get null on every call, and nothing is cached for
        // them.
        boolean isNewUser = "0".equals(AppContextHolder.getInstance().getOldStateTag());
        Logger2.info(TAG, " isNewUser : " + isNewUser);
        if (!isNewUser) {
            return null;
        }
        if (groupResolved) {
            return group;
        }
        Logger2.info(TAG, " random type : " + groupType);
        // With groupType set to GROUP_ONE this branch runs, so the group is reported and wrapped.
        // A type above GROUP_FOUR would leave group null yet still mark it resolved below.
        if (groupType <= SmartBeautyGroup.GROUP_FOUR) {
            SmartBeautyReporter.reportGroup(groupType);
            Logger2.info(TAG, " abGroup : " + groupType);
            group = new SmartBeautyGroup(groupType);
            if (groupType == SmartBeautyGroup.GROUP_NONE) {
                // GROUP_NONE additionally reports status "2". The flag is set again below for
                // every path.
                groupResolved = true;
                SmartBeautyReporter.reportStatus("2");
            }
        }

        groupResolved = true;
        return group;
    }

    public int getGroupType() {
        return groupType;
    }

    public boolean shouldShowSmartBeauty() {
        // isRemoteEnabled returns false, so this returns false whatever the other checks say.
        return "0".equals(AppContextHolder.getInstance().getOldStateTag()) && SmartBeautyGroup.isValidGroupType(groupType) && isSmartBeautyAllowed() && isRemoteEnabled();
    }

    public boolean isRemoteEnabled() {
        return false;
    }
}
