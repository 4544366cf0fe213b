/*
 * Builds analytics events for the smart beauty feature and sends each one through
 * PageReporter.reportMapEvent as a string-to-string map. Face measurements arrive through
 * setParams, which SmartBeautyResultHandler calls after a successful computation. They are kept in
 * a static field that every later reportStatus call reads. reportStatus tags the event with the
 * current A/B group and a status name, and adds the stored measurements when present; reportGroup
 * sends the group number alone.
 */
package com.garreza.plus.smartbeauty;

import com.garreza.plus.datareport.common.PageReporter;

import java.util.HashMap;
import java.util.Map;

public class SmartBeautyReporter {

    /**
     * Measurements from the most recent setParams call. This stays null until the first call, and
     * each call replaces the previous set, so status events carry whichever face was measured
     * last.
     */
    private static ReportParams params;

    public static final String STATUS_EVENT = "intelligentize_status_v30";

    public static final String KEY_AB_GROUP = "ab_group";

    public static final String GROUP_0 = "0";
    public static final String GROUP_1 = "1";
    public static final String GROUP_2 = "2";
    public static final String KEY_STATUS = "status";
    public static final String KEY_MALE = "male";
    /**
     * Capacity hint sized for the two keys that are always written. When params are present the
     * map takes thirteen more entries, and HashMap grows on its own.
     */
    public static final int INITIAL_CAPACITY = 2;

    public static final String KEY_AGE = "age";
    public static final String KEY_FACE_LONG = "face_long";
    public static final String KEY_EYE_SIZE = "eye_size";
    public static final String KEY_FACE_WIDE = "facewide";
    public static final String KEY_FOREHEAD_LONG = "forehead_long";
    public static final String KEY_NOSE_WIDE = "nose_wide";
    public static final String KEY_FACE_RATIO = "faceratio";
    public static final String KEY_EYEBROW_DIST = "eyebrowdist";
    public static final String KEY_CHIN = "chin";
    public static final String KEY_EYE_SHAPE = "eyeshape";
    public static final String KEY_EYE_DIST = "eyedist";
    public static final String KEY_MOUTH_WIDTH = "mouthwidth";

    /**
     * Nothing is sent while SmartBeautyManager has no group. The name goes through String.valueOf,
     * so a null name is reported as the text "null".
     */
    static void reportStatus(String name) {

        SmartBeautyGroup group = SmartBeautyManager.getInstance().getGroup();
        if (group == null) {
            return;
        }

        Map<String, String> map = new HashMap<>(INITIAL_CAPACITY);

        map.put(KEY_AB_GROUP, String.valueOf(group.getGroupType()));

        map.put(KEY_STATUS, String.valueOf(name));

        if (params != null) {
            map.put(KEY_MALE, String.valueOf(params.gender));
            // Age is the detector's raw float, and Math.round makes it a whole number before
            // formatting, so 23.6 is reported as "24" rather than "23.6".
            map.put(KEY_AGE, String.valueOf(Math.round(params.age)));
            // The handler has already multiplied these values by 100 and truncated them to int, so
            // a measurement of 0.537 arrives here as 53.
            map.put(KEY_FACE_LONG, String.valueOf(params.faceLong));
            map.put(KEY_EYE_SIZE, String.valueOf(params.eyeSize));

            map.put(KEY_FACE_WIDE, String.valueOf(params.faceWide));
            map.put(KEY_FOREHEAD_LONG, String.valueOf(params.foreheadLong));
            map.put(KEY_NOSE_WIDE, String.valueOf(params.noseWide));
            map.put(KEY_FACE_RATIO, String.valueOf(params.faceRatio));

            map.put(KEY_EYEBROW_DIST, String.valueOf(params.eyebrowDist));
            map.put(KEY_CHIN, String.valueOf(params.chin));
            map.put(KEY_EYE_SHAPE, String.valueOf(params.eyeShape));
            map.put(KEY_EYE_DIST, String.valueOf(params.eyeDist));

            map.put(KEY_MOUTH_WIDTH, String.valueOf(params.mouthWidth));

        }

        PageReporter.reportMapEvent(STATUS_EVENT, map);
    }

    public static final String GROUPS_EVENT = "intelligentize_groups_v30";

    /**
     * Sends only the group number under the same ab_group key, with no measurements attached.
     */
    static void reportGroup(int group) {

        Map<String, String> map = new HashMap<>(1);
        map.put(KEY_AB_GROUP, String.valueOf(group));

        PageReporter.reportMapEvent(GROUPS_EVENT, map);
    }

    public static void setParams(ReportParams params) {
        SmartBeautyReporter.params = params;
    }

    public static class ReportParams {

        float age;

        //0 男， 1 女
        int gender;
        int faceLong;
        int eyeSize;
        int faceWide;
        int foreheadLong;
        int noseWide;
        int faceRatio;
        int eyebrowDist;
        int chin;
        int eyeShape;
        int eyeDist;
        int mouthWidth;

        /**
         * The parameter order differs from the field order, and twelve of the arguments are ints.
         * Swapping two of them by position compiles without any warning.
         */
        public ReportParams(int gender, float age, int faceLong, int eyeSize, int faceWide, int foreheadLong, int noseWide, int faceRatio
                , int eyebrowDist, int chin, int eyeShape, int eyeDist, int mouthWidth) {
            this.gender = gender;
            this.age = age;
            this.faceWide = faceWide;
            this.faceLong = faceLong;
            this.faceRatio = faceRatio;
            this.foreheadLong = foreheadLong;
            this.eyebrowDist = eyebrowDist;
            this.chin = chin;
            this.eyeSize = eyeSize;
            this.noseWide = noseWide;
            this.eyeShape = eyeShape;
            this.eyeDist = eyeDist;
            this.mouthWidth = mouthWidth;
        }
    }
}
