/*
 * Holds shared numeric, size, URI scheme, file naming and orientation constants, plus one mutable
 * static for the clockwise direction that defaults to DIRECTION_1.
 */
package com.garreza.sweet.sdk.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SdkConstants {
    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = SdkConstants.MILLIS_PER_SECOND * 60;
    public static final long MILLIS_PER_HOUR = SdkConstants.MILLIS_PER_MINUTE * 60;
    /**
     * Built up from seconds: 1000 × 60 × 60 × 24 = 86,400,000 ms in a day, kept as a long.
     */
    public static final long MILLIS_PER_DAY = SdkConstants.MILLIS_PER_HOUR * 24;
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, which fits easily in an int.
     */
    public static final int SIZE_5_MB = 5 * 1024 * 1024;
    public static final int SIZE_1_MB = 1024 * 1024;

    public static final int LOW_WIDTH = 640;
    public static final int HIGH_WIDTH = 1280;

    public static final int BUFFER_CAPACITY = 64;

    public static final String FILE_SCHEME = "file://";
    public static final String ASSETS_SCHEME = "assets://";
    public static final String HTTP_SCHEME = "http://";
    public static final String ENCRYPTED_PIC_SCHEME = "encpic://";
    public static final String HTTPS_SCHEME = "https://";
    public static final String VIDEO_SCHEME = "video://";

    public static final String RESOURCE_FILE_PREFIX = "fres_";

    public static final String DATA_FILE_EXTENSION = ".dat";
    public static final String INDEX_FILE_EXTENSION = ".idx";

    public static final int BYTE_ALIGNMENT = 16;
    public static final String PI_HEAD_PREFIX = "pihead_";

    /**
     * Same value as DAE_EXTENSION, so either name matches the same files.
     */
    public static final String COLLADA_EXTENSION = ".dae";

    public static final String DAE_EXTENSION = ".dae";
    public static final String OBJ_EXTENSION = ".obj";


    /**
     * 顺时针方向顺序
     */
    public static final int DIRECTION_0 = 0;
    public static final int DIRECTION_1 = 1;
    public static final int DIRECTION_2 = 2;

    /**
     * 默认为方向1
     */
    public static int clockwiseDirection = DIRECTION_1;

    /**
     * 顺时针方向
     *
     * 0：左上左下  1：右上右下  2：右下右上
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotationClockwiseDirection {}



    /**
     * Interface fields are implicitly public static final ints, so these act as plain constants.
     */
    public interface RotationMode {

        /**
         * 不翻转
         */
        int ROTATION_MODE_0 = 0;

        /**
         * 旋转180度
         */
        int ROTATION_MODE_1 = 1;

        /**
         * 左右翻转
         */
        int ROTATION_MODE_2 = 2;

        /**
         * 上下翻转
         */
        int ROTATION_MODE_3 = 3;

    }
}
