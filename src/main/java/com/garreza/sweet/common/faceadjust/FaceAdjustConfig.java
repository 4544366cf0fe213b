/*
 * Stores face-shaping slider levels in a private, multi-process SharedPreferences file and
 * converts them to and from FaceAdjustValues objects, which hold one int per numeric ramp id.
 * Loading, saving and lookup all use one mapping from ramp id to key: ramp 90001 is stored per
 * config id, and every other ramp shares a single global key. A default level comes from the
 * class-wide FaceAdjustDefaults provider when it returns a non-negative value, and otherwise from
 * a fixed fallback. saveLevels, saveConfig and saveLevel also write a fresh random UUID, and
 * transferFromPrefs copies levels once from an older JSON blob held in KeyValueStore.
 */
package com.garreza.sweet.common.faceadjust;

import android.content.Context;
import android.content.SharedPreferences;

import com.garreza.sweet.common.compatibility.DeviceInfo;
import com.garreza.sweet.common.g.EffectInfo;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger;
import com.lm.components.utils.ParseUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美型配置数据工具类
 */
public class FaceAdjustConfig {

    /**
     * Fallback for ramps 90001, 90015 and 90025 and for unknown ramps in levelOrDefault.
     * defaultLevelFor also returns it for slider keys, and the migration skips any old thin-face
     * value equal to it.
     */
    public static final int defaultThinFaceLevel = 50;
    public static final int defaultCutFaceLevel = 50;
    public static final int defaultSmallFaceLevel = 0;
    public static final int defaultThinNoseLevel = 0;
    public static final int defaultJawLevel = 0;
    public static final int defaultForeheadLevel = 0;
    public static final int defaultLongNoseLevel = 50;
    public static final int defaultMouthLevel = 50;
    /**
     * Used as the fallback for extraLevelB (ramp 90016). mouthCornersLevel (ramp 90010) falls back
     * to 0 instead.
     */
    public static final int defaultMouthCornersLevel = 35;
    public static final int defaultEyeCornersLevel = 50;
    public static final int defaultCheekBoneLevel = 35;
    public static final int defaultMandibleLevel = 50;
    public static final int unsetLevel = 200;  // 描述用户未动及状态，无论那种美型都可以设定这个值
    /**
     * Midpoint that loadRawConfig subtracts from stored jaw values and the value isNeutral expects
     * for jawLevel. The forehead constant below plays the same role for the other two-way ramps.
     */
    public static final int neutralJawLevel = 50;
    public static final int neutralForeheadLevel = 50;
    public static final int zeroLevelA = 0;
    public static final int zeroLevelB = 0;

    /**
     * Evaluated once, when the class is initialized, so a later locale change does not alter it.
     * It is 40 when DeviceInfo reports a Japanese locale and 30 otherwise, and is used only when
     * the provider gives no big-eye value.
     */
    public static final int defaultBigEyeLevel = DeviceInfo.isJapaneseLocale() ? 40 : 30;
    /**
     * Fallback for the thin-nose ramp 90005 when the provider supplies none. The migration treats
     * an old value of 25, or of 30, as unchanged.
     */
    public static final int defaultThinNoseOffset = 25;

    public static final int neutralLevelA = 50;
    public static final int neutralLevelB = 50;

    /**
     * Log tag for the migration's JSON parse failures.
     */
    static final String TAG = "FaceAdjustChangeConfigData";

    /**
     * Zero fallback for the mouth-corner, eye-corner and 90024 ramps. levelOrDefault starts from
     * it, and the migration writes most old levels only when they differ from it.
     */
    private static final int DEFAULT_VALUE = 0;

    /** 外部提供一些默认值 */
    private static FaceAdjustDefaults defaultsProvider;

    /** 创建一个初始化为中立值的对象 */
    public static FaceAdjustValues createDefaults(long configId) {
        // The one-argument constructor runs reset() first, so lipLevel, eyeShapeLevel, extraLevelD
        // and extraLevelE keep their reset defaults, and the 18 fields below overwrite the rest.
        // The (int) cast keeps only the low 32 bits of configId. The result passes isNeutral: of
        // the 14 fields it checks, all are 0 except jaw, forehead, longNose and mouth at 50.
        FaceAdjustValues t = new FaceAdjustValues((int)configId);
        t.faceLevel              = 0;
        t.cutFaceLevel           = 0;
        t.smallFaceLevel         = 0;
        t.bigEyeLevel            = 0;
        t.thinNoseLevel          = 0;
        // The two-way ramps start at their midpoint of 50 rather than 0.
        t.jawLevel               = 50;
        t.foreheadLevel          = 50;
        t.longNoseLevel          = 50;
        t.mouthLevel             = 50;
        t.mouthCornersLevel      = 0;
        t.eyeCornersLevel        = 0;
        t.thinCheekBoneLevel     = 0;
        t.thinMandibleLevel      = 0;
        t.shrunkLevel            = 0;
        t.extraLevelA            = 50;
        t.extraLevelB            = 35;
        t.extraLevelC            = 50;
        t.faceShapeLevel         = 35;
        return t;
    }

    /**
     * Replaces the provider for every later default lookup, including reset() in any
     * FaceAdjustValues. Objects built earlier keep the values they already hold, and passing null
     * restores the fixed fallbacks.
     */
    public static void setDefaults(FaceAdjustDefaults defaults) {
        defaultsProvider = defaults;
    }

