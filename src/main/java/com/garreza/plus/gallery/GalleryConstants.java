/*
 * Gallery-wide constants: intent keys for folder name, entry page and clip type, request and
 * result codes, and 16-bit masks and flags. Two values are computed once, when the class first
 * loads.
 */
package com.garreza.plus.gallery;

import com.garreza.plus.gallery.cache.GalleryInit;
import com.garreza.sweet.common.filestorage.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class GalleryConstants {

    /**
     * 文件夹名
     */
    public static final String FOLDER_NAME_KEY = "folder_name";
    /**
     * 进入相册的页面
     */
    public static final String ENTER_PAGE_KEY = "enter_page";
    public static final String SETTING_ENTER_GALLERY_KEY = "setting_enter_gallery_page";
    public static final String ALBUM_IMPORT_ENTER_GALLERY_KEY = "photo_album_import_enter_gallery_page";

    public static final String CLIP_TYPE_KEY = "clipType";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClipType {
    }

    public static final int RESULT_NONE = -2;
    public static final int CODE_TWO = 2;
    /**
     * MASK_LOW_16 and MASK_HIGH_16 split an int into its halves. For example, 0x00030005 masks to
     * 0x0005 and 0x00030000, and the two flag bits sit just above the low half.
     */
    public static final int MASK_LOW_16 = 0x0000FFFF;
    public static final int FLAG_BIT_16 = 0x00010000;
    public static final int FLAG_BIT_17 = 0x00020000;
    public static final int MASK_HIGH_16 = 0xFFFF0000;

    public static final int CODE_THREE = 3;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_100 = 100;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

    /**
     * Evaluated when the class first loads, so GalleryInit needs its context set before any
     * constant here is first touched.
     */
    public static final String FILES_DIR_PATH = GalleryInit.getContext().getFilesDir().getAbsolutePath();

    /**
     * 缩略图大小
     */
    public static final int THUMB_SIZE = ScreenUtils.getCachedScreenWidth() / 3;

    public static final int MODE_SINGLE = 1;

    public static final int MODE_CROP = 3;
}
