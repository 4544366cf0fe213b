package com.huawei.emui.himedia.camera.internal;

/**
 * Shared names and numeric keys for the media engine service and its camera extension. Every field
 * is a compile-time constant, so client code inlines the value, and changing one means rebuilding
 * every caller.
 */
public class Constants {

    public static final String ENGINE_PACKAGE_NAME = "com.android.huawei.HiMediaEngine";
    /**
     * Fully qualified service class, built by appending to the package name. Renaming the package
     * constant therefore renames the class name too.
     */
    public static final String ENGINE_CLASS_NAME = ENGINE_PACKAGE_NAME + ".HiMediaEngineService";
    /**
     * The misspelled action string is the value receivers match on. Correcting the constant's name
     * is harmless, but changing its value breaks matching.
     */
    public static final String ACTION_UPDATE_HIMEDIAENGIEN = "android.intent.action.updateHiMediaEngine";

    /**
     * Server names used to tell the common and camera interfaces apart. The two values must stay
     * distinct.
     */
    public static final String COMMON_SERVER_NAME = "ICOMMON";
    public static final String CAMERA_SERVER_NAME ="ICAMERA";

    public static final String TAG = "HiMediaSdk";

    /**
     * Intent extra keys. Sender and receiver must use the same literal string.
     */
    public static final String EXTRA_NAME_MUSTBTNONE = "android.intent.extra.mustBtnOne";
    public static final String EXTRA_NAME_SHOWIMMEDIATE = "android.intent.extra.showImmediate";

    /**
     * Report outcome codes. Only 0 and 1 are defined, and they are the only values with a meaning
     * here.
     */
    public static final int REPORT_RESULT_ERR = 0;
    public static final int REPORT_RESULT_OK = 1;

     /**
      * Camera key numbering is per class. Result, characteristic and request keys each start at 1,
      * so the same integer means different things depending on which class it came from.
      */
     public static class Camera {
        public static class CaptureResultKey {
            /**
             * Result or feedback of {@link CaptureRequestKey#HUAWEI_SUPER_SLOW_MOTION_MODE}.
             */
            public static final int HUAWEI_SUPER_SLOW_MOTION_STATUS = 1;

            /**
             * Result of background object tracking in smart suggest.
             * <p>
             * The value mapper is the same as request {@link CaptureRequestKey#HAUWEI_SMART_SUGGEST_DISMISS}.
             */
            public static final int HAUWEI_SMART_SUGGEST_HINT = 2;

            /** Exposure setting mode tag */
            public static final int HUAWEI_EXPOSURE_MODE_PREVIEW_STATE = 3;

            /** light painting exposure time */
            public static final int HUAWEI_LIGHT_PAINTING_EXPOSURE_TIME = 4;
        }

        /**
         * Characteristic keys ask whether a feature is available. They are independent of the
         * request key numbers: 1 here is slow motion support, while request key 1 is the high
         * video frame rate.
         */
        public static class CharacteristicKey {

            public static final int HUAWEI_SUPER_SLOW_MOTION_SUPPORTED = 1;

            public static final int HUAWEI_VIDEO_60FPS_SUPPORTED = 2;

            public static final int HUAWEI_VIDEO_120FPS_SUPPORTED = 3;

            public static final int HUAWEI_BIG_APERTURE_SUPPORTED = 4;

            public static final int HUAWEI_APERTURE_VALUE_SUPPORTED = 5;

            /**
             * Smart suggest.
             *
             * @see CaptureRequestKey#HUAWEI_SMART_SUGGEST_ENABLE
             * @see CaptureRequestKey#HAUWEI_SMART_SUGGEST_DISMISS
             * @see CaptureResultKey#HAUWEI_SMART_SUGGEST_HINT
             */
            public static final int HAUWEI_SMART_SUGGEST_SUPPORT = 6;

            /**
             * Super night.
             */
            public static final int HUAWEI_SUPER_NIGHT_SUPPORTED = 7;

