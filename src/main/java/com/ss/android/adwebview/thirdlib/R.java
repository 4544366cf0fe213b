package com.ss.android.adwebview.thirdlib;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static final int webview_sdk_doneicon_popup_textpage=0x7f070367;
        public static final int ad_util_bg_slide_hint=0x7f07005c;
        public static final int webview_sdk_close_popup_textpage=0x7f070366;
    }
    public static final class layout {
        private layout() {}
        public static final int ad_util_popup_toast=0x7f0b0032;
    }
    public static final class id {
        private id() {}
        public static final int text=0x7f080358;
        public static final int icon=0x7f080180;
    }
    public static final class string {
        private string() {}
        public static final int app_name=0x7f100034;
        public static final int webview_sdk_ss_share_success=0x7f1003d9;
        public static final int webview_sdk_tip_prepare_image_for_share=0x7f1003e3;
        public static final int webview_sdk_toast_weixin_not_install=0x7f1003e5;
        public static final int webview_sdk_toast_qq_not_install=0x7f1003e4;
        public static final int webview_sdk_error_pay=0x7f1003cc;
        public static final int webview_sdk_error_param=0x7f1003cb;
        public static final int webview_sdk_ss_share_failed=0x7f1003d8;
    }
}
