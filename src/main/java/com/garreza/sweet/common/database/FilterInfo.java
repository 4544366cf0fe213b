/*
 * Holds one filter row in memory and moves it between a Cursor and ContentValues, tracking which
 * fields were assigned. Each setter ORs a distinct bit into dirtyFlags, and toContentValues turns
 * those bits into only the matching columns, so an update written from it touches just what was
 * set. loadFromCursor fills every field through the setters, so a loaded object marks all nine
 * columns. The copy constructor copies values but leaves dirtyFlags at 0.
 */
package com.garreza.sweet.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.garreza.sweet.sdk.exception.CursorConvertException;

public class FilterInfo {

	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_ZIP_PATH = "zippath";
	public static final String COLUMN_DOWNLOADED = "downloaded";

	/**
	 * One bit per column, with FLAG_ID at 1 and the rest from 2 up to 256, so flags combine with |
	 * and are tested with &.
	 */
	public static final int FLAG_TYPE = 1 << 1;
	public static final int FLAG_VERSION = 1 << 2;
	public static final int FLAG_ZIP_PATH = 1 << 3;
	public static final int FLAG_DOWNLOAD_STATUS = 1 << 4;
	public static final int FLAG_UNZIP_PATH = 1 << 5;
	public static final int FLAG_FACE = 1 << 6;
	public static final int FLAG_GROUP_ID = 1 << 7;
	public static final int FLAG_NAME = 1 << 8;

	public static final int NONE = -1;

	/**
	 * Values of the downloaded column; FilterStorage.resetDownloadingStatus rewrites
	 * STATUS_DOWNLOADING rows to STATUS_NOT_DOWNLOADED.
	 */
	public static final int STATUS_NOT_DOWNLOADED = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_DOWNLOADED = 3;


	public static final int STATE_NORMAL = 1;
	public static final int STATE_ACTIVE = 2;
	public static final int STATE_HIDDEN = 3;


	public static final int FACE_NONE = 0;
	public static final int FACE_PRESENT = 1;

	public static final String COLUMN_ID = "id";
	public static final int FLAG_ID = 1;

	public static final String COLUMN_FACE = "face";

	public static final String COLUMN_GROUP_ID = "groupId";

	public static final String COLUMN_NAME = "name";

	long mId;
	int mType;
	int mVersion;
	int mDownloadStatus;
	String zipPath;
	String unzipPath;

	public static final String COLUMN_UNZIP_PATH = "unzippath";
	// bits of the columns assigned through the setters; toContentValues() writes only these
	int dirtyFlags = 0;
	int face;
	int groupId;
	String mName;

	/**
	 * Field values are copied but dirtyFlags is not, so toContentValues on the copy returns empty
	 * values until a setter is called; the String fields share the same references.
	 */
	public FilterInfo(FilterInfo another) {
		mId = another.mId;
		mVersion = another.mVersion;
		zipPath = another.zipPath;
		mDownloadStatus = another.mDownloadStatus;
		unzipPath = another.unzipPath;
		mType = another.mType;
		face = another.face;
		groupId = another.groupId;
		mName = another.mName;
	}


	/**
	 * Every value goes through its setter, so a successful load sets all nine dirty bits. Any
	 * exception is rewrapped as CursorConvertException carrying the original message, and fields
	 * set before the failing column keep their new values.
	 */
	public void loadFromCursor(Cursor cursor) throws CursorConvertException {
		try {
			setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
			setVersion(cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION)));
			setZipPath(cursor.getString(cursor.getColumnIndex(COLUMN_ZIP_PATH)));
			setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOADED)));
			setUnzipPath(cursor.getString(cursor.getColumnIndex(COLUMN_UNZIP_PATH)));
			setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
			setFace(cursor.getInt(cursor.getColumnIndex(COLUMN_FACE)));
			setGroupId(cursor.getInt(cursor.getColumnIndex(COLUMN_GROUP_ID)));
			setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
		} catch (Exception e) {
			throw new CursorConvertException("CursorConvertException on FilterInfo, " + e.getMessage());
		}
	}

	public ContentValues toContentValues() {
		return toContentValuesFor(dirtyFlags);
	}

	/**
	 * Each flag is tested on its own, so bitMask 4 | 256 = 260 yields only version and name, 0
	 * yields empty ContentValues, and bits outside the nine flags are ignored.
	 */
	public ContentValues toContentValuesFor(final int bitMask) {
		ContentValues retV = new ContentValues();

		if ((bitMask & FLAG_ID) > 0) {
			retV.put(COLUMN_ID, getId());
		}

		if ((bitMask & FLAG_VERSION) > 0) {
			retV.put(COLUMN_VERSION, getVersion());
		}

		if ((bitMask & FLAG_ZIP_PATH) > 0) {
			retV.put(COLUMN_ZIP_PATH, getZipPath());
		}

		if ((bitMask & FLAG_DOWNLOAD_STATUS) > 0) {
			retV.put(COLUMN_DOWNLOADED, getDownloadStatus());
		}

		if ((bitMask & FLAG_UNZIP_PATH) > 0) {
			retV.put(COLUMN_UNZIP_PATH, getUnzipPath());
		}

		if ((bitMask & FLAG_TYPE) > 0) {
			retV.put(COLUMN_TYPE, getType());
		}

		if ((bitMask & FLAG_FACE) > 0) {
			retV.put(COLUMN_FACE, getFace());
		}

		if ((bitMask & FLAG_GROUP_ID) > 0) {
			retV.put(COLUMN_GROUP_ID, getGroupId());
		}

		if ((bitMask & FLAG_NAME) > 0) {
			retV.put(COLUMN_NAME, getName());
		}

		return retV;
	}

	public long getId() {
		return mId;
	}

	public void setId(long mId) {
		this.dirtyFlags |= FLAG_ID;
		this.mId = mId;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int mVersion) {
		this.dirtyFlags |= FLAG_VERSION;
		this.mVersion = mVersion;
	}

	public String getZipPath() {
		return this.zipPath;
	}

	public void setZipPath(String path) {
		this.dirtyFlags |= FLAG_ZIP_PATH;
		this.zipPath = path;
	}

	public int getDownloadStatus() {
		return this.mDownloadStatus;
	}

	public void setDownloadStatus(int status) {
		this.dirtyFlags |= FLAG_DOWNLOAD_STATUS;
		this.mDownloadStatus = status;
	}

	public String getUnzipPath() {
		return this.unzipPath;
	}

	public void setUnzipPath(String path) {
		this.dirtyFlags |= FLAG_UNZIP_PATH;
		this.unzipPath = path;
	}

	public FilterInfo() {

	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.dirtyFlags |= FLAG_TYPE;
		this.mType = type;
	}

	public int getFace() {

		return face;
	}

	public void setFace(int face) {
		this.dirtyFlags |= FLAG_FACE;
		this.face = face;
	}

	/**
	 * Bits are only ever added; nothing in this class clears them, so an object reused after a
	 * save still carries its earlier bits.
	 */
	public int getDirtyFlags() {
		return dirtyFlags;
	}

	public void setGroupId(int groupId) {
		this.dirtyFlags |= FLAG_GROUP_ID;
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setName(String name) {
		this.dirtyFlags |= FLAG_NAME;
		this.mName = name;
	}

	public String getName() {
		return mName;
	}
}
