/*
 * Models a contact request record that can be built from a short-keyed JSON message or read from a
 * database cursor, and written back as ContentValues. Each setter records a bit in dirtyFlags;
 * toContentValues writes only the columns whose bits are set, while toContentValuesFor takes any
 * mask. fromCursor assigns fields directly, so loading a row leaves the dirty mask unchanged.
 * getMessage and getDisplayName substitute fallbacks when text is empty, but the values written to
 * the database are always the raw fields.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.plus.common.R;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.exception.CursorConvertException;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ModContactInfo implements Serializable{
    static final String TAG = "ModContactInfo";

    public static final String KEY_MSG_TYPE = "msgtype";

    public static final String KEY_UID = "uid";
    public static final String KEY_FACE_UID = "faceuid";
    public static final String KEY_FIGURE_URL = "figureurl";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_SRC_TYPE = "srctype";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DTIME = "dtime";
    public static final String KEY_ACCEPT_TYPE = "accept_type";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_READ = "read";
    public static final String KEY_CITY = "city";

    /**
     * Each column owns one distinct bit from 1 << 1 to 1 << 12; for example setUid followed by
     * setDtime gives 2 | 4 = 6, and toContentValues then writes just uid and dtime.
     */
    public static final int FLAG_MSG_TYPE = (1 << 3);
    public static final int FLAG_UID = (1 << 1);
    public static final int FLAG_FACE_UID = (1 << 12);
    public static final int FLAG_FIGURE_URL = (1 << 11);
    public static final int FLAG_NICKNAME = (1 << 5);
    public static final int FLAG_READ = (1 << 8);
    public static final int FLAG_SRC_TYPE = (1 << 4);
    public static final int FLAG_MESSAGE = (1 << 7);
    public static final int FLAG_DTIME = (1 << 2);
    public static final int FLAG_ACCEPT_TYPE = (1 << 6);
    public static final int FLAG_PROVINCE = (1 << 9);
    public static final int FLAG_CITY = (1 << 10);

    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;

    /**
     * STATUS_0 is the accept type given to every record parsed from a type-20 message.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;

    int msgType;
    String uid;
    String faceUid;
    String figureUrl;
    String nickname;
    int srcType;
    String message;
    int dtime;
    /**
     * Starts at 0 until setRead or fromCursor assigns it.
     */
    int read = 0;
    int acceptType;
    String province;
    String city;

    /**
     * Changed only by the setters and the copy constructor; the JSON constructor sets a bit for
     * each field it assigns through a setter.
     */
    int dirtyFlags = 0;

    public ModContactInfo() {
    }

    /**
     * Copies every field and the dirty mask, so the copy writes the same columns as the source.
     */
    public ModContactInfo(ModContactInfo sp) {
        this.msgType = sp.msgType;
        this.uid = sp.uid;
        this.figureUrl = sp.figureUrl;
        this.nickname = sp.nickname;
        this.srcType = sp.srcType;
        this.message = sp.message;
        this.dtime = sp.dtime;
        this.acceptType = sp.acceptType;
        this.province = sp.province;
        this.city = sp.city;
        this.read = sp.read;
        this.faceUid = sp.faceUid;
        this.dirtyFlags = sp.dirtyFlags;
    }

    /**
     * Reads the numeric "t" first and fills the rest only for types 20 and 21; any other type
     * leaves just msgType assigned and no dirty bits. A JSON error such as a missing key is logged
     * and swallowed, so fields set before the failing key keep their values and bits while the
     * rest stay at defaults.
     */
    public ModContactInfo(JSONObject json) {
        try {
            // Assigned directly here and again through setMsgType in each branch, so the msgType
            // bit is set only for the two recognized types.
            msgType = json.getInt("t");
            if (msgType == 20) {
                setUid(json.getString("u"));
                setNickname(json.getString("n"));
                setSrcType(json.getInt("s"));
                setMessage(json.getString("m"));
                setDtime(json.getInt("d"));
                // Type 20 carries its own message, takes source type from "s" and starts at
                // STATUS_0; type 21 below has no message, takes source type from "st" and accept
                // type from "r".
                setAcceptType(ModContactInfo.STATUS_0);
                setRead(0);
                setMsgType(msgType);
                setFaceUid(json.getString("f"));
            }else if (msgType == 21){
                setUid(json.getString("u"));
                setNickname(json.getString("n"));
                setSrcType(json.getInt("st"));
                // Stored as empty, so getMessage returns the localized fallback for type-21
                // records while the database column holds the empty string.
                setMessage("");
                setDtime(json.getInt("d"));
                setAcceptType(json.getInt("r"));
                setRead(0);
                setMsgType(msgType);
                setFaceUid(json.getString("f"));
            }
            Logger2.i(TAG, "true");
        } catch (Exception ex) {
            Logger2.e(TAG, "false, " + ex.getMessage());
        }
    }

    /**
     * Unlike the setters, assigns fields directly, so dirtyFlags is not changed and a following
     * toContentValues writes only columns set earlier. Any failure, such as a failed column
     * lookup, is rethrown as CursorConvertException.
     */
    public void fromCursor(Cursor cursor) throws CursorConvertException {
        try {
            msgType = cursor.getInt(cursor.getColumnIndex(ModContactInfo.KEY_MSG_TYPE));

            uid = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_UID));
            figureUrl = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_FIGURE_URL));
            nickname = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_NICKNAME));
            srcType = cursor.getInt(cursor.getColumnIndex(ModContactInfo.KEY_SRC_TYPE));
            message = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_MESSAGE));
            dtime = cursor.getInt(cursor.getColumnIndex(ModContactInfo.KEY_DTIME));
            acceptType = cursor.getInt(cursor.getColumnIndex(ModContactInfo.KEY_ACCEPT_TYPE));
            province = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_PROVINCE));
            city = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_CITY));
            read = cursor.getInt(cursor.getColumnIndex(ModContactInfo.KEY_READ));
            faceUid = cursor.getString(cursor.getColumnIndex(ModContactInfo.KEY_FACE_UID));
        } catch (Exception ex) {
            throw new CursorConvertException("ModContactInfo convert failed, " + ex.getMessage());
        }
    }

    public ContentValues toContentValues() {
        return toContentValuesFor(dirtyFlags);
    }

    /**
     * Each bit is checked independently; flags 0 gives an empty ContentValues, and null String
     * fields are put as null values.
     */
    public ContentValues toContentValuesFor(int flags) {
        ContentValues values = new ContentValues();
        if ((flags & FLAG_UID) > 0) {
            values.put(KEY_UID, uid);
        }
        if ((flags & FLAG_DTIME) > 0) {
            values.put(KEY_DTIME, dtime);
        }
        if ((flags & FLAG_MSG_TYPE) > 0) {
            values.put(KEY_MSG_TYPE, msgType);
        }
        if ((flags & FLAG_SRC_TYPE) > 0) {
            values.put(KEY_SRC_TYPE, srcType);
        }
        if ((flags & FLAG_NICKNAME) > 0) {
            values.put(KEY_NICKNAME, nickname);
        }
        if ((flags & FLAG_ACCEPT_TYPE) > 0) {
            values.put(KEY_ACCEPT_TYPE, acceptType);
        }
        if ((flags & FLAG_MESSAGE) > 0) {
            values.put(KEY_MESSAGE, message);
        }
        if ((flags & FLAG_READ) > 0) {
            values.put(KEY_READ, read);
        }
        if ((flags & FLAG_PROVINCE) > 0) {
            values.put(KEY_PROVINCE, province);
        }
        if ((flags & FLAG_CITY) > 0) {
            values.put(KEY_CITY, city);
        }
        if ((flags & FLAG_FIGURE_URL) > 0) {
            values.put(KEY_FIGURE_URL, figureUrl);
        }
        if ((flags & FLAG_FACE_UID) > 0) {
            values.put(KEY_FACE_UID, faceUid);
        }
        return values;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int sysFlag) {
        dirtyFlags |= FLAG_MSG_TYPE;
        this.msgType = sysFlag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        dirtyFlags |= FLAG_UID;
        this.uid = uid;
    }

    public String getFaceUid() {
        return faceUid;
    }

    public void setFaceUid(String faceUid) {
        dirtyFlags |= FLAG_FACE_UID;
        this.faceUid = faceUid;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        dirtyFlags |= FLAG_FIGURE_URL;
        this.figureUrl = figureUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        dirtyFlags |= FLAG_NICKNAME;
        this.nickname = nickname;
    }

    /**
     * Falls back to faceUid when ParseUtils.isEmpty reports the nickname empty; faceUid itself may
     * be null.
     */
    public String getDisplayName(){
        if(ParseUtils.isEmpty(nickname)){
            return faceUid;
        }
        return nickname;
    }

    public void setSrcType(int srcType) {
        dirtyFlags |= FLAG_SRC_TYPE;
        this.srcType = srcType;
    }

    public int getSrcType() {
        return srcType;
    }

    /**
     * When the stored message is empty, returns the app's str_apply_friend string, which requires
     * AppContextHolder to hold a context; the field keeps its empty value.
     */
    public String getMessage() {
        if(ParseUtils.isEmpty(message)){
            return AppContextHolder.getInstance().getContext().getString(R.string.str_apply_friend);
        }
        return message;
    }

    public void setMessage(String message) {
        dirtyFlags |= FLAG_MESSAGE;
        this.message = message;
    }

    public int getDtime() {
        return dtime;
    }

    public void setDtime(int dtime) {
        dirtyFlags |= FLAG_DTIME;
        this.dtime = dtime;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(int acceptType) {
        dirtyFlags |= FLAG_ACCEPT_TYPE;
        this.acceptType = acceptType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        dirtyFlags |= FLAG_PROVINCE;
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        dirtyFlags |= FLAG_CITY;
        this.city = city;
    }

    /**
     * There is no getter for read in this class; its value leaves only through toContentValuesFor.
     */
    public void setRead(int read) {
        dirtyFlags |= FLAG_READ;
        this.read = read;
    }

    public int getDirtyFlags() {
        return this.dirtyFlags;
    }

}
