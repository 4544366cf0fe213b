/*
 * Constant interface of intent extra keys and small codes for passing gallery selection, query,
 * crop and send options between screens. All interface fields are implicitly public static final.
 */
package com.garreza.plus.gallery;

public interface IntentKeys {

    String FILE_PATH_KEY = "file_path";

    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int REQUEST_CODE_BASE = 100000;


    /**
     * The explicit public modifiers change nothing: like the keys above, these are public static
     * final anyway.
     */
    public String MAX_SELECT_COUNT_KEY = "max_select_count";
    public String QUERY_SOURCE_TYPE_KEY = "query_source_type";
    public String QUERY_MEDIA_TYPE_KEY = "query_media_type";
    public String QUERY_BIZ_TYPE_KEY = "query_biz_type";
    public String CROP_SAVE_FOLDER_KEY = "crop_save_folder";
    public String MEDIA_ITEM_POSITION_KEY = "media_item_position";
    public String MEDIA_ITEM_PARCEL_KEY = "media_item_parcel";
    public String MEDIA_ALBUM_NAME_KEY = "media_album_name";
    public String CROP_MODE_KEY = "crop_mode";
    public String GET_PATH_MODE_KEY = "get_path_mode";
    public String SEND_TO_SNS_DECORATE_KEY = "send_to_sns_decorate";
    public String GO_TO_BRUSH_PAGE_KEY = "go_to_brush_page";
    public String RESOURCE_ID_KEY = "resourceId";
    public String SEND_BIN_STRING_KEY = "send_bin_string";
    public String SEND_RAW_IMAGE_KEY = "send_raw_image";
    public String CROP_IMAGE_PATH_KEY = "crop_image_path";

    public int PATH_MODE_DEFAULT = 0;
    public int PATH_MODE_ORIGINAL = 1;
    public int PATH_MODE_THUMB = 2;
}