            /**
             * Portrait mode.
             *
             * @see CaptureRequestKey#HUAWEI_SMILE_DETECTION
             * @see CaptureRequestKey#HUAWEI_PORTRAIT_MODE
             */
            public static final int HUAWEI_PORTRAIT_MODE_SUPPORTED = 8;

            /**
             * Body shaping.
             */
            public static final int ANDROID_HW_BODYSHAPING_MODE_SUPPORTED = 9;
        }

        /**
         * Request keys run from 1 to 32 with no gaps. A new key needs a fresh number, because
         * reusing one would make two features indistinguishable.
         */
        public static class CaptureRequestKey {
            /**
             * Some key names spell the vendor prefix as HAUWEI, for example the smart suggest
             * keys. Links and callers use these names exactly as spelled, so renaming them breaks
             * those references.
             */
            public static final int HUAWEI_HIGH_VIDEO_FPS = 1;

            /**
             * Extended camera scene mode, it could be set to camera just like
             * {@link android.hardware.camera2.CaptureRequest#CONTROL_SCENE_MODE}.
             * <p>
             * In general, this value should be equal to the value of {@link android.hardware.camera2.CaptureRequest#CONTROL_SCENE_MODE},
             * except the video mode which needs MONO_CAMERA setting.
             * <p>
             * If HUAWEI_EXT_SCENE_MODE is set, than CONTROL_SCENE_MODE will be ignored and to fulfill the value of
             * HUAWEI_EXT_SCENE_MODE. HUAWEI_EXT_SCENE_MODE is equal to the value of CONTROL_SCENE_MODE by default.
             */
            public static final int HUAWEI_EXT_SCENE_MODE = 2;

            /**
             * Camera scene mode,2bit for rear camera scene mode and 2bit for front camera scene mode.<br>
             * [0~1]: rear camera source mode, with RGB source when 0, with MONO source when 1<br>
             * [2~3]: front camera source mode, with RGB source when 0, with MONO source when 1
             * [4~5]: hardware AI assist
             *
             * @see android.hardware.camera2.CaptureRequest#CONTROL_SCENE_MODE
             * @see android.hardware.camera2.CameraMetadata#CONTROL_SCENE_MODE_HDR
             */
            public static final int HUAWEI_CAMERA_SCENE_MODE = 3;

            /**
             * Huawei dual sensor mode.
             */
            public static final int HUAWEI_DUAL_SENSOR_MODE = 4;

            /**
             * Sensor mono mode.
             */
            public static final int HUAWEI_MONO_MODE = 5;

            /**
             * Target tracking mode.
             */
            public static final int HUAWEI_TARGET_TRACKING_MODE = 6;

            /**
             * Burst snapshot mode.
             */
            public static final int HUAWEI_BURST_SNAPSHOT_MODE = 7;

            /**
             * Control the all focus shooting scene.
             */
            public static final int HUAWEI_ALL_FOCUS_MODE = 8;

            /**
             * Flags used internally.
             */
            public static final int HUAWEI_CAMERA_FLAG = 9;

            /**
             * Control digital-signature watermark, contains dual frame,timestamp,location
             */
            public static final int HUAWEI_DM_WATERMARK_MODE = 10;

            /**
             * indicate camera current exposure compensation value.
             */
            public static final int HUAWEI_EXPOSURE_COMP_VALUE = 11;

            /**
             * enable smile detection function.
             */
            public static final int HUAWEI_SMILE_DETECTION = 12;

            /**
             * control the professional assisted flash mode.
             */
            public static final int HUAWEI_PROFESSIONAL_ASSIST_FLASH_MODE = 13;

            /**
             * Camera image post-process mode.
             */
            public static final int HUAWEI_IMAGE_POST_PROCESS_MODE = 14;

            /**
             * Extended like CaptureRequest.CONTROL_SCENE_MODE.
             */
            public static final int HUAWEI_SUPER_SLOW_MOTION_MODE = 15;