    /** 加载配置，此方法会填充默认值 */
    public static FaceAdjustValues loadConfig(long configId) {
        // The two-argument constructor does not call reset(), so every one of the 22 fields must
        // be assigned below, or it stays 0. Each line reads the stored level, or the ramp's
        // default when the key is absent. Only faceLevel's key includes the config id: config 7
        // reads "7_90001", while cutFaceLevel reads "90002" for every config.
        FaceAdjustValues t = new FaceAdjustValues((int)configId, defaultsProvider);
        SharedPreferences sp = getPreferences();
        t.faceLevel              = sp.getInt(configId + "_" + 90001, defaultThinFaceLevel);
        t.cutFaceLevel           = sp.getInt(String.valueOf(90002),  defaultCutFaceValue());
        t.smallFaceLevel         = sp.getInt(String.valueOf(90003),  defaultSmallFaceValue());
        t.bigEyeLevel            = sp.getInt(String.valueOf(90004),  defaultBigEyeValue());
        t.thinNoseLevel          = sp.getInt(String.valueOf(90005),  defaultThinNoseValue());
        t.jawLevel               = sp.getInt(String.valueOf(90006),  defaultJawValue());
        t.foreheadLevel          = sp.getInt(String.valueOf(90007),  defaultForeheadValue());
        t.longNoseLevel          = sp.getInt(String.valueOf(90008),  defaultLongNoseValue());
        t.mouthLevel             = sp.getInt(String.valueOf(90009),  defaultMouthValue());
        // The two corner ramps fall back to a literal 0 and do not consult the provider.
        t.mouthCornersLevel      = sp.getInt(String.valueOf(90010),  0);
        t.eyeCornersLevel        = sp.getInt(String.valueOf(90011),  0);
        t.thinCheekBoneLevel     = sp.getInt(String.valueOf(90012),  defaultCheekBoneValue());
        t.thinMandibleLevel      = sp.getInt(String.valueOf(90013),  defaultMandibleValue());
        // The stored shrink value, or its default when absent, is passed with the preferences to
        // ScoreMigration.migrateScore, and the returned value is kept. Every other field is kept
        // exactly as read.
        t.shrunkLevel            = ScoreMigration.migrateScore(sp,
            sp.getInt(String.valueOf(90014),  defaultShrunkLevel()));
        // extraLevelA, extraLevelB and extraLevelC fall back to 50, 35 and the provider's nose
        // level (else 50).
        t.extraLevelA            = sp.getInt(String.valueOf(90015),  defaultThinFaceLevel);
        t.extraLevelB            = sp.getInt(String.valueOf(90016),  defaultMouthCornersLevel);
        t.extraLevelC            = sp.getInt(String.valueOf(90017),  defaultNoseLevel());
        // This key has six digits. Every save, lookup and setter in this class uses the same
        // 900018 string for faceShapeLevel, so changing it in one place would separate reads from
        // writes.
        t.faceShapeLevel         = sp.getInt(String.valueOf(900018), defaultShrinkLevel());
        t.lipLevel               = sp.getInt(String.valueOf(90022),  defaultLipLevel());
        t.eyeShapeLevel          = sp.getInt(String.valueOf(90023),  defaultEyeShapeLevel());
        // Keys 90025 and 90024 feed extraLevelD and extraLevelE in that order. The same pairing
        // holds in the save methods, setValue and getValue.
        t.extraLevelD            = sp.getInt(String.valueOf(90025),  defaultThinFaceLevel);
        t.extraLevelE            = sp.getInt(String.valueOf(90024),  0);
        return t;
    }

    /** 加载配置，此方法不会填充默认值 */
    public static FaceAdjustValues loadRawConfig(long configId) {
        // Missing keys become unsetLevel (200) instead of a default, so the caller can tell a
        // slider that was never stored from one that was.
        FaceAdjustValues t = new FaceAdjustValues((int)configId, defaultsProvider);
        SharedPreferences sp = getPreferences();
        t.faceLevel              = sp.getInt(configId + "_" + 90001, unsetLevel);
        t.cutFaceLevel           = sp.getInt(String.valueOf(90002),  unsetLevel);
        t.smallFaceLevel         = sp.getInt(String.valueOf(90003),  unsetLevel);
        t.bigEyeLevel            = sp.getInt(String.valueOf(90004),  unsetLevel);
        t.thinNoseLevel          = sp.getInt(String.valueOf(90005),  unsetLevel);
        t.jawLevel               = sp.getInt(String.valueOf(90006),  unsetLevel);
        t.foreheadLevel          = sp.getInt(String.valueOf(90007),  unsetLevel);
        t.longNoseLevel          = sp.getInt(String.valueOf(90008),  unsetLevel);
        t.mouthLevel             = sp.getInt(String.valueOf(90009),  unsetLevel);
        t.mouthCornersLevel      = sp.getInt(String.valueOf(90010),  unsetLevel);
        t.eyeCornersLevel        = sp.getInt(String.valueOf(90011),  unsetLevel);
        t.thinCheekBoneLevel     = sp.getInt(String.valueOf(90012),  unsetLevel);
        t.thinMandibleLevel      = sp.getInt(String.valueOf(90013),  unsetLevel);
        t.shrunkLevel            = sp.getInt(String.valueOf(90014),  unsetLevel);
        t.extraLevelA            = sp.getInt(String.valueOf(90015),  unsetLevel);
        t.extraLevelB            = sp.getInt(String.valueOf(90016),  unsetLevel);
        t.extraLevelC            = sp.getInt(String.valueOf(90017),  unsetLevel);
        t.faceShapeLevel         = sp.getInt(String.valueOf(900018), unsetLevel);
        t.lipLevel               = sp.getInt(String.valueOf(90022),  unsetLevel);
        t.eyeShapeLevel          = sp.getInt(String.valueOf(90023),  unsetLevel);
        t.extraLevelD            = sp.getInt(String.valueOf(90025),  unsetLevel);
        t.extraLevelE            = sp.getInt(String.valueOf(90024),  unsetLevel);

        // 双向调节的项存储时以50为中点，已设置的值转为相对中点的偏移
        if (t.jawLevel != unsetLevel) {
            t.jawLevel           -= neutralJawLevel;
        }
        if (t.foreheadLevel != unsetLevel) {
            t.foreheadLevel      -= neutralForeheadLevel;
        }
        if (t.longNoseLevel != unsetLevel) {
            // longNose, mouth, lip, eyeShape, extraD and shrunk subtract the forehead midpoint
            // constant, which is also 50.
            t.longNoseLevel      -= neutralForeheadLevel;
        }
        if (t.mouthLevel != unsetLevel) {
            t.mouthLevel         -= neutralForeheadLevel;
        }
        if (t.lipLevel != unsetLevel) {
            t.lipLevel            -= neutralForeheadLevel;
        }
        if (t.eyeShapeLevel != unsetLevel) {
            t.eyeShapeLevel       -= neutralForeheadLevel;
        }
        if (t.extraLevelD != unsetLevel) {
            t.extraLevelD         -= neutralForeheadLevel;
        }
        if (t.shrunkLevel != unsetLevel) {
            t.shrunkLevel         -= neutralForeheadLevel;
        }
        return t;
    }

