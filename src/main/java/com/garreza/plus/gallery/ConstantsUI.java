/*
 * Mode values and intent-extra key strings for the gallery UI. ExtraKeys groups the keys for photo
 * taking, location, selection time, output paths and compression, and QueryType is an empty
 * annotation kept only in source.
 */
package com.garreza.plus.gallery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantsUI {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_CROP = 3;

    public interface ExtraKeys {
        String IS_TAKE_PHOTO_KEY = "is_take_photo";
        String LAT_LONG_KEY = "lat_long";
        String SELECT_IMAGE_USER_TIME_KEY = "select_image_user_time";
        //输出路径
        String OUTPUT_PATH_LIST_KEY = "output_path_list";

        /**
         * 是否需要压缩
         */
        String COMPRESS_IMG_KEY = "compress_img";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface QueryType {
    }
}
