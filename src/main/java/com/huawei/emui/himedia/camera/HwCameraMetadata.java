/*
 * Defines constant codes for camera metadata: byte values for on/off, exposure mode, dual-primary
 * choice and relayout, int capability keys, and byte slow-motion status values. It holds no state
 * or logic.
 */
package com.huawei.emui.himedia.camera;

public class HwCameraMetadata {
    /**
     * The same byte values recur across groups (0 and 1 appear several times), so a code only has
     * meaning within its group. The dual-primary group uses 0, 2 and 3 and skips 1.
     */
    public static final byte HUAWEI_DUAL_PRIMARY_BOTH = (byte) 3;
    public static final byte HUAWEI_DUAL_PRIMARY_FIRST = (byte) 0;
    public static final byte HUAWEI_DUAL_PRIMARY_SECOND = (byte) 2;
    public static final byte HUAWEI_EXPOSURE_MODE_DEFAULT = (byte) 0;
    public static final byte HUAWEI_EXPOSURE_MODE_NIGHT = (byte) 1;
    public static final byte HUAWEI_MODE_OFF = (byte) 0;
    public static final byte HUAWEI_MODE_ON = (byte) 1;
    public static final byte HUAWEI_RELAYOUT_NONE = (byte) 0;
    public static final byte HUAWEI_RELAYOUT_SNAPSHOT_TO_PREVIEW = (byte) 1;

    /**
     * The keys take the distinct values 1 through 7 with no gaps, so a new key needs 8 or higher
     * to avoid a clash.
     */
    public static class CharacteristicKey {
        public static final int HAUWEI_SMART_SUGGEST_SUPPORT = 6;
        public static final int HUAWEI_APERTURE_VALUE_SUPPORTED = 5;
        public static final int HUAWEI_BIG_APERTURE_SUPPORTED = 4;
        public static final int HUAWEI_IS_120FPS_SUPPORTED = 3;
        public static final int HUAWEI_IS_60FPS_SUPPORTED = 2;
        public static final int HUAWEI_SUPER_NIGHT_SUPPORTED = 7;
        public static final int HUAWEI_SUPER_SLOW_MOTION_SUPPORTED = 1;
    }

    /**
     * The four statuses use the distinct byte values 0 through 3.
     */
    public static class SuperSlowMotionStatus {
        public static final byte HUAWEI_SUPER_SLOW_MOTION_DISABLE = (byte) 0;
        public static final byte HUAWEI_SUPER_SLOW_MOTION_FINISH = (byte) 3;
        public static final byte HUAWEI_SUPER_SLOW_MOTION_READY = (byte) 1;
        public static final byte HUAWEI_SUPER_SLOW_MOTION_VIDEO_DONE = (byte) 2;
    }
}
