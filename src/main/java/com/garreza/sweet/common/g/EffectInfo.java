/*
 * Holds one effect record and converts it between three forms: fastjson-bound JSON fields, a row
 * read from an Android Cursor, and ContentValues for writing back. Each setter ORs one
 * power-of-two bit into bitMask, and toContentValues() emits only the columns whose bits are set,
 * so an update carries just the fields changed since the mask was last cleared. readFromCursor,
 * both copy paths and direct writes to the public fields skip the setters and leave the mask
 * unchanged. A caller that wants each update to carry only new changes must call clearBitMask
 * after building the values.
 */
package com.garreza.sweet.common.g;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.lm.components.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EffectInfo {
    static final public int VALUE_1 = 1;
    static final public int VALUE_2 = 0x1;
    static final public int VALUE_3 = 0x2;
    static final public int VALUE_4 = 0x3;
    static final public int VALUE_5 = 0x0;
    static final public int VALUE_6 = 0x1;
    static final public int VALUE_7 = 0x1;
    static final public int VALUE_8 = 0x2;
    static final public int VALUE_9 = 0x3;
    static final public int VALUE_10 = 0x4;
    static final public int VALUE_11 = 0x5;
    static final public int VALUE_12 = 0x6;
    static final public int VALUE_13 = 0x7;
    static final public int VALUE_14 = 0x8;
    static final public int VALUE_15 = 0x9;
    static final public int VALUE_16 = 0xA;
    static final public int VALUE_17 = 0xB;
    static final public int VALUE_18 = 0xC;
    static final public int VALUE_19 = 0xE;
    static final public int VALUE_20 = 0xF;
    static final public int VALUE_21 = 0x12;
    static final public int VALUE_22 = 0x14;
    /**
     * These column-name strings equal the literal keys used in readFromCursor and toContentValues,
     * which spell the names out again instead of reading these constants, so renaming a column
     * means changing both places.
     */
    static final public String COLUMN_ID = "id";
    static final public String COLUMN_NAME = "name";
    static final public String COLUMN_DISPLAY_NAME = "display_name";
    static final public String COLUMN_VERSION = "version";
    static final public String COLUMN_TYPE = "type";
    static final public String COLUMN_ZIP_URL = "zip_url";
    static final public String COLUMN_DOWNLOADED = "downloaded";
    static final public String COLUMN_ICON = "icon";
    static final public String COLUMN_CLICK_ICON = "click_icon";
    static final public String COLUMN_ONLINE_TIME = "online_time";
    static final public String COLUMN_USE_TIME = "use_time";
    static final public String COLUMN_AUTO_DOWN = "auto_down";
    static final public String COLUMN_SHARE_TEXT = "share_text";
    static final public String COLUMN_USE_STATUS = "use_status";
    static final public String COLUMN_UNZIP_URL = "unzip_url";
    static final public String COLUMN_META = "meta";
    static final public String COLUMN_MD5 = "md5";
    static final public String COLUMN_GROUP_LIST = "group_list";
    static final public String COLUMN_DOWNLOAD_TIME = "download_time";
    static final public String COLUMN_TAG_TYPE = "tag_type";
    static final public String COLUMN_TAG_LINK = "tag_link";
    static final public String COLUMN_TAG_EXTRA = "tag_extra";
    static final public String COLUMN_IS_NEW = "is_new";
    static final public String COLUMN_EFFECT_TYPE = "effect_type";
    static final public String COLUMN_CYCLIC_COUNT = "cyclic_count";
    static final public String COLUMN_AUTO_UPDATE = "auto_update";
    /**
     * Each FLAG_BIT_n is 1 shifted left by n and has the same value as the literal a setter ORs
     * into bitMask; for example FLAG_BIT_14 is 0x4000, or 16384, the bit setName sets and
     * toContentValues checks before writing the name column.
     */
    static final public int FLAG_BIT_0 = 0x1;
    static final public int FLAG_BIT_1 = 0x2;
    static final public int FLAG_BIT_2 = 0x4;
    static final public int FLAG_BIT_3 = 0x8;
    static final public int FLAG_BIT_4 = 0x10;
    static final public int FLAG_BIT_5 = 0x20;
    static final public int FLAG_BIT_6 = 0x40;
    static final public int FLAG_BIT_7 = 0x80;
    static final public int STATUS_CODE_1001 = 1001;
    static final public int STATUS_CODE_1002 = 1002;
    static final public int STATUS_CODE_1003 = 1003;
    static final public int STATE_NONE = 0x0;
    static final public int STATE_ONE = 0x1;
    static final public int STATE_TWO = 0x2;
    static final public int STATE_TWO_ALT = 0x2;
    static final public int STATE_THREE = 0x3;
    static final public int STATE_FOUR = 0x4;
    static final public int STATE_FIVE = 0x5;
    static final public int FLAG_BIT_8 = 0x100;
    static final public int FLAG_BIT_9 = 0x200;
    static final public int FLAG_BIT_10 = 0x400;
    static final public int FLAG_BIT_11 = 0x800;
    static final public int FLAG_BIT_12 = 0x1000;
    static final public String COLUMN_UPDATE_FAIL_TIME = "update_fail_time";
    static final public String COLUMN_UPDATE_VERSION = "update_version";
    static final public String COLUMN_VOLUME_CONTROL = "volume_control";
    static final public String COLUMN_PANEL_TIPS = "panel_tips";
    static final public String COLUMN_NODE_TYPE = "node_type";
    static final public String COLUMN_RECOMMEND_IDS = "recommend_ids";
    static final public String COLUMN_IS_MIX = "is_mix";
    static final public String COLUMN_IS_TOUCHABLE = "is_touchable";
    static final public String COLUMN_IS_FILTERABLE = "is_filterable";
    static final public String COLUMN_IS_VOICE_CHANGE = "is_voice_change";
    static final public String COLUMN_IS_USER_FRONT_CAMERA = "field_is_user_front_camera";
    static final public String COLUMN_FACE_MODE_ICON = "field_face_mode_icon";
    static final public String COLUMN_IS_GAME = "field_is_game";
    static final public int FLAG_BIT_13 = 0x2000;
    static final public int FLAG_BIT_14 = 0x4000;
    static final public int FLAG_BIT_15 = 0x8000;
    static final public int FLAG_BIT_16 = 0x10000;
    static final public int FLAG_BIT_17 = 0x20000;
    static final public int FLAG_BIT_18 = 0x40000;
    static final public int FLAG_BIT_19 = 0x80000;
    static final public int FLAG_BIT_20 = 0x100000;
    static final public int FLAG_BIT_21 = 0x200000;
    static final public int FLAG_BIT_22 = 0x400000;
    static final public int FLAG_BIT_23 = 0x800000;
    static final public int FLAG_BIT_24 = 0x1000000;
    static final public int FLAG_BIT_25 = 0x2000000;
    static final public int FLAG_BIT_26 = 0x4000000;
    static final public int FLAG_BIT_27 = 0x8000000;
    static final public int FLAG_BIT_28 = 0x10000000;
    static final public int FLAG_BIT_29 = 0x20000000;
    static final public int FLAG_BIT_30 = 0x40000000;
    /**
     * From bit 31 up the flags are declared long: 0x80000000 does not fit a positive int, and as
     * an int literal it would be Integer.MIN_VALUE, which sign-extends and sets all upper 32 bits
     * when ORed into a long mask.
     */
    static final public long FLAG_BIT_31 = 0x80000000L;
    static final public long FLAG_BIT_32 = 0x100000000L;
    static final public long FLAG_BIT_33 = 0x200000000L;
    static final public long FLAG_BIT_34 = 0x400000000L;
    static final public long FLAG_BIT_35 = 0x800000000L;
    static final public long FLAG_BIT_38 = 0x4000000000L;
    static final public long FLAG_BIT_36 = 0x1000000000L;
    static final public long FLAG_BIT_37 = 0x2000000000L;
    /**
     * Nine hex F digits give 36 set bits, so ANDing with this keeps bits 0 through 35, which cover
     * the columns from id up to is_filterable; the bits for field_face_mode_icon, field_is_game
     * and field_is_user_front_camera (36 to 38) fall outside it.
     */
    static final public long FLAG_MASK_36_BITS = 0xFFFFFFFFFL;
    static final public long NO_SENTINEL_VALUE = -413;
    static final public long DEFAULT_ZERO = 0L;
    
    /**
     * The JSONField names are the keys fastjson reads and writes; several differ from the database
     * columns, such as url for zip_url, icon_selected for click_icon, auto_download for auto_down
     * and publish_time for online_time, so the JSON and column mappings must be kept apart.
     */
    @JSONField(name = "id")
    public Long effectId;
    /**
     * Starts as an empty list; readFromCursor replaces it with the list parsed from the group_list
     * JSON text, and both copy paths share the source object's list instance instead of
     * duplicating it.
     */
    private List<Long> groupList = new ArrayList<>();
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "display_name")
    public String displayName;
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "url")
    public String zipUrl;
    @JSONField(name = "icon")
    public String iconUrl;
    @JSONField(name = "icon_selected")
    public String clickIcon;
    @JSONField(name = "auto_download")
    public boolean autoDown;
    @JSONField(name = "share_text")
    public String shareText;
    @JSONField(name = "publish_time")
    public Long onlineTime;
    /**
     * Starts at STATE_NONE (0); it is persisted under the downloaded column, not under a column
     * named after the field.
     */
    private int downloadStatus = STATE_NONE;
    @JSONField(name = "meta")
    public String meta;
    @JSONField(name = "md5")
    public String md5;
    @JSONField(name = "tag_type")
    public int tagType;
    @JSONField(name = "tag_extra")
    public String tagExtra;
    @JSONField(name = "tag_link")
    public String tagLink;
    /**
     * The private fields below have no JSON annotation and change only through their setters,
     * readFromCursor or the two copy paths.
     */
    private int useStatus;
    private int isNew;
    private String unzipUrl;
    private long useTime;
    private int effectType;
    private long downloadTime;
    // Set bits mark the fields changed through setters; toContentValues() writes only those columns.
    private long bitMask = 0L;
    private int cyclicCount;
    private int updateFailTime;
    private int autoUpdate;
    private long updateVersion;
    private int volumeControl;
    private String panelTips;
    @JSONField(name = "node_type")
    public int nodeType;
    @JSONField(name = "recommend_ids")
    public List<Long> recommendIds = null;
    public boolean flagged = false;
    private int isMix;
    private int isTouchable;
    private int isVoiceChange;
    private int isUserFrontCamera;
    private int faceModeIcon;
    private int isGame;
    /**
     * Defaults to -1 and keeps that value after readFromCursor when the is_filterable column is
     * SQL NULL, because the read is skipped in that case; copies carry the -1 along.
     */
    private int isFilterable = -1;
    /**
     * -1 means not yet resolved; getDetailType replaces it from the meta JSON on the first
     * successful parse.
     */
    private int detailType = -1;
    /**
     * Sets the cached value without touching bitMask, and toContentValues has no column for it, so
     * it lives only in memory and in the two copy paths.
     */
    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    /**
     * Resolves lazily: while the cache is -1 and meta is non-empty it parses meta as a JSONObject
     * and takes detail_type through optInt, which yields 0 when the key is absent. For meta
     * {"detail_type":3} the first call stores and returns 3; for {} it stores 0, and later calls
     * return the cache without reparsing. If parsing throws, the stack trace is printed, the value
     * stays -1 and the next call tries again. Once a value is cached, a later setMeta does not
     * reset it.
     */
    public int getDetailType() {
        if(detailType == -1 && !ParseUtils.isEmpty(getMeta())) {
            try {
                detailType = new JSONObject(getMeta()).optInt("detail_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return detailType;
    }

    /**
     * Sets downloadStatus to STATE_NONE again, matching its initializer, and leaves bitMask at 0,
     * so toContentValues() on a new instance writes nothing until a setter runs.
     */
    public EffectInfo() {
        downloadStatus = STATE_NONE;
    }

    /**
     * Copies all 39 persisted fields plus detailType from another instance, mostly through its
     * getters. bitMask is not copied and stays 0, so toContentValues() on the copy returns empty
     * values until setters are called. groupList and recommendIds end up as the same list objects
     * as in the source, so changing one list's contents shows in both. getEffectId unboxes, so the
     * source needs a non-null effectId or this throws NullPointerException.
     */
    public EffectInfo(EffectInfo effectInfo) {
        effectId = effectInfo.getEffectId();
        groupList = effectInfo.getGroupList();
        name = effectInfo.getName();
        version = effectInfo.getVersion();
        downloadStatus = effectInfo.getDownloadStatus();
        unzipUrl = effectInfo.getUnzipPath();
        zipUrl = effectInfo.getZipUrl();
        iconUrl = effectInfo.getIcon();
        useTime = effectInfo.getUseTime();
        clickIcon = effectInfo.getClickIcon();
        autoDown = effectInfo.isAutoDown();
        shareText = effectInfo.getShareText();
        onlineTime = effectInfo.getOnlineTime();
        meta = effectInfo.getMeta();
        displayName = effectInfo.getDisplayName();
        type = effectInfo.getType();
        md5 = effectInfo.getMd5();
        isNew = effectInfo.getIsNew();
        useStatus = effectInfo.getUseStatus();
        effectType = effectInfo.getEffectType();
        downloadTime = effectInfo.getDownloadTime();
        tagType = effectInfo.getTagType();
        tagExtra = effectInfo.getTagExtra();
        tagLink = effectInfo.getTagLink();
        cyclicCount = effectInfo.getCyclicCount();
        updateFailTime = effectInfo.getUpdateFailTime();
        autoUpdate = effectInfo.getAutoUpdate();
        updateVersion = effectInfo.getUpdateVersion();
        volumeControl = effectInfo.getVolumeControl();
        isMix = effectInfo.getIsMix();
        panelTips = effectInfo.getPanelTips();
        nodeType = effectInfo.getNodeType();
        recommendIds = effectInfo.getRecommendIds();
        isTouchable = effectInfo.getIsTouchable();
        isFilterable = effectInfo.getIsFilterable();
        isVoiceChange = effectInfo.getIsVoiceChange();
        isUserFrontCamera = effectInfo.getIsUserFrontCamera();
        faceModeIcon = effectInfo.getFaceModeIcon();
        isGame = effectInfo.getIsGame();
        detailType = effectInfo.detailType;
    }

    /**
     * Overwrites this instance's fields with another's, field for field like the copy constructor,
     * but leaves this instance's own bitMask untouched; the copied values are therefore not marked
     * as changed, and bits set earlier still decide which columns toContentValues() writes. The
     * two lists are shared, not duplicated.
     */
    public void copyFrom(EffectInfo effectInfo) {
        effectId = effectInfo.getEffectId();
        groupList = effectInfo.getGroupList();
        name = effectInfo.getName();
        version = effectInfo.getVersion();
        downloadStatus = effectInfo.getDownloadStatus();
        unzipUrl = effectInfo.getUnzipPath();
        zipUrl = effectInfo.getZipUrl();
        iconUrl = effectInfo.getIcon();
        useTime = effectInfo.getUseTime();
        clickIcon = effectInfo.getClickIcon();
        autoDown = effectInfo.isAutoDown();
        shareText = effectInfo.getShareText();
        onlineTime = effectInfo.getOnlineTime();
        meta = effectInfo.getMeta();
        displayName = effectInfo.getDisplayName();
        type = effectInfo.getType();
        md5 = effectInfo.getMd5();
        isNew = effectInfo.getIsNew();
        useStatus = effectInfo.getUseStatus();
        effectType = effectInfo.getEffectType();
        downloadTime = effectInfo.getDownloadTime();
        tagType = effectInfo.getTagType();
        tagExtra = effectInfo.getTagExtra();
        tagLink = effectInfo.getTagLink();
        cyclicCount = effectInfo.getCyclicCount();
        updateFailTime = effectInfo.getUpdateFailTime();
        autoUpdate = effectInfo.getAutoUpdate();
        updateVersion = effectInfo.getUpdateVersion();
        volumeControl = effectInfo.getVolumeControl();
        isMix = effectInfo.getIsMix();
        panelTips = effectInfo.getPanelTips();
        nodeType = effectInfo.getNodeType();
        recommendIds = effectInfo.getRecommendIds();
        isTouchable = effectInfo.getIsTouchable();
        isFilterable = effectInfo.getIsFilterable();
        isVoiceChange = effectInfo.getIsVoiceChange();
        isUserFrontCamera = effectInfo.getIsUserFrontCamera();
        faceModeIcon = effectInfo.getFaceModeIcon();
        isGame = effectInfo.getIsGame();
        detailType = effectInfo.detailType;
    }

    /**
     * Fills the fields from the cursor's current row, looking each column up by name, so the
     * cursor must already be positioned on a row. Fields are assigned directly instead of through
     * setters, so bitMask is left as it was and a row read this way is not marked as changed.
     * Fields read before a failure keep their new values.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            effectId = cursor.getLong(cursor.getColumnIndex("id"));
            version = cursor.getInt(cursor.getColumnIndex("version"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            downloadStatus = cursor.getInt(cursor.getColumnIndex("downloaded"));
            clickIcon = cursor.getString(cursor.getColumnIndex("click_icon"));
            iconUrl = cursor.getString(cursor.getColumnIndex("icon"));
            onlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
            zipUrl = cursor.getString(cursor.getColumnIndex("zip_url"));
            // Stored as an integer; only 1 reads as true, so 0 or any other value gives false.
            autoDown = (cursor.getInt(cursor.getColumnIndex("auto_down")) == 1);
            type = cursor.getInt(cursor.getColumnIndex("type"));
            meta = cursor.getString(cursor.getColumnIndex("meta"));
            displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            shareText = cursor.getString(cursor.getColumnIndex("share_text"));
            useStatus = cursor.getInt(cursor.getColumnIndex("use_status"));
            unzipUrl = cursor.getString(cursor.getColumnIndex("unzip_url"));
            useTime = cursor.getLong(cursor.getColumnIndex("use_time"));
            isNew = cursor.getInt(cursor.getColumnIndex("is_new"));
            md5 = cursor.getString(cursor.getColumnIndex("md5"));
            // group_list is stored as JSON array text, the same form toContentValues writes with
            // JSON.toJSONString, and is parsed back into a list of Long.
            groupList = JSON.parseArray(cursor.getString(cursor.getColumnIndex("group_list")), Long.class);
            downloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));
            effectType = cursor.getInt(cursor.getColumnIndex("effect_type"));
            tagType = cursor.getInt(cursor.getColumnIndex("tag_type"));
            tagExtra = cursor.getString(cursor.getColumnIndex("tag_extra"));
            tagLink = cursor.getString(cursor.getColumnIndex("tag_link"));
            cyclicCount = cursor.getInt(cursor.getColumnIndex("cyclic_count"));
            autoUpdate = cursor.getInt(cursor.getColumnIndex("auto_update"));
            updateFailTime = cursor.getInt(cursor.getColumnIndex("update_fail_time"));
            // update_version is read with getInt and widened to the long field, so a value read
            // back here is limited to the int range.
            updateVersion = cursor.getInt(cursor.getColumnIndex("update_version"));
            volumeControl = cursor.getInt(cursor.getColumnIndex("volume_control"));
            isMix = cursor.getInt(cursor.getColumnIndex("is_mix"));
            isTouchable = cursor.getInt(cursor.getColumnIndex("is_touchable"));
            // Checks for SQL NULL first so the field keeps its current value (-1 on a fresh
            // instance) instead of taking what getInt returns for a null column.
            if (!cursor.isNull(cursor.getColumnIndex("is_filterable")))
                isFilterable = cursor.getInt(cursor.getColumnIndex("is_filterable"));
            isVoiceChange = cursor.getInt(cursor.getColumnIndex("is_voice_change"));
            panelTips = cursor.getString(cursor.getColumnIndex("panel_tips"));
            nodeType = cursor.getInt(cursor.getColumnIndex("node_type"));
            isUserFrontCamera = cursor.getInt(cursor.getColumnIndex("field_is_user_front_camera"));
            faceModeIcon = cursor.getInt(cursor.getColumnIndex("field_face_mode_icon"));
            isGame = cursor.getInt(cursor.getColumnIndex("field_is_game"));
            recommendIds = JSON.parseArray(cursor.getString(cursor.getColumnIndex("recommend_ids")), Long.class);
        } catch (Exception e) {
            // Wraps any failure in one checked exception type for callers; only the message text
            // is carried over, not the original exception as its cause.
            throw new CursorConvertException("CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    /**
     * Writes only the columns changed through setters since the mask was last cleared or replaced;
     * it does not clear the mask, so calling it twice gives the same columns.
     */
    public ContentValues toContentValues() {
        return this.toContentValues(bitMask);
    }

    /**
     * Tests each column's bit in the given mask and puts that column only when the bit is set; the
     * > 0L test works because every tested constant is a positive long. Example: after setName and
     * setVersion on a fresh object the mask is 16384 | 4 = 16388, so the result holds exactly name
     * and version. Passing a mask of your own, such as 1L | 2L, writes id and type whatever the
     * instance's bitMask holds. The order of the checks does not matter, since ContentValues is
     * keyed by column name.
     */
    public ContentValues toContentValues(long bits) {
        ContentValues values = new ContentValues();
        if((bits & 1L) > 0L) {
            values.put("id", getEffectId());
        }
        if((bits & 4L) > 0L) {
            values.put("version", getVersion());
        }
        if((bits & 8L) > 0L) {
            values.put("zip_url", getZipUrl());
        }
        if((bits & 16L) > 0L) {
            values.put("downloaded", getDownloadStatus());
        }
        if((bits & 64L) > 0L) {
            values.put("use_status", getUseStatus());
        }
        if((bits & 2L) > 0L) {
            values.put("type", getType());
        }
        if((bits & 1024L) > 0L) {
            // Put as a Boolean; readFromCursor turns it back into a boolean by comparing the
            // stored integer with 1.
            values.put("auto_down", isAutoDown());
        }
        if((bits & 128L) > 0L) {
            values.put("icon", getIcon());
        }
        if((bits & 256L) > 0L) {
            values.put("click_icon", getClickIcon());
        }
        if((bits & 32L) > 0L) {
            values.put("display_name", getDisplayName());
        }
        if((bits & 8192L) > 0L) {
            values.put("md5", getMd5());
        }
        if((bits & 4096L) > 0L) {
            values.put("meta", getMeta());
        }
        if((bits & 512L) > 0L) {
            values.put("online_time", getOnlineTime());
        }
        if((bits & 2048L) > 0L) {
            values.put("share_text", getShareText());
        }
        if((bits & 16384L) > 0L) {
            values.put("name", getName());
        }
        if((bits & 32768L) > 0L) {
            values.put("unzip_url", getUnzipPath());
        }
        if((bits & 2097152L) > 0L) {
            values.put("download_time", getDownloadTime());
        }
        if((bits & 1048576L) > 0L) {
            values.put("effect_type", getEffectType());
        }
        if((bits & 131072L) > 0L) {
            values.put("use_time", getUseTime());
        }
        if((bits & 4194304L) > 0L) {
            values.put("tag_type", getTagType());
        }
        if((bits & 8388608L) > 0L) {
            values.put("tag_extra", getTagExtra());
        }
        if((bits & 65536L) > 0L) {
            values.put("is_new", getIsNew());
        }
        if((bits & 262144L) > 0L) {
            // Serialized to JSON array text with fastjson, the format readFromCursor parses back
            // with JSON.parseArray.
            values.put("group_list", JSON.toJSONString(getGroupList()));
        }
        if((bits & 16777216L) > 0L) {
            values.put("tag_link", getTagLink());
        }
        if((bits & 524288L) > 0L) {
            values.put("cyclic_count", getCyclicCount());
        }
        if((bits & 67108864L) > 0L) {
            values.put("update_fail_time", getUpdateFailTime());
        }
        if((bits & 33554432L) > 0L) {
            values.put("auto_update", getAutoUpdate());
        }
        if((bits & 134217728L) > 0L) {
            values.put("update_version", getUpdateVersion());
        }
        if((bits & 268435456L) > 0L) {
            values.put("volume_control", getVolumeControl());
        }
        if((bits & 4294967296L) > 0L) {
            values.put("is_mix", getIsMix());
        }
        if((bits & 34359738368L) > 0L) {
            values.put("is_filterable", getIsFilterable());
        }
        if((bits & 8589934592L) > 0L) {
            values.put("is_touchable", getIsTouchable());
        }
        if((bits & 17179869184L) > 0L) {
            values.put("is_voice_change", getIsVoiceChange());
        }
        if((bits & 274877906944L) > 0L) {
            values.put("field_is_user_front_camera", getIsUserFrontCamera());
        }
        if((bits & 68719476736L) > 0L) {
            values.put("field_face_mode_icon", getFaceModeIcon());
        }
        if((bits & 137438953472L) > 0L) {
            values.put("field_is_game", getIsGame());
        }
        if((bits & 536870912L) > 0L) {
            values.put("panel_tips", getPanelTips());
        }
        if((bits & 1073741824L) > 0L) {
            values.put("node_type", getNodeType());
        }
        if((bits & 2147483648L) > 0L) {
            // Bit 2^31, the first one beyond the positive int range; the list is stored as JSON
            // text like group_list.
            values.put("recommend_ids", JSON.toJSONString(getRecommendIds()));
        }
        return values;
    }

    /**
     * Returns a primitive, so the boxed effectId is unboxed here; while effectId is still null
     * this throws NullPointerException, which also applies to the copy paths and to
     * toContentValues with bit 1 set.
     */
    public long getEffectId() {
        return effectId;
    }

    /**
     * Bit value 1 marks the id column; every setter below follows this pattern of ORing its
     * column's bit before storing the value, so setting the same field twice leaves the mask
     * unchanged.
     */
    public void setEffectId(Long effectId) {
        this.bitMask |= 1L;
        this.effectId = effectId;
    }

    public List<Long> getGroupList() {
        return groupList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear in the group_list JSON
     * the next time values are built.
     */
    public void setGroupList(List<Long> groupList) {
        this.bitMask |= 262144L;
        this.groupList = groupList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.bitMask |= 16384L;
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.bitMask |= 4L;
        this.version = version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.bitMask |= 8L;
        this.zipUrl = zipUrl;
    }

    public String getIcon() {
        return iconUrl;
    }

    /**
     * Named icon but backs the iconUrl field, written to the icon column under bit 128.
     */
    public void setIcon(String icon) {
        this.bitMask |= 128L;
        this.iconUrl = icon;
    }

    public String getClickIcon() {
        return clickIcon;
    }

    public void setClickIcon(String clickIcon) {
        this.bitMask |= 256L;
        this.clickIcon = clickIcon;
    }

    public boolean isAutoDown() {
        return autoDown;
    }

    public void setAutoDown(boolean autoDown) {
        this.bitMask |= 1024L;
        this.autoDown = autoDown;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.bitMask |= 2048L;
        this.shareText = shareText;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(Long onlineTime) {
        this.bitMask |= 512L;
        this.onlineTime = onlineTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.bitMask |= 4096L;
        this.meta = meta;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.bitMask |= 32L;
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.bitMask |= 2L;
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.bitMask |= 8192L;
        this.md5 = md5;
    }

    public String getTagExtra() {
        return tagExtra;
    }

    public void setTagExtra(String tagExtra) {
        this.bitMask |= 8388608L;
        this.tagExtra = tagExtra;
    }

    public String getTagLink() {
        return tagLink;
    }

    public void setTagLink(String tagLink) {
        this.bitMask |= 16777216L;
        this.tagLink = tagLink;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.bitMask |= 4194304L;
        this.tagType = tagType;
    }

    /**
     * Bit 16 maps to the downloaded column, the same column readFromCursor reads this field from.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.bitMask |= 16L;
        this.downloadStatus = downloadStatus;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.bitMask |= 64L;
        this.useStatus = useStatus;
    }

    /**
     * The getter is getUnzipPath while the setter is setUnzipUrl; both use the unzipUrl field,
     * written to unzip_url under bit 32768.
     */
    public String getUnzipPath() {
        return unzipUrl;
    }

    public void setUnzipUrl(String unzipUrl) {
        this.bitMask |= 32768L;
        this.unzipUrl = unzipUrl;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.bitMask |= 65536L;
        this.isNew = isNew;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.bitMask |= 131072L;
        this.useTime = useTime;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.bitMask |= 1048576L;
        this.effectType = effectType;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.bitMask |= 2097152L;
        this.downloadTime = downloadTime;
    }

    /**
     * Exposes the pending-change mask, for example to keep it and later pass it to
     * toContentValues(long).
     */
    public long getBitMask() {
        return bitMask;
    }

    /**
     * Replaces the whole mask instead of ORing into it, so bits recorded by earlier setters are
     * dropped unless the new value includes them.
     */
    public void setBitMask(long bitMask) {
        this.bitMask = bitMask;
    }

    public int getCyclicCount() {
        return cyclicCount;
    }

    public void setCyclicCount(int cyclicCount) {
        this.bitMask |= 524288L;
        this.cyclicCount = cyclicCount;
    }

    public int getUpdateFailTime() {
        return updateFailTime;
    }

    public void setUpdateFailTime(int updateFailTime) {
        this.bitMask |= 67108864L;
        this.updateFailTime = updateFailTime;
    }

    public int getAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(int autoUpdate) {
        this.bitMask |= 33554432L;
        this.autoUpdate = autoUpdate;
    }

    public long getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(long updateVersion) {
        this.bitMask |= 134217728L;
        this.updateVersion = updateVersion;
    }

    public int getVolumeControl() {
        return volumeControl;
    }

    public void setVolumeControl(int volumeControl) {
        this.bitMask |= 268435456L;
        this.volumeControl = volumeControl;
    }

    public int getIsMix() {
        return isMix;
    }

    public int getIsTouchable() {
        return isTouchable;
    }

    public int getIsFilterable() {
        return isFilterable;
    }

    /**
     * From here on the bits lie above 31 (is_mix is 2^32 = 4294967296), so the literals need the L
     * suffix and the mask must stay a long; an int mask could not hold them.
     */
    public void setIsMix(int isMix) {
        this.bitMask |= 4294967296L;
        this.isMix = isMix;
    }

    public void setIsTouchable(int isTouchable) {
        this.bitMask |= 8589934592L;
        this.isTouchable = isTouchable;
    }

    public void setIsFilterable(int isFilterable) {
        this.bitMask |= 34359738368L;
        this.isFilterable = isFilterable;
    }

    public String getPanelTips() {
        return panelTips;
    }

    public void setPanelTips(String panelTips) {
        this.bitMask |= 536870912L;
        this.panelTips = panelTips;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.bitMask |= 1073741824L;
        this.nodeType = nodeType;
    }

    public List<Long> getRecommendIds() {
        return recommendIds;
    }

    public void setRecommendIds(List<Long> recommendIds) {
        this.bitMask |= 2147483648L;
        this.recommendIds = recommendIds;
    }

    public int getIsVoiceChange() {
        return isVoiceChange;
    }

    public void setIsVoiceChange(int isVoiceChange) {
        this.bitMask |= 17179869184L;
        this.isVoiceChange = isVoiceChange;
    }

    public int getIsUserFrontCamera() {
        return isUserFrontCamera;
    }

    public void setIsUserFrontCamera(int isUserFrontCamera) {
        // 2^38, the highest bit any setter uses; it maps to the field_is_user_front_camera column.
        this.bitMask |= 274877906944L;
        this.isUserFrontCamera = isUserFrontCamera;
    }

    public int getFaceModeIcon() {
        return faceModeIcon;
    }

    public void setFaceModeIcon(int faceModeIcon) {
        this.bitMask |= 68719476736L;
        this.faceModeIcon = faceModeIcon;
    }

    public int getIsGame() {
        return isGame;
    }

    public void setIsGame(int isGame) {
        this.bitMask |= 137438953472L;
        this.isGame = isGame;
    }

    /**
     * Resets the change record to 0, after which toContentValues() returns empty values until
     * another setter runs; field values are left as they are.
     */
    public void clearBitMask() {
        bitMask = 0L;
    }

    /**
     * Lists the persisted fields and the mask for logging, with some labels differing from the
     * field names (zipRelUrl, selIconUrl, autoLoad, onlineTs, isAutoUpdate,
     * userFrontFacingCamera); detailType and flagged are not included.
     */
    @Override
    public String toString() {
        return "EffectInfo{" +
                "effectId=" + effectId +
                ", displayName='" + displayName + '\'' +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", type=" + type +
                ", zipRelUrl='" + zipUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", selIconUrl='" + clickIcon + '\'' +
                ", autoLoad=" + autoDown +
                ", shareText='" + shareText + '\'' +
                ", onlineTs=" + onlineTime +
                ", meta='" + meta + '\'' +
                ", md5='" + md5 + '\'' +
                ", tagType=" + tagType +
                ", tagExtra='" + tagExtra + '\'' +
                ", tagLink='" + tagLink + '\'' +
                ", nodeType=" + nodeType +
                ", recommendIds=" + recommendIds +
                ", mBitMask=" + bitMask +
                ", groupList=" + groupList +
                ", downloadStatus=" + downloadStatus +
                ", useStatus=" + useStatus +
                ", isNew=" + isNew +
                ", unzipUrl='" + unzipUrl + '\'' +
                ", useTime=" + useTime +
                ", effectType=" + effectType +
                ", downloadTime=" + downloadTime +
                ", cyclicCount=" + cyclicCount +
                ", updateFailTime=" + updateFailTime +
                ", isAutoUpdate=" + autoUpdate +
                ", updateVersion=" + updateVersion +
                ", volumeControl=" + volumeControl +
                ", panelTips='" + panelTips + '\'' +
                ", isMix=" + isMix +
                ", isTouchable=" + isTouchable +
                ", isFilterable=" + isFilterable +
                ", isVoiceChange=" + isVoiceChange +
                ", userFrontFacingCamera=" + isUserFrontCamera +
                ", faceModeIcon=" + faceModeIcon +
                ", isGame=" + isGame +
                '}';
    }
}
