package com.lm.component.settings;

public final class R {
    private R() {
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, 2130903298, R.attr.fontWeight, 2130903758};

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;
    }

    public static final class style {

        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820845;

        public static final int TextAppearance_Compat_Notification_Info = 2131820846;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820847;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131820848;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820849;

        public static final int TextAppearance_Compat_Notification_Media = 2131820850;

        public static final int TextAppearance_Compat_Notification_Time = 2131820851;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820852;

        public static final int TextAppearance_Compat_Notification_Title = 2131820853;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820854;

        public static final int Widget_Compat_NotificationActionContainer = 2131821027;

        public static final int Widget_Compat_NotificationActionText = 2131821028;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131755060;

        public static final int status_bar_notification_info_overflow = 2131755361;
    }

    public static final class layout {

        private layout() {
        }

        public static final int notification_action = 2131427544;

        public static final int notification_action_tombstone = 2131427545;

        public static final int notification_media_action = 2131427546;

        public static final int notification_media_cancel_action = 2131427547;

        public static final int notification_template_big_media = 2131427548;

        public static final int notification_template_big_media_custom = 2131427549;

        public static final int notification_template_big_media_narrow = 2131427550;

        public static final int notification_template_big_media_narrow_custom = 2131427551;

        public static final int notification_template_custom_big = 2131427552;

        public static final int notification_template_icon_group = 2131427553;

        public static final int notification_template_lines_media = 2131427554;

        public static final int notification_template_media = 2131427555;

        public static final int notification_template_media_custom = 2131427556;

        public static final int notification_template_part_chronometer = 2131427557;

        public static final int notification_template_part_time = 2131427558;
    }

    public static final class integer {

        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131296261;

        public static final int status_bar_notification_info_maxnum = 2131296273;
    }

    public static final class id {

        private id() {
        }

        public static final int action0 = 2131230726;

        public static final int action_container = 2131230734;

        public static final int action_divider = 2131230736;

        public static final int action_image = 2131230737;

        public static final int action_text = 2131230744;

        public static final int actions = 2131230746;

        public static final int async = 2131230796;

        public static final int blocking = 2131230817;

        public static final int cancel_action = 2131230911;

        public static final int chronometer = 2131230925;

        public static final int end_padder = 2131230973;

        public static final int forever = 2131231039;

        public static final int icon = 2131231104;

        public static final int icon_group = 2131231105;

        public static final int info = 2131231117;

        public static final int italic = 2131231121;

        public static final int line1 = 2131231204;

        public static final int line3 = 2131231205;

        public static final int media_actions = 2131231246;

        public static final int normal = 2131231288;

        public static final int notification_background = 2131231290;

        public static final int notification_main_column = 2131231291;

        public static final int notification_main_column_container = 2131231292;

        public static final int right_icon = 2131231387;

        public static final int right_side = 2131231390;

        public static final int status_bar_latest_event_content = 2131231541;

        public static final int text = 2131231576;

        public static final int text2 = 2131231577;

        public static final int time = 2131231601;

        public static final int title = 2131231609;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int notification_action_background = 2131165910;

        public static final int notification_bg = 2131165911;

        public static final int notification_bg_low = 2131165912;

        public static final int notification_bg_low_normal = 2131165913;

        public static final int notification_bg_low_pressed = 2131165914;

        public static final int notification_bg_normal = 2131165915;

        public static final int notification_bg_normal_pressed = 2131165916;

        public static final int notification_icon_background = 2131165917;

        public static final int notification_template_icon_bg = 2131165918;

        public static final int notification_template_icon_low_bg = 2131165919;

        public static final int notification_tile_bg = 2131165920;

        public static final int notify_panel_notification_icon_bg = 2131165921;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131099743;

        public static final int compat_button_inset_vertical_material = 2131099744;

        public static final int compat_button_padding_horizontal_material = 2131099745;

        public static final int compat_button_padding_vertical_material = 2131099746;

        public static final int compat_control_corner_material = 2131099747;

        public static final int notification_action_icon_size = 2131099884;

        public static final int notification_action_text_size = 2131099885;

        public static final int notification_big_circle_margin = 2131099886;

        public static final int notification_content_margin_start = 2131099887;

        public static final int notification_large_icon_height = 2131099888;

        public static final int notification_large_icon_width = 2131099889;

        public static final int notification_main_column_padding_top = 2131099890;

        public static final int notification_media_narrow_margin = 2131099891;

        public static final int notification_right_icon_size = 2131099892;

        public static final int notification_right_side_padding_top = 2131099893;

        public static final int notification_small_icon_background_padding = 2131099894;

        public static final int notification_small_icon_size_as_large = 2131099895;

        public static final int notification_subtext_size = 2131099896;

        public static final int notification_top_pad = 2131099897;

        public static final int notification_top_pad_large_text = 2131099898;
    }

    public static final class color {

        private color() {
        }

        public static final int notification_action_color_filter = 2131034344;

        public static final int notification_icon_bg_color = 2131034345;

        public static final int notification_material_background_media_default_color = 2131034346;

        public static final int primary_text_default_material_dark = 2131034359;

        public static final int ripple_material_light = 2131034372;

        public static final int secondary_text_default_material_dark = 2131034373;

        public static final int secondary_text_default_material_light = 2131034374;
    }

    public static final class bool {

        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class attr {

        private attr() {
        }

        public static final int font = 2130903289;

        public static final int fontProviderAuthority = 2130903291;

        public static final int fontProviderCerts = 2130903292;

        public static final int fontProviderFetchStrategy = 2130903293;

        public static final int fontProviderFetchTimeout = 2130903294;

        public static final int fontProviderPackage = 2130903295;

        public static final int fontProviderQuery = 2130903296;

        public static final int fontStyle = 2130903297;

        public static final int fontWeight = 2130903299;
    }
}
