/*
 * Reads an effect's share settings once, in the constructor, from its tag type and its tag-extra
 * JSON string, then answers queries from the parsed fields. Text, button text, link and image come
 * from optional "lv1" and "lv2" sub-objects, the channel number from lv1 only, and the kind checks
 * from the tag type, which setShareDisabled can override. The share URL is not read from JSON and
 * stays empty until setShareUrl is called. Static helpers test whether an effect is shareable and
 * mark it shared by rewriting its tag type.
 */
package com.garreza.plus.mc.preview.panel.module.effect;

import com.garreza.sweet.common.g.EffectInfo;
import com.garreza.sweet.sdk.utils.Logger2;

import org.json.JSONObject;

public class EffectsShareInfo {

    private static final String TAG = "EffectsShareInfo";

    private static final int SHARE_KIND_1 = 1;
    private static final int SHARE_KIND_2 = 2;
    private static final int SHARE_KIND_3 = 3;
    private static final int SHARE_KIND_4 = 4;
    private static final int SHARE_KIND_5 = 5;

    private static final int CHANNEL_NONE = 0;
    private static final int CHANNEL_1 = 1;
    private static final int CHANNEL_2 = 2;
    private static final int CHANNEL_3 = 3;
    private static final int CHANNEL_4 = 4;
    private static final int CHANNEL_5 = 5;

    private static final String LV1_KEY = "lv1";
    private static final String LV2_KEY = "lv2";

    private static final String TEXT_KEY = "text";
    private static final String CHANNELS_KEY = "channels";
    private static final String IMAGE_KEY = "image";
    private static final String LINK_KEY = "link";
    private static final String TAG_TYPE_KEY = "tag_type";
    private static final String POPUP_FLAG_KEY = "popup_flag";
    private static final String QR_IMAGE_KEY = "qr_image";
    private static final String BUTTON_TEXT_KEY = "button_text";
    private static final String SHARE_TITLE_KEY = "share_title";
    private static final String SHARE_SUBTITLE_KEY = "share_subtitle";
    private static final String SHARE_ICON_KEY = "share_icon";

    private String mTitle;
    private String subtitle;
    private JSONObject lv1Json;
    private JSONObject lv2Json;
    private int kind;
    private boolean popupFlag = false;
    private String shareIcon;
    private String qrImage;
    private boolean shareDisabled = false;

    private String effectName = "";
    private String shareUrl = "";
    private String effectId = "";

    public EffectsShareInfo(EffectInfo effectInfo) {
        // Starting the strings at an empty value means title, subtitle and icon are empty rather
        // than null if parsing fails before they are read.
        String title = "";
        try {
            mTitle = title;
            subtitle = title;
            shareIcon = title;
            effectName = effectInfo.getName();
            // Appending to an empty string turns the numeric id into text.
            effectId = effectInfo.getEffectId() + "";
            // Invalid or missing JSON throws here, before kind is set, so kind stays 0 and every
            // kind check returns false, except that isKindThreeFlow still follows shareDisabled.
            JSONObject tagExtra = new JSONObject(effectInfo.getTagExtra());
            kind = effectInfo.tagType;
            popupFlag = tagExtra.optBoolean(POPUP_FLAG_KEY);
            // optString and optBoolean give an empty string or false for a missing key;
            // optJSONObject gives null, which the lv getters test.
            qrImage = tagExtra.optString(QR_IMAGE_KEY);
            shareIcon = tagExtra.optString(SHARE_ICON_KEY);
            mTitle = tagExtra.optString(SHARE_TITLE_KEY);
            subtitle = tagExtra.optString(SHARE_SUBTITLE_KEY);
            lv1Json = tagExtra.optJSONObject(LV1_KEY);
            lv2Json = tagExtra.optJSONObject(LV2_KEY);
        } catch (Exception e) {
            // The exception is logged and swallowed, so construction returns an object holding
            // whatever fields were set before the failure.
            Logger2.errorWithCause(TAG, "EffectsShareInfo()", e);
        }
    }

    public String getLv1Text() {
        // Returns null without an lv1 object and an empty string when the object lacks "text".
        return null != lv1Json ? unescapeNewlines(lv1Json.optString(TEXT_KEY)) : null;
    }