    /**
     * Every default helper below follows this pattern. A negative provider value means "not
     * provided" and falls through to the fixed fallback, while a provider value of 0 is honored.
     */
    private static int defaultShrinkLevel() {
        if (null != defaultsProvider && defaultsProvider.getFaceShapeLevel() >= 0) return defaultsProvider.getFaceShapeLevel();
        return 35;
    }

    private static int defaultLipLevel() {
        if (null != defaultsProvider && defaultsProvider.getLipLevel() >= 0) return defaultsProvider.getLipLevel();
        return 50;
    }

    private static int defaultEyeShapeLevel() {
        if (null != defaultsProvider && defaultsProvider.getEyeShapeLevel() >= 0) return defaultsProvider.getEyeShapeLevel();
        return 50;
    }

    private static int defaultLongNoseValue() {
        if (null != defaultsProvider && defaultsProvider.getLongNoseLevel() >= 0) return defaultsProvider.getLongNoseLevel();
        return defaultLongNoseLevel;
    }

    private static int defaultNoseLevel() {
        if (null != defaultsProvider && defaultsProvider.getNoseLevel() >= 0) return defaultsProvider.getNoseLevel();
        return 50;
    }

    /**
     * Fallback of 50 used by loadConfig, reset(), levelOrDefault and parseOldConfig for the shrink
     * ramp 90014.
     */
    private static int defaultShrunkLevel() {
        if (null != defaultsProvider && defaultsProvider.getShrunkLevel() >= 0) return defaultsProvider.getShrunkLevel();
        return 50;
    }

    private static int defaultMouthValue() {
        if (null != defaultsProvider && defaultsProvider.getMouthLevel() >= 0) return defaultsProvider.getMouthLevel();
        return defaultMouthLevel;
    }

    private static int defaultJawValue() {
        if (null != defaultsProvider && defaultsProvider.getJawLevel() >= 0) return defaultsProvider.getJawLevel();
        return 50;
    }

    private static int defaultCutFaceValue() {
        if (null != defaultsProvider && defaultsProvider.getCutFaceLevel() >= 0) return defaultsProvider.getCutFaceLevel();
        return 0;
    }

    private static int defaultSmallFaceValue() {
        if (null != defaultsProvider && defaultsProvider.getSmallFaceLevel() >= 0) return defaultsProvider.getSmallFaceLevel();
        return defaultSmallFaceLevel;
    }

    /**
     * Without a provider value this returns the locale-based constant fixed at class
     * initialization (40 or 30).
     */
    private static int defaultBigEyeValue() {
        if (null != defaultsProvider && defaultsProvider.getBigEyeLevel() >= 0) return defaultsProvider.getBigEyeLevel();
        return defaultBigEyeLevel;
    }

    /**
     * Without a provider value this returns 25 for the thin-nose ramp.
     */
    private static int defaultThinNoseValue() {
        if (null != defaultsProvider && defaultsProvider.getThinNoseLevel() >= 0) return defaultsProvider.getThinNoseLevel();
        return defaultThinNoseOffset;
    }

    private static int defaultForeheadValue() {
        if (null != defaultsProvider && defaultsProvider.getForeheadLevel() >= 0) return defaultsProvider.getForeheadLevel();
        return 50;
    }

    private static int defaultCheekBoneValue() {
        if (null != defaultsProvider && defaultsProvider.getCheekBoneLevel() >= 0) return defaultsProvider.getCheekBoneLevel();
        return 0;
    }

    private static int defaultMandibleValue() {
        if (null != defaultsProvider && defaultsProvider.getMandibleLevel() >= 0) return defaultsProvider.getMandibleLevel();
        return 0;
    }

