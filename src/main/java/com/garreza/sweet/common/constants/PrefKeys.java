/*
 * Holds a flat list of public String constants whose Java names differ in style from their values
 * (ttSsid holds "tt_ssid"). The values use several separator styles: underscores
 * ("sys_is_high_model"), dots ("sys.disable.push") and upper-case "USER_" forms. Java string
 * comparison is exact and case-sensitive, so a key must be copied character for character. No two
 * constants here share a value, and a new key should keep it that way, since two equal strings
 * cannot be told apart.
 */
package com.garreza.sweet.common.constants;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * Java inlines into callers; code using a changed value must be recompiled to see it.
 */
public class PrefKeys {

    //device_id
    public static final String ttSsid = "tt_ssid";
    /**
     * Same "tt_" prefix as ttSsid under the shared device_id heading; the three are distinct
     * strings.
     */
    public static final String ttTdid = "tt_tdid";
    public static final String ttIid = "tt_iid";

    /**
     * The value mixes case ("device_IMEI"), unlike the all-lower "tt_" keys, and must be written
     * with exactly this casing to match.
     */
    public static final String deviceImei = "device_IMEI";
    //分享给v3的key
    public static final String decorateShareIconType = "decorate_share_icon_type";
    //设置页红点小红点
    public static final String chatEntryRedDot = "sys_chat_entry_red_dot";
    /**
     * Shares the "sys_chat_" prefix with chatEntryRedDot; each red-dot marker has its own key
     * string rather than one shared key.
     */
    public static final String chatSettingWatermarkPoint = "sys_chat_setting_watermark_point";
    public static final String chatSettingUserExperiencePoint = "sys_chat_setting_user_experience_point";
    public static final String cameraSettingTips = "sys_camera_setting_tips";
    //拍摄页参考线
    public static final String cameraComposition = "sys_camera_composition";
    //水印小红点
    public static final String settingWatermarkClick = "sys_setting_watermark_click";
    //去粉刺小红点
    public static final String settingAcneSpot = "sys_setting_acne_spot";
    //已上报高端机标志
    public static final String isHighModel = "sys_is_high_model";
    //解压异常上传zip
    public static final String uploadErrorZip = "sys_upload_error_zip";
    //缓存gpu信息
    public static final String cacheGpuInfo = "sys.cache.gpuinfo";
    //拍照高清关闭
    public static final String hqTakePictureClosed = "sys.hqtakepicture.close";
    //本地h5
    public static final String localH5Closed = "sys.local.h5.close";
    //一个开关，灰度新尺寸计算逻辑
    public static final String enableNewPreviewSizeCalc = "sys_enable_new_preview_size_calc";
    //开关 灰度朋友tab
    public static final String settingsFeedOpen = "sys.settings.feed.open";
    //禁用native copy bitmap
    public static final String disableNativeCopyBmp = "sys.disable.native.copy.bmp";
    //记录是否第一次点击发现页
    public static final String settingsFirstClickDiscover = "sys.settings.first.click.discover";
    // 是否显示过液化提示
    public static final String liquifyTipsShowFlag = "sys.liquify.tips.show.flag";
    //  标记是否第一次进入液化模式的flag
    public static final String enterLiquifyTipsFlag = "sys.enter.liquify.tips.flag";
    //标记需要滤镜实验组还是对照组
    public static final String filterStrengthExperiment = "sys.filter.strength.experiment";
    //标记已经不是第一次进动作检测了
    public static final String hasCheckPoseTipsFlag = "sys.has.check.pose.tips.flag";
    // 第一次打开美颜面板并不是拒识图状态
    public static final String firstBeautyPanelOpen = "sys_first_beauty_panel_open";
    // 产生未识别素材的随机数
    public static final String rejectedFilmRandomValue = "sys.rejected.film.random.value";
    /**
     * Same text as rejectedFilmRandomValue with ".two" appended; as a different string it names a
     * separate entry.
     */
    public static final String rejectedFilmRandomValueTwo = "sys.rejected.film.random.value.two";
    // 是否显示拒识图功能
    public static final String galleryRejectedFilmShowFlag = "sys.gallery.rejected.film.show.flag";
    /**
     * Decorate-side counterpart of the gallery flag above; the two strings differ only in their
     * "gallery"/"decorate" segment.
     */
    public static final String decorateRejectedFilmShowFlag = "sys.decorate.rejected.film.show.flag";
    //地址信息
    public static final String locationInfoCache = "sys_location_info_cache";

    /**
     * The front and back field-of-view keys differ only in their last segment, "front" or "back".
     */
    public static final String fieldOfViewFront = "sys.field.of.view.front";

