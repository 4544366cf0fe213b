/*
 * Builds every server endpoint URL once, when the class is first loaded. The static block picks a
 * host prefix from the stored preference or the sweetcam.api.host system property, then rewrites
 * the API, IM, feed and stat bases from it. Only after that do the final URL fields below join
 * scheme, base and path. Java runs static initializers in textual order, so the block must stay
 * above the URL fields, or the defaults would be built into them. Later writes to the public base
 * fields do not change the final URLs already built.
 */
package com.garreza.sweet.common.constants;

import android.text.TextUtils;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.PrefUtils;

public class ServerUrls {

    static final String TAG = "BasicData";
    static final String httpsScheme = System.getProperty("sweetcam.api.host", "https://").startsWith("http://") ? "http://" : "https://";
    public static final String defaultApiV1Base = "i18n-api2.service.example/api/v1/";

    public static final String fallbackApiV1Base = "i18n-api2.service.example/api/v1/";
    public static String imHost = "im-api2.service.example";
    public static String apiV2Base = "i18n-api2.service.example/api/v2/";
    public static String apiV1Base = defaultApiV1Base;
    public static String devApiV1Base = defaultApiV1Base;
    public static String statBase = "stat.service.example/app/v3/";
    public static String statTestHost = "stat-test.service.example/app/v3/";

    public static String statBaseActive = statBase;

    public static String feedHost = "feed-api3.service.example";
    public static String feedTestHost = "feed-test.service.example";
    public static String feedPreHost = "feed-pre.service.example";
    public static String feedActiveHost = feedHost;

    static {

        // a stored host prefix switches the API hosts, and for dev/newtest hosts also the IM and feed hosts
        String ipPrefix = PrefUtils.getString("beauty_pref_key_ip_list");
        // A run points the api at a server of its own with sweetcam.api.host (e.g.
        // "http://127.0.0.1:8080"), as ServerUrl does.
        if (System.getProperty("sweetcam.api.host") != null) {
            ipPrefix = System.getProperty("sweetcam.api.host").replaceFirst("^https?://", "");
        }
        // A null or empty prefix leaves every default host in place.
        if (ipPrefix != null && ipPrefix.length() != 0) {

            apiV1Base = String.format("%s/api/v1/", ipPrefix);
            apiV2Base = String.format("%s/api/v2/", ipPrefix);
            // The production feed host is the baseline for any prefix; only the dev/newtest branch
            // below replaces it.
            feedActiveHost = feedHost;

            if (ipPrefix.contains("dev") || ipPrefix.contains("newtest")) {
                imHost = "im-dev4.service.example";

                // "newtest" is checked first, so a prefix containing both words gets the pre feed
                // host. Both branches point devApiV1Base at the prefix; they differ only in the
                // feed host.
                if (ipPrefix.contains("newtest")) {
                    devApiV1Base = String.format("%s/api/v1/", ipPrefix);
                    feedActiveHost = feedPreHost;

                } else {
                    devApiV1Base = String.format("%s/api/v1/", ipPrefix);
                    feedActiveHost = feedTestHost;
                }

            }
        }

        Logger2.i(TAG, "prefix: " + apiV1Base);

        // Any prefix that changes apiV1Base selects the test stat host. A prefix equal to
        // "i18n-api2.service.example" makes apiV1Base match the default and keeps the production
        // stat base.
        if (TextUtils.equals(defaultApiV1Base, apiV1Base)) {
            statBaseActive = statBase;
        } else {
            statBaseActive = statTestHost;
        }
    }

    public static final String uploadChatPicUrl = httpsScheme + apiV1Base + "uploadchatpic.php";
    public static final String picChatSingleUrl = httpsScheme + apiV1Base + "picchatsinglev2.php";
    public static final String fbSingleChatUrl = httpsScheme + apiV1Base + "fbsinglechat.php";
    public static final String chatScreenshotUrl = httpsScheme + apiV1Base + "chatscreenshot.php";
    public static final String myFriendUrl = httpsScheme + apiV1Base + "myfriend.php";
    public static final String setUserInfoUrl = httpsScheme + apiV1Base + "setuserinfov2.php";
    public static final String updateFaceIdUrl = httpsScheme + apiV1Base + "updatefaceid.php";
    public static final String androidConfigUrl = httpsScheme + apiV1Base + "androidconfig";
    public static final String checkConfigUrl = httpsScheme + apiV1Base + "checkconfig.php";
    public static final String globalConfigUrl = httpsScheme + apiV1Base + "globalconfig";
    public static final String selfDefUploadUrl = httpsScheme + apiV1Base + "selfdefupload.php";
    public static final String wordChatSingleUrl = httpsScheme + apiV1Base + "wordchatsingle.php";
    public static final String onlineIndexUrl = httpsScheme + apiV1Base + "onlineindex.php";
    public static final String changeStickerUrl = httpsScheme + apiV1Base + "getchangesticker.php";
    public static final String uploadVideoUrl = httpsScheme + apiV1Base + "uploadvideo.php";
    public static final String videoChatSingleUrl = httpsScheme + apiV1Base + "videochatsingle.php";
    public static final String musicUrl = httpsScheme + apiV1Base + "music.php";
    public static final String  musicV2Url= httpsScheme + apiV1Base + "musicv2.php";
    public static final String watermarkUrl = httpsScheme + apiV1Base + "watermark.php";
    public static final String guestUploadTokenUrl = httpsScheme + apiV1Base + "guest/uploadtoken";
    public static final String uploadFigureUrl = httpsScheme + apiV1Base + "uploadfigure.php";
    /**
     * This URL uses devApiV1Base, which follows the prefix only for dev or newtest hosts;
     * otherwise it stays the default v1 base.
     */
    public static final String beautyFilterUrl = httpsScheme + devApiV1Base + "beautyfilter";
    public static final String complaintUrl = httpsScheme + apiV1Base + "complaint/inform";
    public static final String postureUrl = httpsScheme + apiV1Base + "posture";
    public static final String guestTtUploadAuthUrl = httpsScheme + apiV1Base + "guest/tt_upload_auth_v4";
    public static final String beautyFilterV2Url = httpsScheme + apiV2Base + "beautyfilter";
    /**
     * The feed host has no trailing slash, so the appended path starts with one.
     */
    public static final String userUpdateUrl = httpsScheme + feedActiveHost+ "/api/v1/user/update";
    public static final String homepageProfileUrl = httpsScheme + feedActiveHost+ "/api/v1/homepage/profile";
}
