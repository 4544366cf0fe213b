package com.lm.component.api.passport;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131755060;

        public static final int error_no_network = 2131755167;
        public static final int error_ssl = 2131755168;
        public static final int error_unknown = 2131755169;

        public static final int ss_account_pname_douyin = 2131755334;

        public static final int ss_account_pname_email = 2131755335;

        public static final int ss_account_pname_fb = 2131755336;

        public static final int ss_account_pname_flipchat = 2131755337;

        public static final int ss_account_pname_flyme = 2131755338;

        public static final int ss_account_pname_google = 2131755339;

        public static final int ss_account_pname_huawei = 2131755340;

        public static final int ss_account_pname_huoshan = 2131755341;

        public static final int ss_account_pname_instagram = 2131755342;

        public static final int ss_account_pname_kaixin = 2131755343;

        public static final int ss_account_pname_kakao = 2131755344;

        public static final int ss_account_pname_line = 2131755345;

        public static final int ss_account_pname_mobile = 2131755346;

        public static final int ss_account_pname_qzone = 2131755347;

        public static final int ss_account_pname_renren = 2131755348;

        public static final int ss_account_pname_telecom = 2131755349;

        public static final int ss_account_pname_tencent = 2131755350;

        public static final int ss_account_pname_toutiao = 2131755351;

        public static final int ss_account_pname_twitter = 2131755352;

        public static final int ss_account_pname_vk = 2131755353;

        public static final int ss_account_pname_weibo = 2131755354;

        public static final int ss_account_pname_weixin = 2131755355;

        public static final int ss_account_pname_xiaomi = 2131755356;

        public static final int tiktok_loading = 2131755928;

        public static final int tiktok_open_error_tips_cancel = 2131755929;

        public static final int tiktok_open_network_error_confirm = 2131755930;

        public static final int tiktok_open_network_error_tips = 2131755931;

        public static final int tiktok_open_network_error_title = 2131755932;

        public static final int tiktok_open_ssl_cancel = 2131755933;

        public static final int tiktok_open_ssl_continue = 2131755934;

        public static final int tiktok_open_ssl_error = 2131755935;

        public static final int tiktok_open_ssl_expired = 2131755936;

        public static final int tiktok_open_ssl_mismatched = 2131755937;

        public static final int tiktok_open_ssl_notyetvalid = 2131755938;

        public static final int tiktok_open_ssl_ok = 2131755939;

        public static final int tiktok_open_ssl_untrusted = 2131755940;

        public static final int tiktok_open_ssl_warning = 2131755941;

        public static final int toast_weixin_not_install = 2131755953;
    }

    public static final class layout {

        private layout() {
        }

        public static final int tiktok_layout_open_loading_view = 2131427592;

        public static final int tiktok_layout_open_network_error_dialog = 2131427593;

        public static final int tiktok_layout_open_web_authorize = 2131427594;
    }

    public static final class id {

        private id() {
        }

        public static final int tiktok_cancel = 2131231593;

        public static final int tiktok_open_auth_tv_confirm = 2131231594;

        public static final int tiktok_open_auth_tv_content = 2131231595;

        public static final int tiktok_open_auth_tv_title = 2131231596;

        public static final int tiktok_open_header_view = 2131231597;

        public static final int tiktok_open_loading_group = 2131231598;

        public static final int tiktok_open_rl_container = 2131231599;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int close_popup_textpage = 2131165472;

        public static final int tiktok_icon_web_authorize_titlebar_back = 2131165994;

        public static final int tiktok_selector_web_authorize_titlebar_back = 2131165995;
    }

    public static final class color {

        private color() {
        }

        public static final int tiktok_loading_view_background = 2131034411;

        public static final int tiktok_loading_view_text_color = 2131034412;

        public static final int tiktok_network_error_button_color = 2131034413;

        public static final int tiktok_network_error_content_color = 2131034414;

        public static final int tiktok_network_error_dialog_bg = 2131034415;

        public static final int tiktok_network_error_title_color = 2131034416;
    }
}