    public String getLv2Text() {
        return null != lv2Json ? unescapeNewlines(lv2Json.optString(TEXT_KEY)) : null;
    }

    public String getLv1ButtonText() {
        return null != lv1Json ? lv1Json.optString(BUTTON_TEXT_KEY) : null;
    }

    public String getLv2ButtonText() {
        return null != lv2Json ? lv2Json.optString(BUTTON_TEXT_KEY) : null;
    }

    public String getQrImage() {
        return qrImage;
    }

    public static boolean isShareable(EffectInfo item) {
        if (null == item) return false;
        // Kinds 2 to 5 count as shareable; 1, the value markShared writes, does not, so a marked
        // effect stops being shareable.
        return item.tagType == 2 || item.tagType == 3 || item.tagType == 4 || item.tagType == 5;
    }

    // Without an lv1 object the channel counts as none.
    public boolean isChannelNone() {
        if (null != lv1Json) {
            // optInt falls back to CHANNEL_NONE when "channels" is missing or not a number, so
            // each check below matches only when the value reads as its own number.
            int channels = lv1Json.optInt(CHANNELS_KEY, CHANNEL_NONE);
            return channels == CHANNEL_NONE;
        } else {
            return true;
        }
    }

    public boolean isChannelOne() {
        if (null != lv1Json) {
            int channels = lv1Json.optInt(CHANNELS_KEY, CHANNEL_NONE);
            return channels == CHANNEL_1;
        } else {
            return false;
        }
    }

    public boolean isChannelTwo() {
        if (null != lv1Json) {
            int channels = lv1Json.optInt(CHANNELS_KEY, CHANNEL_NONE);
            return channels == CHANNEL_2;
        } else {
            return false;
        }
    }

    public boolean isChannelThree() {
        if (null != lv1Json) {
            int channels = lv1Json.optInt(CHANNELS_KEY, CHANNEL_NONE);
            return channels == CHANNEL_3;
        } else {
            return false;
        }
    }

    public boolean isChannelFive() {
        if (null != lv1Json) {
            int channels = lv1Json.optInt(CHANNELS_KEY, CHANNEL_NONE);
            return channels == CHANNEL_5;
        } else {
            return false;
        }
    }

    public boolean isChannelFour() {
        if (null != lv1Json) {
            int channels = lv1Json.optInt(CHANNELS_KEY, CHANNEL_NONE);
            return channels == CHANNEL_4;
        } else {
            return false;
        }
    }

    public boolean isPopupFlag() {
        return popupFlag;
    }

    public String getLv1Link() {
        return null != lv1Json ? lv1Json.optString(LINK_KEY) : null;
    }

    public String getLv2Link() {
        return null != lv2Json ? lv2Json.optString(LINK_KEY) : null;
    }

    public String getLv2Image() {
        return null != lv2Json ? lv2Json.optString(IMAGE_KEY) : null;
    }

    public String getLv1Image() {
        return null != lv1Json ? lv1Json.optString(IMAGE_KEY) : null;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public boolean isKindTwoEnabled() {
        // Disabling share overrides the kind here and in isKindThreeFlow.
        if (shareDisabled) return false;
        return kind == SHARE_KIND_2;
    }

    public boolean isKindThreeFlow() {
        // Example: kind 2 with share disabled returns true here and false from isKindTwoEnabled;
        // kind 4 with share disabled returns false.
        if (shareDisabled && !isKindFour()) return true;
        return kind == SHARE_KIND_3;
    }

    public boolean isKindFive() {
        return kind == SHARE_KIND_5;
    }

    public boolean isKindFour() {
        return kind == SHARE_KIND_4;
    }

    public static void markShared(EffectInfo effectInfo) {
        if (null != effectInfo) {
            // Only the EffectInfo is changed; an EffectsShareInfo already built from it keeps its
            // own kind.
            effectInfo.setTagType(SHARE_KIND_1);
        }
    }

    public void setShareDisabled(boolean shareDisabled) {
        this.shareDisabled = shareDisabled;
    }

    public String getEffectName() {
        return effectName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getEffectId() {
        return effectId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String unescapeNewlines(String origin) {
        // Turns each two-character backslash-and-n sequence into a real line break, so a,
        // backslash, n, b becomes a, newline, b; null passes through.
        return origin != null ? origin.replace("\\n", "\n") : origin;
    }
}