    public static final String fieldOfViewBack = "sys.field.of.view.back";
    //新用户产生未识别素材的随机数
    public static final String rejectedFilmV3RandomValue = "sys.rejected.film.v3.random.value";
    /**
     * "v3" is inserted mid-string, so this never equals galleryRejectedFilmShowFlag.
     */
    public static final String galleryRejectedFilmV3ShowFlag = "sys.gallery.rejected.film.v3.show.flag";
    //是否提示过使用一拍即合
    public static final String hasShownVideoRecallTip = "USER_INFO_HAS_SHOW_VIDEO_RECALL_TIP";
    //app更新展示次数
    public static final String softUpdateShowCount = "sys.soft.update.show.count";
    //app更新最近一次展示时间戳
    public static final String softUpdateLastDate = "sys.soft.update.last.date";

    /**
     * Upper-case "USER_INFO_" style like hasShownVideoRecallTip, unlike the lower-case "sys" keys
     * around it.
     */
    public static final String hasSubmittedFeedback = "USER_INFO_HAS_SUBMIT_FEEDBACK";
    //移除老效果
    public static final String clearOlderEffect = "sys.clear.older.effect";
    ////记录设置是否已经选择隐私条款
    public static final String hasChosenLegal = "USER_INFO_HAS_CHOOSE_LEGAL";

    /**
     * Upper-case "USER_" key next to hasChosenLegal; the two are separate strings.
     */
    public static final String legalDialogVersion = "USER_LEGAL_DIALOG_VERSION";

    //保存用户背景虚化密度
    public static final String bgBlurDensity = "USER_BG_BLUR_DENSITY";

    //是否打开全局灰度yuv
    public static final String pictureYuvOpen = "sys.picture.yuv.OPEN";

    //是否已经点过给我们好评
    public static final String alreadyScored = "sys_already_scored";
    //手动关闭pop-up总共的次数
    public static final String scoreGuideCancelTimes = "sys_score_guide_cancel_times";
    //几天没有使用
    public static final String dailyActiveTime = "sys_daily_active_time";
    //用户一共保存过的图片的数量
    public static final String pictureSaveTimes = "sys_picture_save_times";
    //上次手动关闭时间
    public static final String scoreGuideLastShowTime = "sys_score_guide_last_show_time";
    // h5 card info
    public static final String h5EntranceJsonArray = "sys_h5_entrance_json_array_string";
    // last style type
    public static final String lastStyleSlideType = "sys_last_style_slide_type";
    //启动 fps记录的时间
    public static final String fpsStartRecordTime = "sys_fps_start_record_time";
    //启动fps记录次数
    public static final String fpsRecordCount = "sys_fps_record_count";
    //h5_survey url
    public static final String h5SurveyUrl = "sys_h5_survey_url_string";
    /**
     * Paired with h5SurveyUrl above; both values end in "_string".
     */
    public static final String h5SurveyIcon = "sys_h5_survey_icon_string";
    public static final String mccInfoReport = "sys_mcc_info_report";
    //记录是否选择过“上次使用的滤镜”
    public static final String autoSaveSelected = "sys.auto.save.selected";
    //记录是否拉取过拍摄配置数据
    public static final String faceAdjustConfigDataFlag = "sys.face.adjust.config.data.flag";
    //是否禁用自动保存
    public static final String disableAutoSave = "sys.disable.auto.save";
    //是否禁用卸妆
    public static final String disableDeleteMakeup = "sys.disable.delete.makeup";
    //是否显示特效和风格卸妆
    public static final String deleteMakeupFlag = "sys.delete.makeup.flag";
    //禁用推送
    public static final String disablePush = "sys.disable.push";
    //镜像开关
    public static final String mirrorSwitchFlag = "sys.mirror.switch.flag";
    //关闭卡顿监控
    public static final String disableBlockMonitor = "sys.disable.block_monitor";
    //卡顿监控的阈值
    public static final String blockMonitorThreshold = "sys.block_monitor.threshold";
    //选择过选中滤镜存储后转移的标志
    public static final String selectedFilterStorageTransferFlag = "sys.selected.filter.storage.transfer.flag";
    //美化开关红点
    public static final String redPointShowing = "sys.red.point.showing";
    //是否选择过风格
    public static final String hasChooseStyleFlag = "sys.has.choose.style.flag";
    //性能开关缓存
    public static final String settingsDataCache = "sys.settings.data.cache";
    /**
     * Same upper-case "USER_" style as bgBlurDensity, but a separate key.
     */
    public static final String isFirstUseBgBlur = "USER_IS_FIRST_USE_BG_BLUR";
}