    public static void saveLevels(int cutFace, int smallFace, int bigEye, int thinNose,
                                  int forehead, int cheekBone, int mandible,
                                  int faceShape, int eyeShape, int lip,
                                  int jaw, int longNose, int nose,
                                  int shrunk, int mouth) {
        // A negative argument leaves its stored key untouched, and 0 or any positive value is
        // written. The parameter order differs from the key order: for example, nose goes to 90017
        // and longNose to 90008, so callers must pass arguments by position with care. Ramps
        // 90001, 90010, 90011, 90015, 90016, 90024 and 90025 are never written here.
        SharedPreferences.Editor editor = getPreferences().edit();

        if (cutFace >= 0) editor.putInt(String.valueOf(90002L), cutFace);
        if (smallFace >= 0) editor.putInt(String.valueOf(90003L), smallFace);
        if (bigEye >= 0) editor.putInt(String.valueOf(90004L), bigEye);
        if (forehead >= 0) editor.putInt(String.valueOf(90007L), forehead);
        if (thinNose >= 0) editor.putInt(String.valueOf(90005L), thinNose);
        if (cheekBone >= 0) editor.putInt(String.valueOf(90012L), cheekBone);
        if (mandible >= 0) editor.putInt(String.valueOf(90013L), mandible);
        if (faceShape >= 0) editor.putInt(String.valueOf(900018L), faceShape);
        if (eyeShape >= 0) editor.putInt(String.valueOf(90023L), eyeShape);
        if (lip >= 0) editor.putInt(String.valueOf(90022L), lip);

        if (jaw >= 0) editor.putInt(String.valueOf(90006L), jaw);
        if (nose >= 0) editor.putInt(String.valueOf(90017L), nose);
        if (longNose >= 0) editor.putInt(String.valueOf(90008L), longNose);
        if (shrunk >= 0) editor.putInt(String.valueOf(90014L), shrunk);
        if (mouth >= 0) editor.putInt(String.valueOf(90009L), mouth);
        // The UUID changes even when every argument is negative and no level was written.
        putUuid(editor);
        // apply() commits asynchronously, so a read right after this call in the same process sees
        // the new values from memory while the disk write finishes later.
        editor.apply();
    }

    public static void saveConfig(long config, FaceAdjustValues t) {
        // A null object or a config id of -1 (the id parseOldConfig builds with) writes nothing,
        // not even a new UUID.
        if (t == null || config == -1) return;
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // Each field is written only when its key already exists. This method refreshes previously
        // saved levels but never creates a key, so a ramp never saved before still falls back to
        // its default on the next loadConfig. Fields are written exactly as held in t.
        if (sp.contains(config + "_" + 90001)) editor.putInt(config + "_" + 90001 , t.faceLevel);
        if (sp.contains(String.valueOf(90002))) editor.putInt(String.valueOf(90002), t.cutFaceLevel);
        if (sp.contains(String.valueOf(90003))) editor.putInt(String.valueOf(90003), t.smallFaceLevel);
        if (sp.contains(String.valueOf(90004))) editor.putInt(String.valueOf(90004), t.bigEyeLevel);
        if (sp.contains(String.valueOf(90005))) editor.putInt(String.valueOf(90005), t.thinNoseLevel);
        if (sp.contains(String.valueOf(90006))) editor.putInt(String.valueOf(90006), t.jawLevel);
        if (sp.contains(String.valueOf(90007))) editor.putInt(String.valueOf(90007), t.foreheadLevel);
        if (sp.contains(String.valueOf(90008))) editor.putInt(String.valueOf(90008), t.longNoseLevel);
        if (sp.contains(String.valueOf(90009))) editor.putInt(String.valueOf(90009), t.mouthLevel);
        if (sp.contains(String.valueOf(90010))) editor.putInt(String.valueOf(90010), t.mouthCornersLevel);
        if (sp.contains(String.valueOf(90011))) editor.putInt(String.valueOf(90011), t.eyeCornersLevel);
        if (sp.contains(String.valueOf(90012))) editor.putInt(String.valueOf(90012), t.thinCheekBoneLevel);
        if (sp.contains(String.valueOf(90013))) editor.putInt(String.valueOf(90013), t.thinMandibleLevel);
        if (sp.contains(String.valueOf(90014))) editor.putInt(String.valueOf(90014), t.shrunkLevel);
        if (sp.contains(String.valueOf(90015))) editor.putInt(String.valueOf(90015), t.extraLevelA);
        if (sp.contains(String.valueOf(90016))) editor.putInt(String.valueOf(90016), t.extraLevelB);
        if (sp.contains(String.valueOf(90017))) editor.putInt(String.valueOf(90017), t.extraLevelC);
        if (sp.contains(String.valueOf(900018))) editor.putInt(String.valueOf(900018), t.faceShapeLevel);
        if (sp.contains(String.valueOf(90022))) editor.putInt(String.valueOf(90022), t.lipLevel);
        if (sp.contains(String.valueOf(90023))) editor.putInt(String.valueOf(90023), t.eyeShapeLevel);
        if (sp.contains(String.valueOf(90025))) editor.putInt(String.valueOf(90025), t.extraLevelD);
        if (sp.contains(String.valueOf(90024))) editor.putInt(String.valueOf(90024), t.extraLevelE);
        putUuid(editor);
        editor.apply();
    }

