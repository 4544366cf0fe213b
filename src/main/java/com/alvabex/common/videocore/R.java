package com.alvabex.common.videocore;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int surface_view = 2131231552;
        public static final int surface_view_stub = 2131231553;
        public static final int texture_video = 2131231587;
        public static final int plugin_video_extend_root = 2131231330;
        public static final int plugin_video_media_view = 2131231331;
        public static final int plugin_video_plugin_root = 2131231332;
        public static final int plugin_video_root_view = 2131231333;
        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755060;
        public static final int video_play_state_deleted = 2131755968;
        public static final int video_play_state_unable_play = 2131755969;

        private string() {
        }
    }

    public static final class layout {
        public static final int media_play_surfaceview = 2131427535;
        public static final int plugin_media_view_layout = 2131427563;
        public static final int video_media_view = 2131427610;


        private layout() {
        }

    }

    public static final class color {
        public static final int video_playerbg_color = 2131034428;

        private color() {
        }
    }
}
