/*
 * Holds the app's shared constants: preference, intent and share keys, numeric codes grouped in
 * nested interfaces, and storage paths. The paths are built once during class initialization from
 * StorageUtils.getSDPath(), in declaration order. Each derived path keeps the values its parts had
 * at that moment, so a later change to a non-final field such as cameraDir or logsDir does not
 * reach the paths built from it. A static block packs a version string into versionCode, which
 * HEADER_VR then copies. Fields declared in the nested interfaces are implicitly public static
 * final.
 */
package com.garreza.sweet.common.constants;

import android.os.Environment;

import com.garreza.sweet.common.config.AppConfig;
import com.lm.components.utils.StorageUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    /**
     * A final field set from a literal is a compile-time constant, so the compiler copies its
     * value into each class that uses it; those classes only see a new value once they are
     * recompiled.
     */
    public static final int MAX_TEXT_LENGTH = 5000;

    public static final String PACKAGE_NAME = "com.lorsavia.liteinternational";

    public static final String strangerDataFile = "stranger.dat";

    public static final String paramsDirSuffix = "/params";

    public static final String traceUrl = "http://trace.app.example/Un9v/";

    /**
     * The extensions carry their leading dot, so they append straight to a base name: "a" +
     * cacheFileExt gives "a.cach".
     */
    public static final String cacheFileExt = ".cach";

    public static final String thumbFileExt = ".thumb";

    public static final String videoTmpDirName = "video_tmp";

    public interface DebugPrefKeys {
        String prefReportDebugKey = "beauty_pref_key_enable_report_debug";
        String httpSignVersionKey = "key_http_header_sign_version";

        String prefTestSettingsKey = "beauty_pref_open_test_settings";
        String prefTestUetoolsKey = "beauty_pref_open_test_uetools";
    }

    /**
     * Each flag is a distinct single bit, so they can be combined with | (1 | 2 = 3) and tested
     * with & without one hiding the other.
     */
    public interface TypeFlags {
        int typeFlagOne = 0x00000001;
        int typeFlagTwo = 0x00000002;
    }

    public interface ShareKeys {
        String platformKey = "platform";
        String shareTypeKey = "share_type";
        String shareUrlKey = "share_url";
        String fromH5Key = "from_h5";
        String showFailedTipKey = "show_failed_tip";
        String sharePrevCoverKey = "share_prev_cover";
        String shareSubtitleKey = "share_subtitle";
        String shareTitleKey = "share_title";
        String shareContentKey = "share_content";
    }

    public interface ShareChannels {
        String wechatName = "wechat";
        String circleName = "circle";
        String qqName = "qq";
        String qzoneName = "qzone";
        String weiboName = "weibo";
        String weiboAttentionName = "attention.weibo";
        String moreName = "more";
    }

    /**
     * modeNone and modeDefault share the value 0, so a stored 0 reads as either name, and one
     * switch can carry only one of them as a case label.
     */
    public static final int modeNone = 0;
    public static final int modeSingle = 1;
    public static final int modeMulti = 2;
    public static final int modeDefault = 0;

    public interface ModeLevels {
        int levelZero = 0;
        int levelOneAlt = 1;
        int levelTwoAlt = 2;
    }

    public interface ToggleValues {
        int toggleZero = 0;
        int toggleOne = 1;
    }

    public interface SwitchFlags {
        int switchZero = 0;
        int switchOne = 1;
    }

    public interface BoolFlags {
        int boolTrue = 1;
        int boolFalse = 0;
    }

    public interface SwitchState {
        /**
         * -1 lies outside the non-negative values below, which keeps "none" apart from a real 0.
         */
        int valueNone = -1;
        int valueZero = 0;
        int valueOne = 1;
        int valueThree = 3;
    }

    /**
     * Being a compile-time constant false, any if-block guarded only by this flag may be left out
     * of the compiled class entirely.
     */
    public static final boolean VOIP_PROFILE = false;

    public static final String scanFileAction = "com.garreza.sweet.action.scan_file";

    public static final String scanFileKeyExtra = "com.garreza.sweet.action.scan_file_key";

    public interface PriorityLevels {
        int priorityZero = 0;
        int priorityOne = 1;
        int priorityTwo = 2;
        int priorityThree = 3;
        int priorityFour = 4;
    }

    public static final int bufferSize1024 = 1024;

    public interface ItemCodes {
        int item18 = 18;
        int item20 = 20;
        int item10 = 10;
        int item30 = 30;
        int item19 = 19;
        int item13 = 13;
        int item14 = 14;
        int item15 = 15;
        int item17 = 17;
        int item3 = 3;
        int item4 = 4;
        int item5 = 5;
        int item6 = 6;
        int item7 = 7;
        int item8 = 8;
        int item9 = 9;
    }



    public static final int typeCode1 = 1;
    public static final int typeCode2 = 2;
    public static final int typeCode3 = 3;
    public static final int typeCode4 = 4;
    public static final int typeCode5 = 5;
    public static final int typeCode6 = 6;
    public static final int typeCode7 = 7;
    public static final int typeCode8 = 8;
    public static final int typeCode9 = 9;
    public static final int typeCode10 = 10;
    public static final int typeCode11 = 11;
    public static final int typeCode12 = 12;
    public static final int typeCode13 = 13;
    public static final int typeCode14 = 14;


    public static final int typeCode16 = 16;
    public static final int typeCode17 = 17;
    public static final int typeCode18 = 18;
    public static final int typeCode19 = 19;
    public static final int typeCode20 = 20;
    public static final int typeCode21 = 21;
    public static final int typeCode22 = 22;
    public static final int typeCode23 = 23;
    /**
     * Repeats the value of typeCode19, so the two names are interchangeable and cannot both appear
     * as case labels in one switch.
     */
    public static final int typeCode19Alt = 19;

    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final String systemTalkerId = "10000@user";
    public static final String secretaryTalkerId = "5000@user";
    public static final String userTalkerSuffix = "@user";
    public static final String massTalkerSuffix = "@mass";

    public static final String officialTalkerId = "10002@user";

    public static final String customerServiceName = "FaceU客服";

    public static final String flogFileExt = ".flog";
    public static final String xlogFileExt = ".xlog";
    public static final String logcatFileExt = ".logcat";
    public static final String fuPrefix = "Fu";
    public static final String subcoreAppName = "subcoreapp";
    public static final String subcoreRongcloudName = "subcorerongcloud";
    public static final String subcoreExternalShareName = "subcoreexternalshare";
    public static final String subcoreScannerName = "subcorescanner";
    public static final String subcoreTingyunName = "subcoretingyun";
    public static final String subcoreCameraName = "subcorecamera";
    public static final String subcoreEffectName = "subcoreeffect";
    public static final String subcorePermissionName = "subcorepermission";
    public static final String subcorePullUserDataName = "subcore_pull_user_data";

    public static final String rongcloudName = "rongcloud";
    public static final String externalShareName = "externalshare";
    public static final String scannerName = "scanner";
    public static final String getuiName = "getui";
    public static final String cameraName = "camera";

    public static final String strangerPrefix = "STRAN";

    /**
     * Only the string values travel with the data, and some are spelled differently from their
     * field names (phoneOrigDegreesKey holds "phoneOrigDegress", jumpIntentOnFinishKey holds
     * "jump_intent_on_finsih"), so code should use the constant rather than retype the text.
     */
    public interface IntentKeys {
        String faceuIdKey = "faceuId";
        String talkerIdKey = "talkerId";
        String entryKey = "entry";
        String uidKey = "uid";
        String clearTokenKey = "cleartoken";
        String picUrlKey = "pic_url";
        String uriCmdActionKey = "uri_cmd_action";
        String uriCmdFullKey = "uri_cmd_full";
        String sexKey = "sex";
        String nicknameKey = "nickname";
        String sessionListScrollTopKey = "session_list_scroll_to_top";
        String audioPathKey = "audio_path";
        String videoLoopKey = "video_loop";
        String isSilentKey = "is_silent";
        String mixAudioKey = "mix_audio";
        String hideStatusBarKey = "hide_status_bar";
        String figureKey = "figure";
        String phoneDirectionKey = "phoneDirection";
        String phoneOrigDegreesKey = "phoneOrigDegress";
        String msgIdKey = "msg_id";
        String fromNotificationKey = "from_notification";
        String messageFromKey = "message_from";
        /**
         * "postBack" is a different string from LaunchKeys.postBackKey ("post_back"); a value
         * written under one is not found under the other.
         */
        String postBackKeyAlt = "postBack";
        String snsPublishFilePathKey = "sns_publish_file_path";
        String appInvalidNotifyKey = "app_invalid_notify";
        String appUpgradeTypeKey = "app_upgrade_type";
        String followTagKey = "follow_tag";
        String cameraTypeViewPositionKey = "camera_type_view_cur_position";
        String webJsPageUrlKey = "web_js_activity_arg_page_url";
        String webJsProjectNameKey = "web_js_project_name";
        String cameraBgTopMarginKey = "camera_bg_view_top_margin";
        String cameraBgBottomMarginKey = "camera_bg_view_bottom_margin";
        String styleIdKey = "style_id";
        String webJsHasFeedbackKey = "web_js_activity_arg_has_feedback";
        String pictureInfoKey = "picture_info";
        String videoInfoKey = "video_info";
        String brushEnterFromKey = "brush_enter_from";
        String brushResourceIdKey = "brush_resource_id";
        String effectNameKey = "effect_name";
        String fragmentEnterAnimKey = "fragment_transit_anim_enter";
        String fragmentExitAnimKey = "fragment_transit_anim_exit";
        String fragmentPopEnterAnimKey = "fragment_transit_anim_pop_enter";
        String fragmentPopExitAnimKey = "fragment_transit_anim_pop_exit";
        String jumpIntentOnFinishKey = "jump_intent_on_finsih";
        String isVideoSaveKey = "is_video_save";
        String isVideoShareKey = "is_video_share";
        String cameraRatioKey = "camera_ratio";
        String isAlignTopKey = "is_align_top";
        String dontFitCameraRatioKey = "dont_fit_camera_ratio";
        String contentRatioKey = "content_ratio";
        String faceScaleKey = "face_scale";
        String isLongVideoKey = "is_long_video";
        String decorateTypeKey = "decorate_type";
        String videoDurationKey = "video_duration";
        String videoDurationMillisKey = "video_duration_millis";
        String isFromStartEventKey = "is_from_start_event";
        String reportCollectionJsonKey = "report_collection_json";
        String reportSharePaintingKey = "report_share_in_paiting_page";
        String upgradeArgKey = "upgrade_arg";
        String upgradeInstallPathKey = "upgrade_install_path";
        String upgradeInstallMd5Key = "upgrade_install_md5";
        String urlKey = "url";
        String upgradeMsgNoTipsKey = "upgrade_msg_show_no_tips";
        String CLASS = "class";
        String EXTRA_DATA = "extra_data";
        String VIDEO_PATH = "video_path";
        String DOWNLOAD_URL = "downloadurl";
        String TEXT = "text";
        /**
         * Same text as PushKeys.pushPassThroughKey, so either constant reaches the same entry.
         */
        String pushPassThroughMsgKey = "push_pass_through_msg";
        String filePathKey = "file_path";
    }

    public interface ProcessTypes {
        /**
         * -1 is kept apart from the positive process values so that "no process" cannot be
         * mistaken for one of them.
         */
        int NONE = -1;
        int processOne = 1;
        int processTwo = 2;
    }

    public interface StatusFlag {
        int statusZero = 0;
        int statusOne = 1;
    }

    public interface ModeType {
        int modeZero = 0;
        int modeOne = 1;
        int modeTwo = 2;
    }


    /**
     * Pairs a key string with the int codes defined for it; DecorateKeys and SendTypes below
     * follow the same key-plus-values layout.
     */
    public interface RecordIntro {
        String KEY = "record_intro_from";
        int Default = 0;
        int recordIntroOne = 1;
    }

    public interface RequestCodes {
        /**
         * Two adjacent, distinct codes, so results coming back under each can be told apart.
         */
        int requestCodeBase = 10221;
        int requestCodeNext = 10222;
    }

    public interface DecorateKeys {
        String KEY = "from_where_to_decorate";
        int decorateZero = 0;
        int decorateOne = 1;
    }

    public interface TimeKeys {
        String timeKey = "Time";
    }

    public interface SendTypes {
        int sendTypeNone = -1;
        int sendTypeZero = 0;
        int sendTypeOne = 1;
        String KEY = "send_type";
    }

    public interface ModeKinds {
        int Default = 0;
        int modeKindOne = 1;
        int modeKindTwo = 2;
        int modeKindThree = 3;
    }

    public interface Durations {
        long sixHoursSeconds = 21600L;
        /**
         * 21600 × 1000L = 21,600,000 ms. The L suffix keeps the multiplication in long arithmetic,
         * and the result is still a compile-time constant because both operands are.
         */
        long sixHoursMillis = sixHoursSeconds * 1000L;
    }

    public interface RedpointTypes {
        String redpointUserCallKey = "android_redpoint_user_call";
        int redpointTypeOne = 1;
        int redpointTypeTwo = 2;
    }

    public interface EnterCases {

        String enterCaseKey = "enter_case";
        String defaultCase = "default";
        String pushCase = "push";
        String deeplinkCase = "deeplink";
    }

    public interface ServiceNames {
        String jobServiceName = "job_service";
        String jobToutiaoPushServiceName = "job_toutiao_push_sdk";
        String ACCOUNT_SERVICE = "account_service";
    }

    public interface ErrorCodes {
        /**
         * Declared long, so comparing them with int values widens the int without loss; they are
         * listed out of numeric order.
         */
        long errorCode90001 = 90001;
        long errorCode90002 = 90002;
        long errorCode90003 = 90003;
        long errorCode90004 = 90004;
        long errorCode90005 = 90005;
        long errorCode90006 = 90006;
        long errorCode90007 = 90007;
        long errorCode90008 = 90008;
        long errorCode90009 = 90009;
        long errorCode90010 = 90010;
        long errorCode90011 = 90011;
        long errorCode90012 = 90012;
        long errorCode90013 = 90013;
        long errorCode90014 = 90014;
        long errorCode90015 = 90015;
        long errorCode90016 = 90016;
        long errorCode90017 = 90017;
        long errorCode900018 = 900018;
        long errorCode81001 = 81001;
        long errorCode8000222 = 8000222;
        long errorCode90020 = 90020;
        long errorCode90021 = 90021;
        long errorCode90022 = 90022;
        long errorCode90023 = 90023;
        long errorCode90024 = 90024;
        long errorCode90025 = 90025;
    }

    public interface StatusCodes {
        int statusCode201 = 201;
        int statusCode202 = 202;
        int statusCode203 = 203;
        int statusCode204 = 204;
        int statusCode205 = 205;
        int statusCode206 = 206;
    }

    public interface PushKeys {
        int pushTypeOne = 1;
        int pushTypeTwo = 2;
        String pushPassThroughKey = "push_pass_through_msg";
    }

    public interface ShortCodes {
        /**
         * All values fit in a short (-32768 to 32767), so these literals need no cast.
         */
        short shortCode130 = 130;
        short shortCode131 = 131;
        short shortCode132 = 132;
        short shortCode133 = 133;
        short shortCode134 = 134;
        short shortCode135 = 135;
        short shortCode137 = 137;
    }

    public interface ActivityClasses {
        /**
         * Fully qualified class names held as plain strings: the compiler does not check them, and
         * moving or renaming a class leaves its string here unchanged.
         */
        String loadPageActivity = "com.garreza.plus.login.LoadPageActivity";
        String chatSessionActivity = "com.garreza.sweet.ChatSessionActivity";
        String myHomePageActivity = "com.garreza.sweet.MyHomePageActivity";
        String fansListActivity = "com.garreza.plus.activity.userlist.fanslist.FansUserListActivity";
        String commandActivity = "com.lorsavia.lite.activity.command";
        String galleryPickActivity = "com.garreza.plus.open.GalleryPick";
        String cfigGalleryPathActivity = "com.garreza.plus.activity.open.CfigGalleryPathActivity";
        String waterMarkActivity = "com.garreza.plus.activity.WaterMarkActivity";
        String webJsActivity = "com.garreza.plus.open.web.webjs.WebJSActivity";
    }

    public interface BadgeConfig {
        /**
         * badgeOverflowText is maxBadgeCount written out with a trailing "+", so a change to one
         * needs the same change to the other.
         */
        int maxBadgeCount = 99;
        String badgeOverflowText = "99+";
        int PAGE_SIZE = 20;
    }

    public interface SweetcamPackages {
        /**
         * The ":push" and ":pushservice" forms are the package name plus a colon suffix, the form
         * Android uses to name a separate process of the app.
         */
        String sweetcamPushPackage = "com.camera.beauty.plus.photoeditor.sweetcam:push";
        String sweetcamPushServicePackage = "com.camera.beauty.plus.photoeditor.sweetcam:pushservice";
        String sweetcamPackage = "com.camera.beauty.plus.photoeditor.sweetcam";
    }

    public interface LaunchKeys {
        String OPEN_URL = "open_url";
        String CHANNEL = "channel";
        String DEEP_LINK = "deep_link";

        String extraStrKey = "extra_str";
        String postBackKey = "post_back";
        String isPushKey = "is_push";
    }

    public interface SchemeConfig {
        String snssdkShareScheme = "snssdk150121://";
        String sharePath = "/share";
        /**
         * Not a compile-time constant: AppConfig.getScheme() runs once, when this interface is
         * first initialized. Reading only the literal fields beside it inlines them and does not
         * trigger that call.
         */
        String appScheme = AppConfig.getScheme();
        String webType = "web";
        String jumpToBrowserType = "jumptobrowser";
        String mainType = "main";
        String snssdk10001Scheme = "snssdk10001";
    }

    public interface MainActivityKeys {
        String switchKey = "mainactivity:switch";
        String kickoffKey = "mainactivity:kickoff";
        String kickoffReasonKey = "mainactivity:kickoffreason";
        String upgradeKey = "mainactivity:upgrade";
    }

    public interface ActionKeys {
        String actionKey = "action";
        String addFriendValue = "addfriend";
    }

    public interface LevelCodes {
        int levelCodeZero = 0;
        int levelCodeOne = 1;
        int levelCodeTwo = 2;
        int levelCodeThree = 3;
    }

    public interface FlagValues {
        int flagZero = 0;
        int flagOne = 1;
    }

    public interface CountryCodes {
        /**
         * Upper-case two-letter country code, the case Locale.getCountry() returns.
         */
        String countryCodeChina = "CN";
    }

    public interface LanguageCodes {
        /**
         * Lower-case language codes, the case Locale.getLanguage() returns.
         */
        String languageChinese = "zh";
        String languageEnglish = "en";
    }

    /**
     * Evaluated once, when Constants initializes; every path below that starts from it stays fixed
     * at that value even if storage changes later.
     */
    public static final String sdPath = StorageUtils.getSDPath();

    /**
     * Repeats the text of SweetcamPackages.sweetcamPackage as a literal, so the two strings must
     * be kept equal by hand.
     */
    public static final String appDataDir = sdPath + "/Android/data/com.camera.beauty.plus.photoeditor.sweetcam";

    /**
     * Environment.DIRECTORY_DCIM is "DCIM"; with sdPath "/storage/emulated/0" this gives
     * "/storage/emulated/0/DCIM".
     */
    public static final String dcimDir = sdPath + "/" + Environment.DIRECTORY_DCIM;

    /**
     * Non-final and so reassignable at run time, but CAMERA_DIR, LOCAL_CAMERA_DIR and
     * TERTIARY_MEDIA_DIR copy its value at class initialization and do not follow later changes.
     */
    public static String cameraDir = sdPath + "/相机";

    public static final String cameraAlbumDir = dcimDir + "/Camera";

    /**
     * Most app folders hang off this one, for example beautyTmpDir becomes appDataDir +
     * "/Beauty/beauty_tmp".
     */
    public static final String beautyDir = appDataDir + "/Beauty";
    public static final String beautyTmpDir = beautyDir + "/beauty_tmp";
    public static final String chatCacheDir = beautyDir + "/chatLocalCache";
    public static final String downloadDir = beautyDir + "/Download";
    /**
     * A folder named Beauty nested inside beautyDir, giving appDataDir + "/Beauty/Beauty".
     */
    public static final String beautyAltDir = beautyDir + "/Beauty";
    public static String ulikeDir = sdPath + "/Ulike";

    public static final String crashDir = beautyDir + "/crash";
    /**
     * Non-final, yet agoraLogFile below is built from its initial value; reassigning logsDir later
     * leaves agoraLogFile pointing at the old folder.
     */
    public static String logsDir = beautyDir + "/logs";
    public static final String agoraLogFile = logsDir + "/agorasdk.log";
    public static final String dmpsDir = beautyDir + "/dmps";

    public static final String downloadTempDir = beautyDir + "/download_temp";

    public static final String audioDir = beautyDir + "/audio";
    public static final String effectDir = beautyDir + "/effect";
    public static final String interEffectDir = beautyDir + "/intereffect";
    public static final String effectV2Dir = beautyDir + "/effectv2";
    public static final String effectV2CacheDir = beautyDir + "/effectv2Cache";
    public static final String filterDir = beautyDir + "/filter";
    public static final String spreadDir = beautyDir + "/spread";
    public static final String adsDir = beautyDir + "/ads";
    public static final String resUnlimitDir = beautyDir + "/res_unlimit";

    public static final String oneoffLimitDir = beautyDir + "/oneoff_limit";

    public static final String commonLimitDir = beautyDir + "/common_limit";

    public static final String thumbPhotoDir = beautyDir + "/thumb_photo";

    /**
     * Sits directly under appDataDir, beside the Beauty folder rather than inside it, as does the
     * deprecated variant below.
     */
    public static final String volatileCacheDir = appDataDir + "/volatile_cache";
    public static final String volatileCacheDeprecatedDir = appDataDir + "/volatile_cache_deprecate";

    public static final String brushTmpDir = beautyDir + "/brush_tmp";

    /**
     * The storage paths under the names the storage helpers read: the storage root, the system
     * camera folders the save-path setting may name, and the per-user data root.
     */
    public static final String ROOT_DIR = sdPath;
    public static final String EXTERNAL_STORAGE_DIR = sdPath;
    /**
     * CAMERA_DIR and LOCAL_CAMERA_DIR both hold cameraDir as it stood at initialization;
     * DCIM_CAMERA_DIR and DEFAULT_SAVE_DIR both hold cameraAlbumDir.
     */
    public static final String CAMERA_DIR = cameraDir;
    public static final String LOCAL_CAMERA_DIR = cameraDir;
    public static final String DCIM_CAMERA_DIR = cameraAlbumDir;
    public static final String DEFAULT_SAVE_DIR = cameraAlbumDir;
    public static final String BEAUTY_SAVE_DIR = beautyAltDir;
    /** The folders the gallery's own index scans: the save-path choices above. */
    public static final String PRIMARY_MEDIA_DIR = DEFAULT_SAVE_DIR;
    public static final String SECONDARY_MEDIA_DIR = BEAUTY_SAVE_DIR;
    public static final String TERTIARY_MEDIA_DIR = CAMERA_DIR;
    public static final String FACEU_DIR = sdPath + "/FaceU/FaceU";
    /**
     * USER_DATA_DIR is the same folder as USER_ROOT_DIR under a second name.
     */
    public static final String USER_ROOT_DIR = beautyDir + "/user";
    public static final String USER_DATA_DIR = USER_ROOT_DIR;
    /** The app's data folder, and where older versions kept it (moved over on first start). */
    public static final String DATA_PATH = beautyDir;
    /**
     * Directly under the storage root, unlike DATA_PATH, which sits under appDataDir; with sdPath
     * "/sdcard" they are "/sdcard/Beauty" and "/sdcard/Android/data/…/Beauty".
     */
    public static final String LEGACY_DATA_PATH = sdPath + "/Beauty";

    /** The cache folder whose files may be deleted at any time. */
    public static final String VOLATILE_CACHE_DIR = volatileCacheDir;

    /** Deep links into the app use the app's own scheme. */
    public interface DeepLink {
        /**
         * Calls AppConfig.getScheme() separately from SchemeConfig.appScheme, at this interface's
         * own initialization.
         */
        String SCHEME = AppConfig.getScheme();
    }

    public static final String brushCoverDir = beautyDir + "/brush_cover_file_dir";

    public static final String gridCacheDir = beautyDir + "/grid_cache";

    public static final String collTempDir = beautyDir + "/coll_temp";

    public static final String customTempDir = beautyDir + "/custmtemp";

    public static final String upgradeDir = beautyDir + "/upgrade";

    public static final String mediaPreloadDir = beautyDir + "/media_preload";

    /**
     * Blank final assigned only in the static block below. HEADER_VR must stay declared after that
     * block, because reading versionCode before it is definitely assigned does not compile.
     */
    public static final int versionCode;

    // Packs major.minor.patch into a single version number
    static {
        // split takes a regex, hence the escaped dot. For "2.8.2": 0x10000000 | 2<<20 (0x200000) |
        // 8<<12 (0x8000) | 2 gives 0x10208002, or 270565378. Patch occupies bits 0–11 (0–4095),
        // minor bits 12–19 (0–255) and major bits 20–27 (0–255), and bit 28 is always set. A part
        // beyond its range spills into the neighbouring field's bits.
        String[] versionArray = "2.8.2".split("\\.");
        // Throwing here, or a NumberFormatException from parseInt below, surfaces as
        // ExceptionInInitializerError, and later uses of Constants then fail with
        // NoClassDefFoundError.
        if (versionArray.length != 3) {
            throw new IllegalArgumentException("versionNameCode length must be 3,please check your root build.gradle");
        }
        int bigNum = Integer.parseInt(versionArray[0]);
        int midNum = Integer.parseInt(versionArray[1]);
        int lastNum = Integer.parseInt(versionArray[2]);
        // << binds tighter than |, so each part is shifted before the parts are combined.
        int versionCodeHigh = 0x10000000 | bigNum << 20 | midNum << 12;
        versionCode = versionCodeHigh | lastNum;
    }

    /** The "vr" request header: the packed version code above, as the HTTP scenes send it. */
    public static final int HEADER_VR = versionCode;

    /** Where a web page's app download is kept, and where its parts are written meanwhile. */
    public static final String DOWNLOAD_APK_DIR = downloadDir;
    public static final String DOWNLOAD_TEMP = downloadTempDir;

    /** Pictures a web page shares, kept as local JPEG files for the share targets. */
    public static final String IMAGE_CACHE_DIR = volatileCacheDir + "/image_cache";
    /** Work folder of the user-experience upload (frames, json and zips of one session). */
    public static final String UPLOAD_INFO_DIR = volatileCacheDir + "/upload_info";

    /**
     * Both are mutable statics; buildFlavor stays -1 until some code assigns it.
     */
    public static String CHANNEL = "googleplay";
    public static int buildFlavor = -1;

    public interface ColorValues {
        /**
         * ARGB color ints with alpha byte 0xFF, so they are fully opaque; the set top bit makes
         * them negative as Java ints, and colorWhite equals -1.
         */
        int colorTeal = 0xFF32DAC3;
        int colorWhite = 0xFFFFFFFF;
        int colorGreen = 0xFF11CA9D;
        int colorCyan = 0xFF1CDCAD;
        int colorOrange = 0xFFFF8453;
        int colorBlack = 0xFF000000;
    }

    public interface StatusTypes {
        int STATUS_NORMAL = 0;
        int statusOneType = 1;
        int statusTwoType = 2;
        int statusThreeType = 3;
        int statusFourType = 4;
    }

    public interface SourceTypes {

        int sourceZero = 0;
        int sourceOne = 1;
        int sourceTwo = 2;
        int sourceThree = 3;
    }

    public interface ShareSources {
        int shareSourceNone = -1;
        int shareSourceZero = 0;
        int shareSourceFour = 4;
    }

    public interface MediaTypes {
        int DEFAULT = 0;//默认
        /**
         * ALL equals mediaOne | mediaTwo (1 | 2 = 3); MediaFilters below repeats these same four
         * values.
         */
        int ALL = 3;// 全部
        int mediaOne = 1;
        int mediaTwo = 2;
    }

    /**
     * SOURCE retention means the compiler discards the annotation, so it is absent from class
     * files and invisible to reflection; it declares no members. The same holds for the other
     * annotations below.
     */
    @Retention( RetentionPolicy.SOURCE )
    public @interface AnCameraRatio {
    }

    public interface DirectionFlags {
        int directionZero = 0;
        int directionOne = 1;
    }

    public interface ResultCodes {
        int resultCode40000 = 40000;
        int resultCode42000 = 42000;
        int resultCode44000 = 44000;
        int resultCode46000 = 46000;
        int resultCode47000 = 47000;
        int resultCode48000 = 48000;
        int resultCode49000 = 49000;
        int resultThree = 3;
        int resultOne = 1;
        int resultTwo = 2;
        int resultFour = 4;
        int resultTen = 10;
    }

    /**
     * Each detail code is the matching ResultCodes value plus one, for example 40000 and 40001,
     * and 49000 and 49001.
     */
    public interface ErrorDetails {
        int errorDetail40001 = 40001;
        int errorDetail42001 = 42001;
        int errorDetail44001 = 44001;
        int errorDetail46001 = 46001;
        int errorDetail47001 = 47001;
        int errorDetail48001 = 48001;
        int errorDetail49001 = 49001;
    }

    public interface StateCodes {
        /**
         * Listed out of numeric order; the negative -1000 stays apart from the positive codes.
         */
        int stateCodeNegative1000 = -1000;
        int stateCode10000 = 10000;
        int stateCode10002 = 10002;
        int stateCode10001 = 10001;
        int stateCode10004 = 10004;
        int stateCode20001 = 20001;
    }

    public interface StringFlags {
        /**
         * String forms of the digits; compare them with equals, since == tests reference identity.
         */
        String stringZero = "0";
        String stringOne = "1";
        String stringTwo = "2";
    }

    public interface ResourceCodes {
        int resourceCode100 = 100;
        int resourceCode1000 = 1000;
        int resourceCode101 = 101;
        int resourceZero = 0;
        int resourceOne = 1;
        int resourceTwo = 2;
        int resourceThree = 3;
    }

    public interface ActionTypes {
        int actionOne = 1;
        int actionTwo = 2;
        int actionFour = 4;
        int actionFive = 5;
    }

    public interface MessageTypes {
        /**
         * All values are distinct despite the unordered listing, so every one can be its own case
         * label.
         */
        int messageType30 = 30;
        int INVALID = -1;
        int TEXT = 0;
        int messageTypeOne = 1;
        int messageType3000 = 3000;
        int messageType20 = 20;
        int messageType21 = 21;
        int messageType50 = 50;
        int messageType2000 = 2000;
        int messageType200 = 200;
        int messageType300 = 300;
        int messageType500 = 500;
        int messageType100 = 100;
        int messageType600 = 600;
        int messageType1100 = 1100;
        int messageType4000 = 4000;
        int messageType5000 = 5000;
        int messageType800 = 800;
        int messageType700 = 700;
    }

    public interface NetworkTypes {
        /**
         * Several names share a value: WIFI and networkTwo are both 2, MOBILE and networkOne both
         * 1, and networkZero and networkZeroAlt both 0. A switch can label each value only once.
         */
        int networkTwo = 2;
        int networkOne = 1;
        int networkZero = 0;
        int networkZeroAlt = 0;
        int WIFI = 2;
        int MOBILE = 1;
        int networkThree = 3;
        int networkFour = 4;
        int networkFive = 5;
        int INVALID = -1;
    }

    public interface TalkerTypes {

        int INVALID = -1;
        int talkerZero = 0;
        int talkerOne = 1;
        int talkerTwo = 2;
    }

    public interface ChangeKinds {

        int changeNone = 0;
        /**
         * DELETE and MODIFY reuse the values 1 and 2 that the unnamed-style members of other
         * interfaces also use, so the int alone does not identify which interface it came from.
         */
        int DELETE = 1;
        int MODIFY = 2;
        int changeThree = 3;
    }


    public interface PushTypes {
        int pushTypeOneAlt = 1;
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface AnMsgType {
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface AnChangeType {
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface AnSessionTalkerType {
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface UniqueRequestCode {
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface GenderAnnotation {
    }

    @Retention( RetentionPolicy.SOURCE )
    public @interface NotationClockwiseDirection {
    }

    public interface LevelType {
        int levelOne = 1;
        int levelTwo = 2;
        int levelThree = 3;
    }

    public interface MediaFilters {
        /**
         * Same values as MediaTypes; an int from either interface compares equal to the other's
         * member of the same name.
         */
        int DEFAULT = 0;//默认
        int ALL = 3;// 全部
        int filterOne = 1;
        int filterTwo = 2;
    }

    public interface CameraSources {
        String importAlbumKey = "import_album";
        String CAMERA = "camera";
    }


    public interface ChattingKeys {
        String openChattingPageKey = "open_chatting_page";
        int chattingTypeZero = 0;
        int chattingTypeOne = 1;
    }

    public interface PageTags {

        /**
         * Values are fixed strings whose text can differ from the field name; pictureEditTag holds
         * "pictrue_edite" and viopPageTag holds "viop_page".
         */
        String personPageTag = "person_page";
        String sessionListTag = "session_list";
        String otherTag = "other";
        String pushTag = "push";
        String fastChatTag = "fast_chat";
        String pictureEditTag = "pictrue_edite";
        String videoEditTag = "video_edite";
        String friendInteractiveTag = "friend_interactive";
        String viopPageTag = "viop_page";
    }

    public interface LaunchCases {
        String launchCaseKey = "launch_case";
        String launchAppCase = "launch_app";
        String otherCase = "other";
        String loginPageCase = "login_page";
        String videoEditPageCase = "video_edit_page";
        String pictureEditPageCase = "picture_edit_page";
    }

    /**
     * Plain literal mode names; compare them with equals, since strings built at run time are not
     * guaranteed to be the same object as these literals.
     */
    public static final String captureMode = "capture";

    public static final String recordMode = "record";

    public static final String albumMode = "album";

    public static final String voipMode = "voip";

    public static final String previewMode = "preview";

    public static final String analyticsSdkToken = "YOUR_APP_ID";

    public interface LogKeys {
        String manualLogKey = "manuallog";
        String dmpFileKey = "dmpfile";
    }

    public interface UploadKeys {
        String dmpUploadKey = "dmpupload";
        String highendPhoneKey = "highend_phone";
    }

    public static final String verifyLogUrl = "data.vendor.example/et_api/logview/verify";
    public static final String jsBridgeTestUrl = "http://test-app.vendor.example/history/test-web-tt/jsBridge";
    public static final String pictureFinishShareKey = "picture_finish_share_social_media";

    public static final String videoFinishShareKey = "video_finish_share_social_media";
    public static final String longVideoFinishShareKey = "long_video_finish_share_social_media";
    public static final String videoTakeHabitPromptKey = "video_take_habit_develop_prompt";
    /**
     * Like the other keys around it, the string is fixed and must match exactly wherever the same
     * entry is read.
     */
    public static final String shareWayAbTestKey = "android_share_way_abtest_key";

    public static final String multiVideoTakeGridPosKey = "multi_video_take_grid_pos";

    public static final String lowEndOptimizeKey = "low_end_optimize";

    public static final String hdTakeModeAbKey = "android_hd_take_mode_ab_key";

    public static final String stickerRandomCategoryKey = "sticker_random_category_key";

    public static final String stickerItemRecAbTestKey = "sticker_item_rec_ab_test_key";
}