    public static void saveLevel(long config, long ramp, FaceAdjustValues t) {
        // Unlike saveConfig, this creates the key when it is absent. The same null and -1 guard
        // applies.
        if (t == null || config == -1) return;
        SharedPreferences.Editor editor = getPreferences().edit();
        // The ramp id is cast to int before matching. An unknown ramp falls to default and writes
        // no level, but putUuid below still refreshes the UUID.
        switch ((int)ramp) {
            case 90001:
                editor.putInt(config + "_" + 90001, t.faceLevel);
                break;
            case 90002:
                editor.putInt(String.valueOf(90002), t.cutFaceLevel);
                break;
            case 90003:
                editor.putInt(String.valueOf(90003), t.smallFaceLevel);
                break;
            case 90004:
                editor.putInt(String.valueOf(90004), t.bigEyeLevel);
                break;
            case 90005:
                editor.putInt(String.valueOf(90005), t.thinNoseLevel);
                break;
            case 90006:
                editor.putInt(String.valueOf(90006), t.jawLevel);
                break;
            case 90007:
                editor.putInt(String.valueOf(90007), t.foreheadLevel);
                break;
            case 90008:
                editor.putInt(String.valueOf(90008), t.longNoseLevel);
                break;
            case 90009:
                editor.putInt(String.valueOf(90009), t.mouthLevel);
                break;
            case 90010:
                editor.putInt(String.valueOf(90010), t.mouthCornersLevel);
                break;
            case 90011:
                editor.putInt(String.valueOf(90011), t.eyeCornersLevel);
                break;
            case 90012:
                editor.putInt(String.valueOf(90012), t.thinCheekBoneLevel);
                break;
            case 90013:
                editor.putInt(String.valueOf(90013), t.thinMandibleLevel);
                break;
            case 90014:
                editor.putInt(String.valueOf(90014), t.shrunkLevel);
                break;
            case 90015:
                editor.putInt(String.valueOf(90015), t.extraLevelA);
                break;
            case 90016:
                editor.putInt(String.valueOf(90016), t.extraLevelB);
                break;
            case 90017:
                editor.putInt(String.valueOf(90017), t.extraLevelC);
                break;
            case 900018:
                editor.putInt(String.valueOf(900018), t.faceShapeLevel);
                break;
            case 90022:
                editor.putInt(String.valueOf(90022), t.lipLevel);
                break;
            case 90023:
                editor.putInt(String.valueOf(90023), t.eyeShapeLevel);
                break;
            case 90025:
                editor.putInt(String.valueOf(90025), t.extraLevelD);
                break;
            case 90024:
                editor.putInt(String.valueOf(90024), t.extraLevelE);
                break;
            default:
                break;
        }
        putUuid(editor);
        editor.apply();
    }

    private static void putUuid(SharedPreferences.Editor editor) {
        // A new random value on every call means getUuid returns something different after each
        // save through these methods. Because it goes into the same editor, it is applied together
        // with the levels.
        editor.putString("UUID", UUID.randomUUID().toString());
    }

    public static String getUuid() {
        // Returns an empty string when no save method has run on this preferences file yet.
        return getPreferences().getString("UUID", "");
    }

    public static int levelOrDefault(long config, long ramp, FaceAdjustDefaults defaults) {
        // The result is computed from the ramp id alone, through the same helpers and constants
        // loadConfig uses as fallbacks. For each of the 22 known ramps it therefore equals the
        // value loadConfig would return for a missing key, before any migrateScore adjustment on
        // 90014.
        int defaultLevel = DEFAULT_VALUE;
        switch ((int)ramp) {
            case 90001:
                defaultLevel = defaultThinFaceLevel;
                break;
            case 90002:
                defaultLevel = defaultCutFaceValue();
                break;
            case 90003:
                defaultLevel = defaultSmallFaceValue();
                break;
            case 90004:
                defaultLevel = defaultBigEyeValue();
                break;
            case 90005:
                defaultLevel = defaultThinNoseValue();
                break;
            case 90006:
                defaultLevel = defaultJawValue();
                break;
            case 90007:
                defaultLevel = defaultForeheadValue();
                break;
            case 90008:
                defaultLevel = defaultLongNoseValue();
                break;
            case 90009:
                defaultLevel = defaultMouthValue();
                break;
            case 90010:
                defaultLevel = DEFAULT_VALUE;
                break;
            case 90011:
                defaultLevel = DEFAULT_VALUE;
                break;
            case 90012:
                defaultLevel = defaultCheekBoneValue();
                break;
            case 90013:
                defaultLevel = defaultMandibleValue();
                break;
            case 90014:
                defaultLevel = defaultShrunkLevel();
                break;
            case 90015:
                defaultLevel = defaultThinFaceLevel;
                break;
            case 90016:
                defaultLevel = defaultMouthCornersLevel;
                break;
            case 90017:
                defaultLevel = defaultNoseLevel();
                break;
            case 900018:
                defaultLevel = defaultShrinkLevel();
                break;
            case 90022:
                defaultLevel = defaultLipLevel();
                break;
            case 90023:
                defaultLevel = defaultEyeShapeLevel();
                break;
            case 90024:
                defaultLevel = DEFAULT_VALUE;
                break;
            case 90025:
                defaultLevel = defaultThinFaceLevel;
                break;
            default:
                // Any unrecognized ramp id yields 50.
                defaultLevel = defaultThinFaceLevel;
                break;
        }

        return defaultLevel;
    }

    public static int getLevel(long config, long ramp) {
        // Returns the same default level as levelOrDefault for this ramp.
        return levelOrDefault(config, ramp, null);
    }

    static boolean isJapanese() {
        // Compares the app language string with "ja". This source can differ from
        // DeviceInfo.isJapaneseLocale, which decides defaultBigEyeLevel. The migration uses it to
        // choose the old big-eye default.
        return "ja".equals(DeviceInfo.getAppLanguage());
    }

    public static boolean isSliderKey(long rampId) {
        // These are the eight two-way ramps whose stored values loadRawConfig shifts by the
        // midpoint of 50.
        return rampId == 90006 ||                         // 下巴
            rampId == 90007 ||                            // 额头
            rampId == 90008 ||                            // 鼻子
            rampId == 90009 ||                            // 嘴型
            rampId == 90022 ||
            rampId == 90014 ||
            rampId == 90023 ||
            rampId == 90025;

    }

