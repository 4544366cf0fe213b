/*
 * Models one contact row as column names, one bit flag per column and one field per column. Every
 * setter ORs its column's flag into dirtyFlags, so the object records which columns have been
 * assigned since construction. toContentValues turns exactly those columns into a ContentValues
 * for an insert or update, and toContentValuesFor does the same for any chosen flag mask.
 * readFromCursor fills all fields through the setters, so an object loaded from a cursor has every
 * flag set. getDisplayName and matchesKeyword read the name fields for display and search.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.lm.components.utils.ParseUtils;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    public static final int INVALID_ID = -1;

    public static final String COLUMN_CONTACTS_ID = "contactsId";

    //联系人uid
    public static final String COLUMN_UID = "uid";
    //联系人faceId
    public static final String COLUMN_FACE_ID = "faceId";
    //联系人昵称
    public static final String COLUMN_NICKNAME = "nickname";
    //联系人备注名
    public static final String COLUMN_REMARK_NAME = "remarkname";
    //联系人头像URL
    public static final String COLUMN_AVATAR_URL = "avatarUrl";
    //联系人性别
    public static final String COLUMN_SEX = "sex";
    //联系人等级
    public static final String COLUMN_LEVEL = "level";
    //联系人所在国家
    public static final String COLUMN_REGION_COUNTRY = "regionCountry";
    //联系人所在省份
    public static final String COLUMN_REGION_PROVINCE = "regionProvince";
    //联系人所在城市
    public static final String COLUMN_REGION_CITY = "regionCity";
    //联系人签名
    public static final String COLUMN_SIGN = "sign";
    //联系人发送score
    public static final String COLUMN_SEND_SCORE = "sendscore";
    //联系人接收score
    public static final String COLUMN_RECV_SCORE = "recvscore";
    public static final String COLUMN_BEST_FRIEND = "bestfriend";
    public static final String COLUMN_CHAT_VERSION = "chatversion";

    /**
     * Each flag is a distinct single bit from 0x1 to 0x4000, so several columns combine in one
     * int; for example FLAG_UID | FLAG_NICKNAME is 0x5.
     */
    public static final int FLAG_UID = 0x1;
    public static final int FLAG_FACE_ID = 0x2;
    public static final int FLAG_NICKNAME = 0x4;
    public static final int FLAG_REMARK_NAME = 0x8;
    public static final int FLAG_AVATAR_URL = 0x10;
    public static final int FLAG_SEX = 0x20;
    public static final int FLAG_LEVEL = 0x40;
    public static final int FLAG_REGION_COUNTRY = 0x80;
    public static final int FLAG_REGION_PROVINCE = 0x100;
    public static final int FLAG_REGION_CITY = 0x200;
    public static final int FLAG_SIGN = 0x400;
    public static final int FLAG_SEND_SCORE = 0x800;
    public static final int FLAG_RECV_SCORE = 0x1000;
    public static final int FLAG_BEST_FRIEND = 0x2000;
    public static final int FLAG_CHAT_VERSION = 0x4000;

    String mUid;
    String faceId;
    String mNickname;
    String remarkName;
    String avatarUrl;
    String regionCountry;
    String regionProvince;
    String regionCity;
    String sign;

    /**
     * Sex, level and the scores are plain ints, so a value that was never set reads back as 0 and
     * is written only when its flag is set.
     */
    int sex;
    int mLevel;
    int sendScore;
    int recvScore;
    String bestFriend;
    /**
     * Bitmask of the FLAG_ values whose setter has been called; setters only add bits and nothing
     * in this class clears them.
     */
    int dirtyFlags;
    int chatVersion;

    public ContactsInfo() {
    }

    /**
     * Copies every field including dirtyFlags, so the copy writes the same columns as its source.
     */
    public ContactsInfo(ContactsInfo contactsInfo) {
        this.mUid = contactsInfo.mUid;
        this.faceId = contactsInfo.faceId;
        this.mNickname = contactsInfo.mNickname;
        this.remarkName = contactsInfo.remarkName;
        this.avatarUrl = contactsInfo.avatarUrl;
        this.regionCountry = contactsInfo.regionCountry;
        this.regionProvince = contactsInfo.regionProvince;
        this.regionCity = contactsInfo.regionCity;
        this.sign = contactsInfo.sign;
        this.sex = contactsInfo.sex;
        this.mLevel = contactsInfo.mLevel;
        this.sendScore = contactsInfo.sendScore;
        this.recvScore = contactsInfo.recvScore;
        this.bestFriend = contactsInfo.bestFriend;
        this.dirtyFlags = contactsInfo.dirtyFlags;
        this.chatVersion = contactsInfo.chatVersion;
    }

    /**
     * Reads each column by name through its setter, which also sets all fifteen dirty bits. Any
     * exception thrown while reading is wrapped in CursorConvertException with the original as its
     * cause.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setUid(cursor.getString(cursor.getColumnIndex(COLUMN_UID)));
            setFaceId(cursor.getString(cursor.getColumnIndex(COLUMN_FACE_ID)));
            setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
            setRemarkName(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK_NAME)));
            setAvatarUrl(cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR_URL)));
            setSex(cursor.getInt(cursor.getColumnIndex(COLUMN_SEX)));
            setLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_LEVEL)));
            setSign(cursor.getString(cursor.getColumnIndex(COLUMN_SIGN)));
            setRegionCountry(cursor.getString(cursor.getColumnIndex(COLUMN_REGION_COUNTRY)));
            setRegionProvince(cursor.getString(cursor.getColumnIndex(COLUMN_REGION_PROVINCE)));
            setRegionCity(cursor.getString(cursor.getColumnIndex(COLUMN_REGION_CITY)));
            setSendScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SEND_SCORE)));
            setRecvScore(cursor.getInt(cursor.getColumnIndex(COLUMN_RECV_SCORE)));
            setBestFriend(cursor.getString(cursor.getColumnIndex(COLUMN_BEST_FRIEND)));
            setChatVersion(cursor.getInt(cursor.getColumnIndex(COLUMN_CHAT_VERSION)));
        } catch (Exception e) {
            throw new CursorConvertException("ContactsInfo convert failed. ", e);
        }
    }

    /**
     * Writes only the columns assigned since construction; a freshly built object with no setter
     * calls yields an empty ContentValues.
     */
    public ContentValues toContentValues() {
        return toContentValuesFor(dirtyFlags);
    }

    /**
     * Adds one entry per flag bit set in flags, taking the value from the getter. A bit test is
     * positive exactly when the bit is set, because every flag is a small positive power of two.
     * Example: flags 0x41 puts uid and level, and flags 0 gives an empty ContentValues. Null
     * strings are put as null rather than skipped.
     */
    public ContentValues toContentValuesFor(int flags) {
        ContentValues values = new ContentValues();
        if ((flags & FLAG_UID) > 0) {
            values.put(COLUMN_UID, getUid());
        }

        if ((flags & FLAG_FACE_ID) > 0) {
            values.put(COLUMN_FACE_ID, getFaceId());
        }

        if ((flags & FLAG_NICKNAME) > 0) {
            values.put(COLUMN_NICKNAME, getNickname());
        }
        if ((flags & FLAG_REMARK_NAME) > 0) {
            values.put(COLUMN_REMARK_NAME, getRemarkName());
        }
        if ((flags & FLAG_AVATAR_URL) > 0) {
            values.put(COLUMN_AVATAR_URL, getAvatarUrl());
        }
        if ((flags & FLAG_SEX) > 0) {
            values.put(COLUMN_SEX, getSex());
        }
        if ((flags & FLAG_LEVEL) > 0) {
            values.put(COLUMN_LEVEL, getLevel());
        }
        if ((flags & FLAG_REGION_COUNTRY) > 0) {
            values.put(COLUMN_REGION_COUNTRY, getRegionCountry());
        }
        if ((flags & FLAG_REGION_PROVINCE) > 0) {
            values.put(COLUMN_REGION_PROVINCE, getRegionProvince());
        }
        if ((flags & FLAG_REGION_CITY) > 0) {
            values.put(COLUMN_REGION_CITY, getRegionCity());
        }
        if ((flags & FLAG_SIGN) > 0) {
            values.put(COLUMN_SIGN, getSign());
        }
        if ((flags & FLAG_SEND_SCORE) > 0) {
            values.put(COLUMN_SEND_SCORE, getSendScore());
        }
        if ((flags & FLAG_RECV_SCORE) > 0) {
            values.put(COLUMN_RECV_SCORE, getRecvScore());
        }
        if ((flags & FLAG_BEST_FRIEND) > 0) {
            values.put(COLUMN_BEST_FRIEND, getBestFriend());
        }
        if ((flags & FLAG_CHAT_VERSION) > 0) {
            values.put(COLUMN_CHAT_VERSION, getChatVersion());
        }
        return values;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Like every setter here, marks its column dirty even when the new value equals the old one.
     */
    public void setUid(String uid) {
        dirtyFlags |= FLAG_UID;
        mUid = uid;
    }

    public int getChatVersion() {
        return chatVersion;
    }

    public void setChatVersion(int chatVersion) {
        dirtyFlags |= FLAG_CHAT_VERSION;
        this.chatVersion = chatVersion;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        dirtyFlags |= FLAG_FACE_ID;
        this.faceId = faceId;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        dirtyFlags |= FLAG_NICKNAME;
        mNickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        dirtyFlags |= FLAG_REMARK_NAME;
        this.remarkName = remarkName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        dirtyFlags |= FLAG_AVATAR_URL;
        this.avatarUrl = avatarUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        dirtyFlags |= FLAG_SEX;
        this.sex = sex;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        dirtyFlags |= FLAG_LEVEL;
        mLevel = level;
    }

    public String getRegionCountry() {
        return regionCountry;
    }

    public void setRegionCountry(String regionCountry) {
        dirtyFlags |= FLAG_REGION_COUNTRY;
        this.regionCountry = regionCountry;
    }

    public String getRegionProvince() {
        return regionProvince;
    }

    public void setRegionProvince(String regionProvince) {
        dirtyFlags |= FLAG_REGION_PROVINCE;
        this.regionProvince = regionProvince;
    }

    public String getRegionCity() {
        return regionCity;
    }

    public void setRegionCity(String regionCity) {
        dirtyFlags |= FLAG_REGION_CITY;
        this.regionCity = regionCity;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        dirtyFlags |= FLAG_SIGN;
        this.sign = sign;
    }

    public int getSendScore() {
        return sendScore;
    }

    public void setSendScore(int sendScore) {
        dirtyFlags |= FLAG_SEND_SCORE;
        this.sendScore = sendScore;
    }

    public int getRecvScore() {
        return recvScore;
    }

    public void setRecvScore(int recvScore) {
        dirtyFlags |= FLAG_RECV_SCORE;
        this.recvScore = recvScore;
    }

    public String getBestFriend() {
        return bestFriend;
    }

    public void setBestFriend(String bestFriend) {
        dirtyFlags |= FLAG_BEST_FRIEND;
        this.bestFriend = bestFriend;
    }

    // 优先备注名，其次昵称，最后faceId
    public String getDisplayName() {
        // The nickname-or-faceId choice is made first and then overridden by a non-empty remark
        // name. Trace: remark "", nickname "Ann", faceId "f7" gives "Ann"; with remark "Boss" it
        // gives "Boss"; with remark and nickname both empty it gives "f7".
        String name = !ParseUtils.isEmpty(mNickname) ? mNickname : faceId;
        name = !ParseUtils.isEmpty(remarkName) ? remarkName : name;
        return ParseUtils.safeString(name);
    }

    public boolean matchesKeyword(String keyword) {
        // The keyword is lowercased once and each name field is lowercased before the substring
        // test, so matching ignores case; a null keyword throws here. Example: keyword "AN"
        // matches nickname "Joanna".
        keyword = keyword.toLowerCase();

        // Null or empty fields are skipped. The first of faceId, nickname and remark name that
        // contains the keyword returns true.
        if (!ParseUtils.isEmpty(faceId) && faceId.toLowerCase().contains(keyword)) {
            return true;
        }

        if (!ParseUtils.isEmpty(mNickname) && mNickname.toLowerCase().contains(keyword)) {
            return true;
        }

        if (!ParseUtils.isEmpty(remarkName) && remarkName.toLowerCase().contains(keyword)) {
            return true;
        }

        return false;
    }

    public int getDirtyFlags() {
        return dirtyFlags;
    }
}
