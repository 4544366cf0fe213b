/*
 * Holds the scheme URL and the query keys and values for the share link. ShareHelper writes the
 * same literal strings inline instead of referring to these names, so a change here must also be
 * made there.
 */
package com.lm.components.share.duoshan;

interface DuoshanConstants {
    public static final String MESSAGE_FORWARD_URL = "maya1349://message_forward_other";

    interface ParamKeys {
        public static final String FROM_BEAUTY_ME = "beauty_me";
        public static final String KEY_ENTER_FROM = "enter_from";
        public static final String KEY_HEIGHT = "height";
        public static final String KEY_IMAGE_SHOT_PATH = "image_shot_path";
        public static final String KEY_MEDIA_ALBUM_PATH = "media_album_path";
        public static final String KEY_MEDIA_FROM = "media_from";
        public static final String KEY_MEDIA_PATH = "media_path";
        public static final String KEY_MEDIA_TYPE = "media_type";
        public static final String KEY_VIDEO_CUTTED_PATH = "video_cutted_path";
        public static final String KEY_VIDEO_DURATION = "video_duration";
        public static final String KEY_VIDEO_RECORD_PATH = "video_record_path";
        public static final String KEY_WIDTH = "width";
        /**
         * The media-from and media-type values both use "1" and "2", so the key decides the
         * meaning: media_type=1 is video, while media_from=1 is camera.
         */
        public static final String MEDIA_FROM_ALBUM = "2";
        public static final String MEDIA_FROM_CAMERA = "1";
        public static final String MEDIA_TYPE_IMAGE = "2";
        public static final String MEDIA_TYPE_VIDEO = "1";
    }
}