    public static int defaultLevelFor(long rampId) {
        // Slider keys get their midpoint of 50 and all others get 0, with no provider involved.
        // The result can differ from levelOrDefault: ramp 90004 gives 0 here but 30 or 40 there.
        if (isSliderKey(rampId)) return defaultThinFaceLevel;
        return zeroLevelB;
    }

    public static SharedPreferences getPreferences() {
        // The application context must already be held by AppContextHolder. The preferences are
        // requested on every call with MODE_MULTI_PROCESS, which makes Android check the file on
        // disk for changes written by other processes.
        Context context = AppContextHolder.getInstance().getContext();
        return context.getSharedPreferences("face_adjust_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * src must be non-null, since src.configId is read first. The copy keeps the same config id,
     * but its defaults reference is not carried over.
     */
    public static FaceAdjustValues copyConfig(FaceAdjustValues src) {
        // The new object starts from reset(), and every level is then copied from src.
        FaceAdjustValues t = new FaceAdjustValues(src.configId);
        t.faceLevel                   = src.faceLevel;
        t.cutFaceLevel                = src.cutFaceLevel;
        t.smallFaceLevel              = src.smallFaceLevel;
        t.bigEyeLevel                 = src.bigEyeLevel;
        t.thinNoseLevel               = src.thinNoseLevel;
        t.jawLevel                    = src.jawLevel;
        t.foreheadLevel               = src.foreheadLevel;
        t.longNoseLevel               = src.longNoseLevel;
        t.mouthLevel                  = src.mouthLevel;
        t.mouthCornersLevel           = src.mouthCornersLevel;
        t.eyeCornersLevel             = src.eyeCornersLevel;
        t.thinCheekBoneLevel          = src.thinCheekBoneLevel;
        t.thinMandibleLevel           = src.thinMandibleLevel;
        t.shrunkLevel                 = src.shrunkLevel;
        t.extraLevelA                 = src.extraLevelA;
        t.extraLevelB                 = src.extraLevelB;
        t.extraLevelC                 = src.extraLevelC;
        t.faceShapeLevel              = src.faceShapeLevel;
        t.lipLevel                    = src.lipLevel;
        t.eyeShapeLevel               = src.eyeShapeLevel;
        t.extraLevelD                 = src.extraLevelD;
        t.extraLevelE                 = src.extraLevelE;
        return t;
    }

    /** 将旧格式的美型数据迁移到当前存储，只执行一次 */
    public static void transferFromPrefs(List<EffectInfo> effectInfoList) {
        // The flag defaults to 1, so the migration runs on the first call on a device. It is
        // cleared only at the end of a full pass. If the old data is empty, the method returns
        // before clearing it, and the check runs again on the next call.
        if (KeyValueStore.getInstance().getInt("sys.face.adjust.config.data.flag", 1) == 1) {
            // Old JSON text whose top-level keys are ids mapping to objects of named level fields.
            String oldFaceAdjustChangeData = KeyValueStore.getInstance().getString(32, "");

            if (ParseUtils.isEmpty(oldFaceAdjustChangeData)) return;

            SharedPreferences.Editor editor = getPreferences().edit();

            if (effectInfoList != null) {
                // Only effects of type 4 are examined. For each one, the whole JSON text is parsed
                // again, and the object under that effect's id supplies thinFaceLevel for its
                // per-config 90001 key. A parse failure for one effect is logged, and the loop
                // continues with the next effect.
                for (EffectInfo info : effectInfoList) {
                    if (info.type == 4) {
                        try {
                            JSONObject data = new JSONObject(oldFaceAdjustChangeData)
                                .optJSONObject(String.valueOf(info.getEffectId()));

                            if (data != null) {
                                int faceLevel = data.optInt("thinFaceLevel", defaultThinFaceLevel);

                                // A value equal to 50 is not written. The key stays absent, and
                                // loadConfig returns 50 for it anyway.
                                if (faceLevel != defaultThinFaceLevel) {
                                    editor.putInt(info.getEffectId() + "_" + 90001, faceLevel);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG,
                                "transferSpStorage new JSONObject Exception", e);
                        }
                    }
                }
            }

            // The global levels come from the object under key "4" in the same JSON.
            // parseOldConfig fills in defaults for anything it cannot read.
            FaceAdjustValues oldCfg = parseOldConfig(oldFaceAdjustChangeData);

            // Each global key is written only when the old value differs from what counted as its
            // old default. Any key left absent makes loadConfig fall back to the current default.
            if (oldCfg.cutFaceLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90002), oldCfg.cutFaceLevel);
            if (oldCfg.smallFaceLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90003), oldCfg.smallFaceLevel);

            // The old big-eye default is chosen from the app language: 40 for "ja", 30 otherwise.
            int defaultBigEye;
            if (isJapanese()) {
                defaultBigEye = 40;
            } else {
                defaultBigEye = 30;
            }

            if (oldCfg.bigEyeLevel != defaultBigEye) editor.putInt(String.valueOf(90004), oldCfg.bigEyeLevel);

            // Both 30 and 25 count as an unchanged thin-nose value and are not copied.
            if (oldCfg.thinNoseLevel != 30 &&
                oldCfg.thinNoseLevel != 25)
            editor.putInt(String.valueOf(90005), oldCfg.thinNoseLevel);
            if (oldCfg.jawLevel != 50)         editor.putInt(String.valueOf(90006), oldCfg.jawLevel);
            if (oldCfg.foreheadLevel != 50)    editor.putInt(String.valueOf(90007), oldCfg.foreheadLevel);
            if (oldCfg.longNoseLevel != 50)    editor.putInt(String.valueOf(90008), oldCfg.longNoseLevel);
            if (oldCfg.mouthLevel != 50)       editor.putInt(String.valueOf(90009), oldCfg.mouthLevel);
            if (oldCfg.mouthCornersLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90010), oldCfg.mouthCornersLevel);
            if (oldCfg.eyeCornersLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90011), oldCfg.eyeCornersLevel);
            if (oldCfg.thinCheekBoneLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90012), oldCfg.thinCheekBoneLevel);
            if (oldCfg.thinMandibleLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90013), oldCfg.thinMandibleLevel);
            if (oldCfg.shrunkLevel != DEFAULT_VALUE) editor.putInt(String.valueOf(90014), oldCfg.shrunkLevel);

            // The levels are applied before the flag is cleared. If the process ends between the
            // two steps, the migration runs again, and it writes the same keys again.
            editor.apply();

            KeyValueStore.getInstance().setInt("sys.face.adjust.config.data.flag", 0);

            // Flushing persists the cleared flag, so the migration is not repeated after a
            // restart.
            KeyValueStore.getInstance().flush();
        }
    }

    private static FaceAdjustValues parseOldConfig(String oldFaceAdjustChangeData) {
        // The one-argument constructor runs reset() first. Invalid JSON, or a missing "4" object,
        // therefore still returns a fully defaulted object, because JSONException is logged and
        // not rethrown. Only the 13 fields read below are taken from the data, and those are the
        // 13 fields transferFromPrefs compares.
        FaceAdjustValues config = new FaceAdjustValues(-1);
        try {
            JSONObject data = new JSONObject(oldFaceAdjustChangeData)
                .optJSONObject(String.valueOf(4));

            if (data != null) {
                config.cutFaceLevel         = data.optInt("cutFaceLevel",         defaultCutFaceValue());
                config.smallFaceLevel       = data.optInt("smallFaceLevel",       defaultSmallFaceValue());
                config.bigEyeLevel          = data.optInt("bigEyeLevel",          defaultBigEyeValue());
                config.thinNoseLevel        = data.optInt("thinNoseLevel",        defaultThinNoseValue());
                config.jawLevel             = data.optInt("jawLevel",             defaultJawValue());
                config.foreheadLevel        = data.optInt("foreheadLevel",        defaultForeheadValue());
                config.longNoseLevel        = data.optInt("longNoseLevel",        defaultLongNoseValue());
                config.mouthLevel           = data.optInt("mouthLevel",           defaultMouthValue());
                config.mouthCornersLevel    = data.optInt("mouthCornersLevel",    DEFAULT_VALUE);
                config.eyeCornersLevel      = data.optInt("eyeCornersLevel",      DEFAULT_VALUE);
                config.thinCheekBoneLevel   = data.optInt("thinCheekBoneLevel",   defaultCheekBoneValue());
                config.thinMandibleLevel    = data.optInt("thinMandibleLevel",    defaultMandibleValue());
                config.shrunkLevel          = data.optInt("shrunkLevel", defaultShrunkLevel());
            }
        } catch (JSONException e) {
            Logger.i(TAG, "getOldDecorateItemData error %s",
                    e.getMessage());
        }
        return config;
    }

    /** 美型配置管理数据类 */
    public static class FaceAdjustValues {

        /**
         * Config id narrowed to int. Within this package it is read directly, and from outside
         * through getId.
         */
        int configId;

        /** 美型底数据，允许直接操作 */
        public int faceLevel;
        public int cutFaceLevel;
        public int smallFaceLevel;
        public int bigEyeLevel;
        public int thinNoseLevel;
        public int jawLevel;
        public int foreheadLevel;
        public int longNoseLevel;
        public int mouthLevel;
        public int mouthCornersLevel;
        public int eyeCornersLevel;
        public int thinCheekBoneLevel;
        public int thinMandibleLevel;
        public int shrunkLevel;
        public int extraLevelA;
        public int extraLevelB;
        public int extraLevelC;
        public int faceShapeLevel;
        public int lipLevel;
        public int eyeShapeLevel;
        public int extraLevelD;
        public int extraLevelE;

        private FaceAdjustDefaults defaults;

        /**
         * Starts every level at its default through reset(), using whichever class-wide provider
         * is set at that moment.
         */
        public FaceAdjustValues(int configId) {
            this.configId = configId;
            reset();
        }

        public void setDefaults(FaceAdjustDefaults defaults) {
            this.defaults = defaults;
        }

        /**
         * Does not call reset(), so every level is 0 until the caller assigns it, as loadConfig
         * and loadRawConfig do for all 22 fields.
         */
        public FaceAdjustValues(int configId, FaceAdjustDefaults defaults) {
            this.configId = configId;
            this.defaults = defaults;
        }

        public int getId() {
            return configId;
        }

        public void setValue(long rampId, int level) {
            // The id is cast to int, and an unknown id is ignored without any error. The level is
            // stored as given, with no range check.
            switch ((int)rampId) {
                case 90001:
                    faceLevel              = level;
                    break;
                case 90002:
                    cutFaceLevel           = level;
                    break;
                case 90003:
                    smallFaceLevel         = level;
                    break;
                case 90004:
                    bigEyeLevel            = level;
                    break;
                case 90005:
                    thinNoseLevel          = level;
                    break;
                case 90006:
                    jawLevel               = level;
                    break;
                case 90007:
                    foreheadLevel          = level;
                    break;
                case 90008:
                    longNoseLevel          = level;
                    break;
                case 90009:
                    mouthLevel             = level;
                    break;
                case 90010:
                    mouthCornersLevel      = level;
                    break;
                case 90011:
                    eyeCornersLevel        = level;
                    break;
                case 90012:
                    thinCheekBoneLevel     = level;
                    break;
                case 90013:
                    thinMandibleLevel      = level;
                    break;
                case 90014:
                    shrunkLevel            = level;
                    break;
                case 90015:
                    extraLevelA            = level;
                    break;
                case 90016:
                    extraLevelB            = level;
                    break;
                case 90017:
                    extraLevelC            = level;
                    break;
                case 900018:
                    faceShapeLevel         = level;
                    break;
                case 90022:
                    lipLevel               = level;
                    break;
                case 90023:
                    eyeShapeLevel          = level;
                    break;
                case 90025:
                    extraLevelD            = level;
                    break;
                case 90024:
                    extraLevelE            = level;
                    break;
            }
        }

        public int defaultFor(int rampId) {
            // Returns 50 for slider ramps and 0 for the others, independent of this object's
            // current levels.
            return defaultLevelFor(rampId);
        }

        public int getValue(long rampId) {
            // Uses the same ramp-to-field mapping as setValue, so a value set for a known ramp
            // reads back unchanged.
            switch ((int)rampId) {
                case 90001:
                    return faceLevel;
                case 90002:
                    return cutFaceLevel;
                case 90003:
                    return smallFaceLevel;
                case 90004:
                    return bigEyeLevel;
                case 90005:
                    return thinNoseLevel;
                case 90006:
                    return jawLevel;
                case 90007:
                    return foreheadLevel;
                case 90008:
                    return longNoseLevel;
                case 90009:
                    return mouthLevel;
                case 90010:
                    return mouthCornersLevel;
                case 90011:
                    return eyeCornersLevel;
                case 90012:
                    return thinCheekBoneLevel;
                case 90013:
                    return thinMandibleLevel;
                case 90014:
                    return shrunkLevel;
                case 90015:
                    return extraLevelA;
                case 90016:
                    return extraLevelB;
                case 90017:
                    return extraLevelC;
                case 900018:
                    return faceShapeLevel;
                case 90022:
                    return lipLevel;
                case 90023:
                    return eyeShapeLevel;
                case 90025:
                    return extraLevelD;
                case 90024:
                    return extraLevelE;
            }
            // An unknown ramp id reads as 50, the same as a slider's midpoint.
            return 50;
        }

        /** 重置为默认值 */
        public void reset() {
            // Reads the class-wide provider when called and assigns the same fallbacks that
            // loadConfig applies to missing keys, field for field.
            faceLevel = defaultThinFaceLevel;
            cutFaceLevel = defaultCutFaceValue();
            smallFaceLevel = defaultSmallFaceValue();
            bigEyeLevel = defaultBigEyeValue();
            thinNoseLevel = defaultThinNoseValue();
            jawLevel = defaultJawValue();
            foreheadLevel = defaultForeheadValue();
            longNoseLevel = defaultLongNoseValue();
            mouthLevel = defaultMouthValue();
            mouthCornersLevel = DEFAULT_VALUE;
            eyeCornersLevel = DEFAULT_VALUE;
            thinCheekBoneLevel = defaultCheekBoneValue();
            thinMandibleLevel = defaultMandibleValue();
            shrunkLevel = defaultShrunkLevel();
            extraLevelA = defaultThinFaceLevel;
            extraLevelB = defaultMouthCornersLevel;
            extraLevelC = defaultNoseLevel();
            faceShapeLevel = defaultShrinkLevel();
            lipLevel = defaultLipLevel();
            eyeShapeLevel = defaultEyeShapeLevel();
            extraLevelE = zeroLevelB;
            extraLevelD = defaultThinFaceLevel;
        }

        /** 是否为中立值 */
        public boolean isNeutral() {
            // Checks only the first 14 levels: 0 everywhere except jaw, forehead, longNose and
            // mouth, which must be 50. An object from createDefaults passes. With no provider set,
            // a freshly reset object fails, because its faceLevel is 50.
            return faceLevel == zeroLevelB
                && cutFaceLevel == zeroLevelB
                && smallFaceLevel == zeroLevelB
                && bigEyeLevel == zeroLevelB
                && thinNoseLevel == zeroLevelB
                && jawLevel == neutralJawLevel
                && foreheadLevel == neutralForeheadLevel
                && longNoseLevel == defaultLongNoseLevel
                && mouthLevel == defaultMouthLevel
                && mouthCornersLevel == zeroLevelB
                && eyeCornersLevel == zeroLevelB
                && thinCheekBoneLevel == zeroLevelB
                && thinMandibleLevel == zeroLevelB
                && shrunkLevel == zeroLevelB;
        }

        public boolean isDefault(int rampId) {
            // Compares the same 14 fields as isNeutral against reset() values, with longNose,
            // mouth and shrunk compared to a literal 50. With no provider set, a freshly reset
            // object passes: faceLevel 50, bigEye 30 or 40, thinNose 25, jaw, forehead, longNose,
            // mouth and shrunk 50, and the rest 0.
            return faceLevel == defaultThinFaceLevel
                && cutFaceLevel == defaultCutFaceValue()
                && smallFaceLevel == defaultSmallFaceValue()
                && bigEyeLevel == defaultBigEyeValue()
                && thinNoseLevel == defaultThinNoseValue()
                && jawLevel == defaultJawValue()
                && foreheadLevel == defaultForeheadValue()
                && longNoseLevel == 50
                && mouthLevel == 50
                && mouthCornersLevel == DEFAULT_VALUE
                && eyeCornersLevel == DEFAULT_VALUE
                && thinCheekBoneLevel == defaultCheekBoneValue()
                && thinMandibleLevel == defaultMandibleValue()
                && shrunkLevel == 50;
        }
    }
    
}
