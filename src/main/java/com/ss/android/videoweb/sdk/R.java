package com.ss.android.videoweb.sdk;

public final class R {
	private R() {}

	public static final class style {
		private style() {}

		public static final int ss_popup_toast_anim = 2131821090;
		public static final int Widget_ProgressBar_Horizontal = 2131821076;
		public static final int volume_dialog;

		static {
			volume_dialog = 2131821099;
		}
	}

	public static final class layout {
		private layout() {}
		public static final int video_web_scroll_fragment;
		public static final int video_web_sdk_video_bottom;
		public static final int video_web_sdk_video_brightness_dialog;
		public static final int video_web_sdk_video_progress_dialog;
		public static final int video_web_sdk_video_volume_dialog;
		public static final int video_web_sdk_web_title_bar;

		static {
			video_web_scroll_fragment = 2131427611;
			video_web_sdk_video_bottom = 2131427612;
			video_web_sdk_video_brightness_dialog = 2131427613;
			video_web_sdk_video_progress_dialog = 2131427614;
			video_web_sdk_video_volume_dialog = 2131427615;
			video_web_sdk_web_title_bar = 2131427616;
		}

	}

	public static final class id {
		private id() {}

		public static final int adWebLayout;
		public static final int headerLayout;
		public static final int parent;
		public static final int video_web_sdk_brightness_image_tip;
		public static final int video_web_sdk_brightness_progressbar;
		public static final int video_web_sdk_duration_image_tip;
		public static final int video_web_sdk_duration_progressbar;
		public static final int video_web_sdk_title_bar_back;
		public static final int video_web_sdk_title_bar_close;
		public static final int video_web_sdk_title_bar_more;
		public static final int video_web_sdk_title_bar_title;
		public static final int video_web_sdk_tv_brightness;
		public static final int video_web_sdk_tv_current;
		public static final int video_web_sdk_tv_duration;
		public static final int video_web_sdk_tv_volume;
		public static final int video_web_sdk_video_full_screen;
		public static final int video_web_sdk_video_seekbar;
		public static final int video_web_sdk_video_time_play;
		public static final int video_web_sdk_video_time_total_time;
		public static final int video_web_sdk_volume_image_tip;
		public static final int video_web_sdk_volume_progressbar;
		public static final int video_web_sdk_webview_container;

		static {
			adWebLayout = 2131230748;
			headerLayout = 2131231067;
			parent = 2131231308;
			video_web_sdk_brightness_image_tip = 2131231747;
			video_web_sdk_brightness_progressbar = 2131231748;
			video_web_sdk_duration_image_tip = 2131231749;
			video_web_sdk_duration_progressbar = 2131231750;
			video_web_sdk_title_bar_back = 2131231751;
			video_web_sdk_title_bar_close = 2131231752;
			video_web_sdk_title_bar_more = 2131231753;
			video_web_sdk_title_bar_title = 2131231754;
			video_web_sdk_tv_brightness = 2131231755;
			video_web_sdk_tv_current = 2131231756;
			video_web_sdk_tv_duration = 2131231757;
			video_web_sdk_tv_volume = 2131231758;
			video_web_sdk_video_full_screen = 2131231759;
			video_web_sdk_video_seekbar = 2131231760;
			video_web_sdk_video_time_play = 2131231761;
			video_web_sdk_video_time_total_time = 2131231762;
			video_web_sdk_volume_image_tip = 2131231763;
			video_web_sdk_volume_progressbar = 2131231764;
			video_web_sdk_webview_container = 2131231765;
		}
	}

	public static final class drawable {
		private drawable() {}
		public static final int video_web_sdk_dialog_corner_bg = 2131166022;
		public static final int video_web_sdk_loading = 2131166023;
		public static final int video_web_sdk_loading_progress;
		public static final int video_web_sdk_title_bar_back = 2131166025;
		public static final int video_web_sdk_title_bar_back_press = 2131166026;
		public static final int video_web_sdk_title_bar_back_selector = 2131166027;
		public static final int video_web_sdk_title_bar_close = 2131166028;
		public static final int video_web_sdk_title_bar_close_press = 2131166029;
		public static final int video_web_sdk_title_bar_close_selector = 2131166030;
		public static final int video_web_sdk_title_bar_more = 2131166031;
		public static final int video_web_sdk_title_bar_more_press = 2131166032;
		public static final int video_web_sdk_title_bar_more_selector = 2131166033;
		public static final int video_web_sdk_video_bottomshadow = 2131166034;
		public static final int video_web_sdk_video_brightness = 2131166035;
		public static final int video_web_sdk_video_fullscreen_enter;
		public static final int video_web_sdk_video_fullscreen_exit;
		public static final int video_web_sdk_video_pause;
		public static final int video_web_sdk_video_pause_normal = 2131166039;
		public static final int video_web_sdk_video_pause_press = 2131166040;
		public static final int video_web_sdk_video_play;
		public static final int video_web_sdk_video_play_normal = 2131166042;
		public static final int video_web_sdk_video_play_press = 2131166043;
		public static final int video_web_sdk_video_progress_back;
		public static final int video_web_sdk_video_progress_forward;
		public static final int video_web_sdk_video_replay;
		public static final int video_web_sdk_video_seek_progress = 2131166047;
		public static final int video_web_sdk_video_seek_thumb = 2131166048;
		public static final int video_web_sdk_video_volume;
		public static final int video_web_sdk_video_volume_close;
		public static final int video_web_sdk_volume_progress = 2131166051;
		public static final int video_web_sdk_web_title_bar_bg;

		static {
			video_web_sdk_loading_progress = 2131166024;
			video_web_sdk_video_fullscreen_enter = 2131166036;
			video_web_sdk_video_fullscreen_exit = 2131166037;
			video_web_sdk_video_pause = 2131166038;
			video_web_sdk_video_play = 2131166041;
			video_web_sdk_video_progress_back = 2131166044;
			video_web_sdk_video_progress_forward = 2131166045;
			video_web_sdk_video_replay = 2131166046;
			video_web_sdk_video_volume = 2131166049;
			video_web_sdk_video_volume_close = 2131166050;
			video_web_sdk_web_title_bar_bg = 2131166052;
		}
	}

}
