/*
 * Holds the fixed catalogue of effect packages bundled with the app and turns it into LocalInfo
 * records. Each package has a resource ID, an asset zip name, a string resource for its display
 * name, a detail type and a version, and some also have a remark and icons. The static factory
 * methods combine these values into LocalInfo objects. LocalRequester reads those records,
 * compares each version with the stored record for the same resource ID, and builds the effect
 * entries it registers and unpacks. Remarks are set after construction, so records built without
 * setRemarkName keep a null remark.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.example.libdataprovider.R;

import java.util.ArrayList;
import java.util.List;

public class LocalConfig {
    /**
     * Resource ID that LocalStyleNoneEffectInfo reports for the style entry whose isNone returns
     * true.
     */
    public static final long ORIGINAL_ID = 5_000_000;
    /**
     * Resource ID given to the single style package; its zip name repeats the same number.
     */
    public static final long DEFAULT_ONE_ID = 500001;
    public static final int INITIAL_CAPACITY = 1;
    public static final long SMART_BEAUTY_ID = 1000;
    static final String SMART_BEAUTY_NAME = "smart_beauty2.zip";
    static final int SMART_BEAUTY_VERSION = 1;

    public static final long DEFAULT_FILTER_ID = 10026;
    static final String DEFAULT_FILTER__NAME = "10026.zip";
    @StringRes
    static final int DEFAULT_FILTER__RES_ID = R.string.str_filter_nature;
    static final String DEFAULT_FILTER_REMARK = "自然";
    /**
     * LocalRequester compares this version with the stored record. Only an exact match lets the
     * stored download status and unzip URL be reused.
     */
    static final int DEFAULT_FILTER__VERSION = 3;

    public static final long DEFAULT_SKIN_ID = 81001;
    static final String SKIN_NAME = "81001.zip";
    @StringRes
    static final int SKIN_RES_ID = R.string.str_beauty_smooth;
    static final String SKIN_RES_REMARK = "磨皮";
    static final int SKIN_VERSION = 4;

    public static final long WHITE_ID = 8000222;
    static final String WHITE_NAME = "8000222.zip";
    @StringRes
    static final int WHITE_RES_ID = R.string.str_beauty_white;
    static final String WHITE_RES_REMARK = "美白";
    static final int WHITE_VERSION = 3;

    public static final long FACE_ID = 60006;
    static final String FACE_NAME = "60006.zip";
    @StringRes
    static final int FACE_RES_ID = R.string.str_beauty_face;
    static final String FACE_RES_REMARK = "自然";
    static final int FACE_VERSION = 8;
    public static int newFaceUpdateVersion = 100;

    public static long DEFAULT_IMPROVE_LOOKS_ID = 5002974;

    /**
     * DEFAULT_IMPROVE_LOOKS_ID is public and not final, but this constant copies its value once
     * during class initialisation. Assigning that field later does not change IMPROVE_LOOKS_ID.
     */
    public static final long IMPROVE_LOOKS_ID =DEFAULT_IMPROVE_LOOKS_ID;
    static final String IMPROVE_LOOKS_NAME = "500003.zip";
    @StringRes
    static final int IMPROVE_LOOKS_RES_ID = R.string.str_improve_looks;
    static final int IMPROVE_LOOKS_VERSION = 3;

    public static final long MALE_MAKEUP_ID = 2000;
    static final String MALE_MAKEUP_NAME = "2000.zip";
    @StringRes
    static final int MALE_MAKEUP_RES_ID = R.string.str_male_makeup;
    static final int MALE_MAKEUP_VERSION = 4;

    static final String STYLE_CHARISMA_NAME = "500001.zip";
    @StringRes
    static final int STYLE_CHARISMA_RES_ID = R.string.str_style_charisma;
    public static final String STYLE_CHARISMA_REMARK = "质感";
    static final int STYLE_CHARISMA_VERSION = 6;
    /**
     * Drawable IDs for the style entry's normal and selected icons. Only the style record is given
     * icons; every other LocalInfo keeps 0 for both.
     */
    public static final int STYLE_CHARISMA_ICON_ID = R.drawable.ic_style_zhigan_n;
    public static final int STYLE_CHARISMA_ICON_SEL_ID = R.drawable.ic_style_zhigan_sel;

    FilterLoaderLocalData mLoaderLocal;

    public LocalConfig() {
        mLoaderLocal = new FilterLoaderLocalData();
    }

    /**
     * Builds a one-entry style list with the seven-argument constructor so that the icons travel
     * with it. The literal 15 is its detail type, the same value LocalStyleNoneEffectInfo reports.
     */
    static List<LocalInfo> getStyleLocalInfoList() {
        List<LocalInfo> resultList = new ArrayList<>();
        LocalInfo charismaLocalInfo = new LocalInfo(DEFAULT_ONE_ID, STYLE_CHARISMA_NAME,
                STYLE_CHARISMA_RES_ID, 15, STYLE_CHARISMA_VERSION, STYLE_CHARISMA_ICON_ID, STYLE_CHARISMA_ICON_SEL_ID);
        charismaLocalInfo.setRemarkName(STYLE_CHARISMA_REMARK);
        resultList.add(charismaLocalInfo);
        return resultList;
    }

    /**
     * Builds the one-entry filter list. The literal 5 is the detail type, and the remark is
     * attached afterwards because the constructor takes none.
     */
    static List<LocalInfo> getFilterLocalInfoList() {
        List<LocalInfo> resultList = new ArrayList<>(INITIAL_CAPACITY);
        LocalInfo infoRefs = new LocalInfo(DEFAULT_FILTER_ID, DEFAULT_FILTER__NAME, DEFAULT_FILTER__RES_ID, 5, DEFAULT_FILTER__VERSION);
        infoRefs.setRemarkName(DEFAULT_FILTER_REMARK);//自然
        resultList.add(infoRefs);
        return resultList;
    }

    /**
     * Each single-entry factory passes its detail type as a literal (3 here) and creates a new
     * object per call, so setting a remark on one result never affects another.
     */
    static LocalInfo getSkinLocalInfo() {
        LocalInfo info = new LocalInfo(DEFAULT_SKIN_ID, SKIN_NAME, SKIN_RES_ID, 3, SKIN_VERSION);
        info.setRemarkName(SKIN_RES_REMARK);
        return info;
    }

    static LocalInfo getFaceLocalInfo() {
        LocalInfo info = new LocalInfo(FACE_ID, FACE_NAME, FACE_RES_ID, 4, FACE_VERSION);
        info.setRemarkName(FACE_RES_REMARK);
        return info;
    }

    /**
     * No remark is set here or in the male makeup and smart beauty factories, so getRemarkName
     * returns null for those records.
     */
    static LocalInfo getImproveLooksLocalInfo() {
        return new LocalInfo(IMPROVE_LOOKS_ID, IMPROVE_LOOKS_NAME, IMPROVE_LOOKS_RES_ID, 20, IMPROVE_LOOKS_VERSION);
    }

    static LocalInfo getWhiteLocalInfo() {
        LocalInfo info = new LocalInfo(WHITE_ID, WHITE_NAME, WHITE_RES_ID, 18, WHITE_VERSION);
        info.setRemarkName(WHITE_RES_REMARK);
        return info;
    }

    static LocalInfo getMaleMakeupLocalInfo() {
        return new LocalInfo(MALE_MAKEUP_ID, MALE_MAKEUP_NAME, MALE_MAKEUP_RES_ID, 2000, MALE_MAKEUP_VERSION);
    }

    /**
     * Passes 0 as the string resource, meaning no display name. LocalRequester.getString turns 0
     * into an empty string without a resource lookup.
     */
    static LocalInfo getSmartBeautyLocalInfo() {
        return new LocalInfo(SMART_BEAUTY_ID, SMART_BEAUTY_NAME, 0, 1, SMART_BEAUTY_VERSION);
    }

    /**
     * Describes one bundled package and is unchanged after construction except for the remark.
     * LocalRequester copies it field by field into a LocalEffectInfo.
     */
    static class LocalInfo {
        private long resourceId;
        private String zipName;
        @StringRes
        private int resId;
        private int detailType;
        private String remarkName;
        private int version;
        @DrawableRes
        private int iconId;
        @DrawableRes
        private int iconSelId;

        /**
         * Five-argument form used by most factories. It leaves iconId and iconSelId at 0 and
         * remarkName null.
         */
        private LocalInfo(long resourceId, String zipName, int resId, int detailType, int version) {
            this.resourceId = resourceId;
            this.zipName = zipName;
            this.resId = resId;
            this.detailType = detailType;
            this.version = version;
        }

        public LocalInfo(long resourceId, String zipName, @StringRes int resId, int detailType, int version, @DrawableRes int iconId, @DrawableRes int iconSelId) {
            this.resourceId = resourceId;
            this.zipName = zipName;
            this.resId = resId;
            this.detailType = detailType;
            this.version = version;
            this.iconId = iconId;
            this.iconSelId = iconSelId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public long getResourceId() {
            return resourceId;
        }

        public String getZipName() {
            return zipName;
        }

        public int getResId() {
            return resId;
        }

        public int getVersion() {
            return version;
        }

        public int getDetailType() {
            return detailType;
        }

        public int getIconId() {
            return iconId;
        }

        public int getIconSelId() {
            return iconSelId;
        }
    }
}