            /**
             * Alternative for aperture key, the mapper and access right
             * is the same.
             */
            public static final int HUAWEI_APERTURE_MODE = 16;

            /**
             * Alternative for aperture key, the mapper and access right
             * is the same.This key do not need report. Important information,
             * the application degree value for the smaller, the smaller the
             * aperture, aperture values from {2.0~12},the default value is 4
             */
            public static final int HUAWEI_APERTURE_VALUE = 17;

            /**
             * App may improve image brightness by set this mode to ON.
             */
            public static final int HUAWEI_PORTRAIT_MODE = 18;

            /**
             * App may show a smart capture guide mark.
             */
            public static final int HUAWEI_SMART_CAPTURE_ENABLE = 19;

            /**
             * App may show one or more smart suggestions in the tags reported.
             * Their associations and dismisses are hold in two corresponding
             * keys in:<br/>
             * {@link CaptureResultKey#HAUWEI_SMART_SUGGEST_HINT} and<br/>
             * {@link #HAUWEI_SMART_SUGGEST_DISMISS}.
             */
            public static final int HUAWEI_SMART_SUGGEST_ENABLE = 20;

            /**
             * Enable master AI mode.
             */
            public static final int MASTER_AI_ENABLE = 21;

            /**
             * Camera light painting mode, support start/stop.
             */
            public static final int HUAWEI_LIGHT_PAINTING_MODE = 22;

            /**
             * App may start or stop preview by set this mode, which can reduce the time of light transport.
             */
            public static final int HUAWEI_LIGHT_PAINTING_RELAYOUT_MODE = 23;

            /**
             * App may enable client version of light transport by setting bracing sensor angles.
             */
            public static final int HUAWEI_ROTATION_VALUE = 24;

            /**
             * App enable light painting try ae.
             */
            public static final int HUAWEI_LIGHT_PAINTING_TRYAE = 25;

            /**
             * App may set the manual exposure value.
             */
            public static final int HUAWEI_MANUAL_EXPOSURE_VALUE = 26;

            /**
             * App may set the manual ISO value.
             */
            public static final int HUAWEI_MANUAL_ISO_VALUE = 27;

            /**
             * App Video status change(local play/remote play)
             */
            public static final int HUAWEI_VIDEO_STATUS = 28;

            /**
             * App may enter master Ai mode
             */
            public static final int HAUWEI_MASTER_AI_ENTER_MODE = 29;

            /**
             * Smart suggest dismiss.
             */
            public static final int HAUWEI_SMART_SUGGEST_DISMISS = 30;

            /**
             * The value defines the value:<p>BOOLEAN.
             *
             * @see #ANDROID_HW_BODYSHAPING_LEVEL
             */
            public static final int HUAWEI_BODYSHAPING_ENABLE = 31;

            /**
             * Body shaping.<p>INT32 array.<div><div>array[0] ：模式<div><div>0：关闭美体 &emsp;&emsp;1：默认美体 &emsp;&emsp;2：自拍美体 &emsp;&emsp;3：后置美体<div><div>array[1] ：美体等级<div><div>0～10.<p>The value defined by {@link CharacteristicKey#ANDROID_HW_BODYSHAPING_MODE_SUPPORTED}.<p>on:BOOLEAN.<i>Value 1: on; Value 0: off;</i>
             */
            public static final int ANDROID_HW_BODYSHAPING_LEVEL = 32;
        }

        /**
         * No front camera features are listed. Code that searches this array finds nothing for the
         * front camera, rather than getting a null.
         */
        public static final String [] CAMERA_FRONT_FEATURE = {
        };

        /**
         * Feature tags for the rear camera, compared as plain strings. Their order has no effect,
         * since each entry is only checked for presence; the trailing comma is legal Java.
         */
        public static final String [] CAMERA_BACK_FEATURE = {
                /* 60FPS */
                "stream_60fps",
                /* 120FPS */
                "stream_120fps",
                /* Super slow motion */
                "super_slow_motion",
        };
    }
}
