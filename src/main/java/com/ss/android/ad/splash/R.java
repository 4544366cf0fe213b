package com.ss.android.ad.splash;

/** Splash 模块专用资源文件*/
public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int splash_ad_ab_ignore_bg;

        public static final int splash_ad_ab_media_ignore_bg;

        public static final int splash_ad_ab_wifi_preload_bg = 2131165976;

        public static final int splash_ad_arrow;

        public static final int splash_ad_ignore_bg;

        public static final int splash_ad_loading;

        public static final int splash_ad_normal_screen_loading = 2131165980;

        public static final int splash_ad_video_loading_progressbar = 2131165981;

        static {
            splash_ad_ab_ignore_bg = 2131165974;
            splash_ad_ab_media_ignore_bg = 2131165975;
            splash_ad_arrow = 2131165977;
            splash_ad_ignore_bg = 2131165978;
            splash_ad_loading = 2131165979;
        }

        private drawable() {
        }
    }

    public static final class layout {
        public static final int bda_splash_view = 2131427386;

        public static final int layout_splash_ad_ab_skip = 2131427521;

        public static final int layout_splash_ad_ab_wifiprload = 2131427522;

        public static final int splash_ad_abnormity_bar;

        public static final int splash_ad_layout_video;

        public static final int splash_ad_view;

        static {
            splash_ad_abnormity_bar = 2131427585;
            splash_ad_layout_video = 2131427586;
            splash_ad_view = 2131427587;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755060;

        public static final int hours_ago = 2131755205;

        public static final int just_now = 2131755229;

        public static final int minutes_ago = 2131755235;

        public static final int splash_ad_ab_ignore = 2131755311;

        public static final int splash_ad_ab_mark = 2131755312;

        public static final int splash_ad_ab_wifi_loaded_default = 2131755313;

        public static final int splash_ad_app_button_text;

        public static final int splash_ad_button_text;

        public static final int splash_ad_call_back_button = 2131755316;

        public static final int splash_ad_call_back_id = 2131755317;

        public static final int splash_ad_ignore;

        public static final int splash_ad_not_showing_reason_callback;

        public static final int splash_ad_not_showing_reason_expired;

        public static final int splash_ad_not_showing_reason_first_refresh_error_only_cpt;

        public static final int splash_ad_not_showing_reason_image_not_download;

        public static final int splash_ad_not_showing_reason_image_or_video_not_download;

        public static final int splash_ad_not_showing_reason_in_foreground;

        public static final int splash_ad_not_showing_reason_leave_interval;

        public static final int splash_ad_not_showing_reason_limited;

        public static final int splash_ad_not_showing_reason_no_ad;

        public static final int splash_ad_not_showing_reason_not_first_refresh_error;

        public static final int splash_ad_not_showing_reason_splash_interval;

        public static final int splash_ad_not_showing_reason_time_not_yet;

        public static final int splash_ad_not_showing_reason_video_not_download;

        public static final int splash_ad_open_third_app_btn_text = 2131755332;

        public static final int splash_ad_wifi_loaded_default;

        static {
            splash_ad_app_button_text = 2131755314;
            splash_ad_button_text = 2131755315;
            splash_ad_ignore = 2131755318;
            splash_ad_not_showing_reason_callback = 2131755319;
            splash_ad_not_showing_reason_expired = 2131755320;
            splash_ad_not_showing_reason_first_refresh_error_only_cpt = 2131755321;
            splash_ad_not_showing_reason_image_not_download = 2131755322;
            splash_ad_not_showing_reason_image_or_video_not_download = 2131755323;
            splash_ad_not_showing_reason_in_foreground = 2131755324;
            splash_ad_not_showing_reason_leave_interval = 2131755325;
            splash_ad_not_showing_reason_limited = 2131755326;
            splash_ad_not_showing_reason_no_ad = 2131755327;
            splash_ad_not_showing_reason_not_first_refresh_error = 2131755328;
            splash_ad_not_showing_reason_splash_interval = 2131755329;
            splash_ad_not_showing_reason_time_not_yet = 2131755330;
            splash_ad_not_showing_reason_video_not_download = 2131755331;
            splash_ad_wifi_loaded_default = 2131755333;
        }

        private string() {
        }
    }

    public static final class id {
        public static final int ad_ab_banner_space;

        public static final int ad_ab_bottom_skip_root_view;

        public static final int ad_ab_bottom_skip_view;

        public static final int ad_ab_mark_view;

        public static final int ad_ab_plash_has_wifi_loaded_text_view;

        public static final int ad_ignore;

        public static final int ad_skip_loading;

        public static final int ad_skip_text;

        public static final int ad_splash_has_wifi_loaded_text;

        public static final int ad_splash_ignore;

        public static final int ad_splash_jump_btn;

        public static final int ad_splash_logo;

        public static final int ad_splash_skip_loading;

        public static final int banner_space;

        public static final int splash_abnormity_bar = 2131231519;

        public static final int splash_abnormity_bar_stub;

        public static final int splash_bottom_banner_space;

        public static final int splash_display_view = 2131231522;

        public static final int splash_open_app_area;

        public static final int splash_open_app_area_tv;

        public static final int splash_open_app_text;

        public static final int splash_skip_btn_layout;

        public static final int splash_video_frame;

        public static final int splash_video_layout;

        public static final int splash_video_view;

        public static final int splash_view;

        public static final int video_loading_progress;

        public static final int video_surface;

        static {
            ad_ab_banner_space = 2131230749;
            ad_ab_bottom_skip_root_view = 2131230750;
            ad_ab_bottom_skip_view = 2131230751;
            ad_ab_mark_view = 2131230752;
            ad_ab_plash_has_wifi_loaded_text_view = 2131230753;
            ad_ignore = 2131230757;
            ad_skip_loading = 2131230762;
            ad_skip_text = 2131230763;
            ad_splash_has_wifi_loaded_text = 2131230764;
            ad_splash_ignore = 2131230765;
            ad_splash_jump_btn = 2131230766;
            ad_splash_logo = 2131230767;
            ad_splash_skip_loading = 2131230768;
            banner_space = 2131230804;
            splash_abnormity_bar_stub = 2131231520;
            splash_bottom_banner_space = 2131231521;
            splash_open_app_area = 2131231523;
            splash_open_app_area_tv = 2131231524;
            splash_open_app_text = 2131231525;
            splash_skip_btn_layout = 2131231526;
            splash_video_frame = 2131231527;
            splash_video_layout = 2131231528;
            splash_video_view = 2131231529;
            splash_view = 2131231530;
            video_loading_progress = 2131231744;
            video_surface = 2131231746;
        }

        private id() {
        }
    }

    public static final class dimen {
        public static final int splash_ad_ab_ignore = 2131099918;

        public static final int splash_ad_ab_ignore_height;

        public static final int splash_ad_ab_ignore_marginRight = 2131099920;

        public static final int splash_ad_ab_ignore_width = 2131099921;

        public static final int splash_ad_ab_wifi_preload_marginTop = 2131099922;

        public static final int splash_ad_ignore = 2131099923;

        public static final int splash_ad_video_container_maxheight;

        public static final int splash_ad_video_container_minheight;

        static {
            splash_ad_ab_ignore_height = 2131099919;
            splash_ad_video_container_maxheight = 2131099924;
            splash_ad_video_container_minheight = 2131099925;
        }

        private dimen() {
        }
    }

    public static final class color {
        public static final int splash_ad_ab_skip_media_color = 2131034384;

        public static final int splash_ad_ab_skip_media_stroke_color = 2131034385;

        public static final int splash_ad_ab_skip_media_text_color;

        public static final int splash_ad_ab_skip_normal_text_color;

        public static final int splash_ad_ab_wifi_preload_color = 2131034388;

        public static final int splash_ad_app_background;

        public static final int splash_ad_black = 2131034390;

        public static final int splash_ad_open_third_app_layout_color = 2131034391;

        public static final int splash_ad_ssxinmian16 = 2131034392;

        public static final int splash_ad_ssxinzi7 = 2131034393;

        public static final int splash_ad_transparent = 2131034394;

        public static final int splash_ad_white;

        static {
            splash_ad_ab_skip_media_text_color = 2131034386;
            splash_ad_ab_skip_normal_text_color = 2131034387;
            splash_ad_app_background = 2131034389;
            splash_ad_white = 2131034395;
        }

        private color() {
        }
    }

    public static final class bool {
        public static final int splash_full_screen = 2130968581;

        public static final int splash_fit_xy = 2130968580;

        private bool() {
        }
    }

}
