/*
 * Maps one login/profile row between an Android Cursor and ContentValues, tracking which fields
 * were assigned. Every setter ORs its own bit into updateFlags. toContentValues then emits only
 * the columns whose bits are set, which suits partial updates. readFromCursor fills the object
 * through those same setters, so a freshly read object marks every field as set.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class LoginInfo {
    final static String TAG = "LoginInfo";
    public static final String UID_COLUMN = "uid";
    public static final String NICKNAME_COLUMN = "nickname";
    public static final String SEX_COLUMN = "sex";

    /**
     * Each flag here and in the group further down is a distinct single bit. Together they cover
     * bits 0 through 16, so all seventeen OR to 0x1FFFF.
     */
    public static final int UID_FLAG = 0x10;
    public static final int NICKNAME_FLAG = 0x40;
    public static final int SEX_FLAG = 0x800;
    public static final int BLOCK_FRIEND_FLAG = 0x1000;
    public static final int INTRO_STATUS_FLAG = 0x2000;
    public static final int LIKE_COUNT_FLAG = 0x4000;
    public static final int MALE_LIKE_COUNT_FLAG = 0x8000;
    public static final int FEMALE_LIKE_COUNT_FLAG = 0x10000;
    public static final int LOGIN_TYPE_NONE = 0;
    public static final int LOGIN_TYPE_1 = 1;
    public static final int LOGIN_TYPE_2 = 2;
    public static final int LOGIN_TYPE_3 = 3;
    public static final int LOGIN_TYPE_4 = 4;

    public static final String LOGIN_TYPE_COLUMN = "logintype";
    public static final String FACE_UID_COLUMN = "faceuid";
    public static final String PHONE_COLUMN = "phone";
    public static final String COUNCIL_CODE_COLUMN = "councode";
    public static final String TOKEN_COLUMN = "token";
    public static final String FIGURE_URL_COLUMN = "figureurl";
    public static final String LOGIN_TIME_COLUMN = "logintime";
    public static final String INTRO_PIC_COLUMN = "intropic";
    public static final String INTRO_VIDEO_COLUMN = "introvideo";
    public static final String BLOCK_FRIEND_COLUMN = "blockfriend";
    public static final String INTRO_STATUS_COLUMN = "introStatus";
    public static final String LIKE_COUNT_COLUMN = "likeCount";
    public static final String MALE_LIKE_COUNT_COLUMN = "maleLikeCount";
    public static final String FEMALE_LIKE_COUNT_COLUMN = "femaleLikeCount";

    /**
     * 登录方式
     */
    int loginType = LOGIN_TYPE_NONE;

    /**
     * 标识符Id
     */
    String faceUid = null;

    /**
     * 手机号
     */
    String phone = null;

    /**
     * 国际电话区域码
     */
    String councilCode = "86";

    /**
     * 用户Id
     */
    String uid = null;

    /**
     * 标识票据
     */
    String token = null;

    /**
     * 昵称
     */
    String nickname = null;

    /**
     * 头像Url
     */
    String figureUrl = null;

    String introPic = null;

    String introVideo = null;

    int sex = 0;

    boolean blockFriend = false;

    int introStatus = 0;

    int likeCount = 0;

    int maleLikeCount = 0;

    int femaleLikeCount = 0;

    /**
     * 登录时间
     */
    long loginTime = 0;

    public static final int LOGIN_TYPE_FLAG = 0x1;
    public static final int FACE_UID_FLAG = 0x2;
    public static final int PHONE_FLAG = 0x4;
    public static final int COUNCIL_CODE_FLAG = 0x8;
    public static final int TOKEN_FLAG = 0x20;
    public static final int FIGURE_URL_FLAG = 0x80;
    public static final int LOGIN_TIME_FLAG = 0x100;
    public static final int INTRO_PIC_FLAG = 0x200;
    public static final int INTRO_VIDEO_FLAG = 0x400;

    /**
     * Only grows: setters OR bits in, and nothing in this class clears them, so the mask covers
     * every field set since construction.
     */
    int updateFlags = 0;

    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            // Reads every column through the setters, so afterwards updateFlags is 0x1FFFF and
            // toContentValues writes all seventeen columns.
            setLoginType(cursor.getInt(cursor.getColumnIndex(LOGIN_TYPE_COLUMN)));
            setFaceUid(cursor.getString(cursor.getColumnIndex(FACE_UID_COLUMN)));
            setPhone(cursor.getString(cursor.getColumnIndex(PHONE_COLUMN)));
            setCouncilCode(cursor.getString(cursor.getColumnIndex(COUNCIL_CODE_COLUMN)));
            setUid(cursor.getString(cursor.getColumnIndex(UID_COLUMN)));
            setToken(cursor.getString(cursor.getColumnIndex(TOKEN_COLUMN)));
            setNickname(cursor.getString(cursor.getColumnIndex(NICKNAME_COLUMN)));
            setFigureUrl(cursor.getString(cursor.getColumnIndex(FIGURE_URL_COLUMN)));
            setLoginTime(cursor.getLong(cursor.getColumnIndex(LOGIN_TIME_COLUMN)));
            setIntroPic(cursor.getString(cursor.getColumnIndex(INTRO_PIC_COLUMN)));
            setIntroVideo(cursor.getString(cursor.getColumnIndex(INTRO_VIDEO_COLUMN)));
            setSex(cursor.getInt(cursor.getColumnIndex(SEX_COLUMN)));
            // Only a stored 1 counts as true; 0, 2 or any other integer reads as false. This
            // mirrors the 1/0 written by toContentValuesByFlags.
            setBlockFriend(1 == cursor.getInt(cursor.getColumnIndex(BLOCK_FRIEND_COLUMN)));
            setIntroStatus(cursor.getInt(cursor.getColumnIndex(INTRO_STATUS_COLUMN)));
            setLikeCount(cursor.getInt(cursor.getColumnIndex(LIKE_COUNT_COLUMN)));
            setMaleLikeCount(cursor.getInt(cursor.getColumnIndex(MALE_LIKE_COUNT_COLUMN)));
            setFemaleLikeCount(cursor.getInt(cursor.getColumnIndex(FEMALE_LIKE_COUNT_COLUMN)));
        } catch (Exception e) {
            // A missing column makes getColumnIndex return -1 and the read throw, which ends here.
            // Fields read before the failing column keep their new values and flags.
            throw new CursorConvertException("convert failed", e);
        }
    }

    public ContentValues toContentValues() {
        // Writes only the fields whose setters were called; for example, after setUid and
        // setNickname alone the result holds just uid and nickname.
        return toContentValuesByFlags(updateFlags);
    }

    /**
     * Any mask can be passed, not only updateFlags. Bits that match no flag are ignored, and for
     * each bit that is set the current field value is written, even when it is still the default.
     */
    public ContentValues toContentValuesByFlags(int flags) {
        ContentValues cv = new ContentValues();
        // All flags are positive and below the sign bit, so testing the masked value with > 0 is
        // the same as testing != 0.
        if ((flags & LOGIN_TYPE_FLAG) > 0) {
            cv.put(LOGIN_TYPE_COLUMN, getLoginType());
        }
        if ((flags & FACE_UID_FLAG) > 0) {
            cv.put(FACE_UID_COLUMN, getFaceUid());
        }
        if ((flags & PHONE_FLAG) > 0) {
            cv.put(PHONE_COLUMN, getPhone());
        }
        if ((flags & COUNCIL_CODE_FLAG) > 0) {
            cv.put(COUNCIL_CODE_COLUMN, getCouncilCode());
        }
        if ((flags & UID_FLAG) > 0) {
            cv.put(UID_COLUMN, getUid());
        }
        if ((flags & TOKEN_FLAG) > 0) {
            cv.put(TOKEN_COLUMN, getToken());
        }
        if ((flags & NICKNAME_FLAG) > 0) {
            cv.put(NICKNAME_COLUMN, getNickname());
        }
        if ((flags & FIGURE_URL_FLAG) > 0) {
            cv.put(FIGURE_URL_COLUMN, getFigureUrl());
        }
        if ((flags & LOGIN_TIME_FLAG) > 0) {
            cv.put(LOGIN_TIME_COLUMN, getLoginTime());
        }
        if ((flags & INTRO_PIC_FLAG) > 0) {
            cv.put(INTRO_PIC_COLUMN, getIntroPic());
        }
        if ((flags & INTRO_VIDEO_FLAG) > 0) {
            cv.put(INTRO_VIDEO_COLUMN, getIntroVideo());
        }
        if ((flags & SEX_FLAG) > 0) {
            cv.put(SEX_COLUMN, getSex());
        }
        if ((flags & BLOCK_FRIEND_FLAG) > 0) {
            // The boolean is stored as 1 or 0, which readFromCursor reads back by comparing with
            // 1.
            cv.put(BLOCK_FRIEND_COLUMN, isBlockFriend() ? 1 : 0);
        }
        if ((flags & INTRO_STATUS_FLAG) > 0) {
            cv.put(INTRO_STATUS_COLUMN, getIntroStatus());
        }
        if ((flags & LIKE_COUNT_FLAG) > 0) {
            cv.put(LIKE_COUNT_COLUMN, getLikeCount());
        }
        if ((flags & MALE_LIKE_COUNT_FLAG) > 0) {
            cv.put(MALE_LIKE_COUNT_COLUMN, getMaleLikeCount());
        }
        if ((flags & FEMALE_LIKE_COUNT_FLAG) > 0) {
            cv.put(FEMALE_LIKE_COUNT_COLUMN, getFemaleLikeCount());
        }

        return cv;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        // The flag is set even when the new value equals the old one, so any setter call marks the
        // column for writing.
        updateFlags |= LOGIN_TYPE_FLAG;
        this.loginType = loginType;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public void setFaceUid(String faceUid) {
        updateFlags |= FACE_UID_FLAG;
        this.faceUid = faceUid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        updateFlags |= PHONE_FLAG;
        this.phone = phone;
    }

    public String getCouncilCode() {
        return councilCode;
    }

    public void setCouncilCode(String councilCode) {
        updateFlags |= COUNCIL_CODE_FLAG;
        this.councilCode = councilCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        updateFlags |= UID_FLAG;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        updateFlags |= TOKEN_FLAG;
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        updateFlags |= NICKNAME_FLAG;
        this.nickname = nickname;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        updateFlags |= FIGURE_URL_FLAG;
        this.figureUrl = figureUrl;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        updateFlags |= LOGIN_TIME_FLAG;
        this.loginTime = loginTime;
    }

    public String getIntroVideo() {
        return introVideo;
    }

    public void setIntroVideo(String introVideo) {
        updateFlags |= INTRO_VIDEO_FLAG;
        this.introVideo = introVideo;
    }

    public String getIntroPic() {
        return introPic;
    }

    public void setIntroPic(String introPic) {
        updateFlags |= INTRO_PIC_FLAG;
        this.introPic = introPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        updateFlags |= SEX_FLAG;
        this.sex = sex;
    }

    public boolean isBlockFriend() {
        return blockFriend;
    }

    public void setBlockFriend(boolean blockFriend) {
        updateFlags |= BLOCK_FRIEND_FLAG;
        this.blockFriend = blockFriend;
    }

    public int getIntroStatus() {
        return introStatus;
    }

    public void setIntroStatus(int introStatus) {
        updateFlags |= INTRO_STATUS_FLAG;
        this.introStatus = introStatus;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        updateFlags |= LIKE_COUNT_FLAG;
        this.likeCount = likeCount;
    }

    public int getMaleLikeCount() {
        return maleLikeCount;
    }

    /**
     * The parameter is named likeCount but it sets maleLikeCount and MALE_LIKE_COUNT_FLAG, not the
     * total like count.
     */
    public void setMaleLikeCount(int likeCount) {
        updateFlags |= MALE_LIKE_COUNT_FLAG;
        this.maleLikeCount = likeCount;
    }

    public int getFemaleLikeCount() {
        return femaleLikeCount;
    }

    public void setFemaleLikeCount(int likeCount) {
        // Like the other setters, this also marks femaleLikeCount for the next toContentValues.
        updateFlags |= FEMALE_LIKE_COUNT_FLAG;
        this.femaleLikeCount = likeCount;
    }
}
