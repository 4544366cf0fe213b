/*
 * Holds one stored video record and maps it to and from an Android database row under fixed column
 * names. Each setter records the field it changed as a bit in dirtyFlags, so toContentValues()
 * writes only those columns, while toContentValues(int) writes whatever columns the caller's mask
 * selects. readCursor fills every field through the setters, so a freshly read record counts every
 * column as changed. The constructors assign fields directly and set no bits.
 */
package com.garreza.sweet.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import com.garreza.sweet.sdk.exception.CursorConvertException;

public class VideoMessage {
	/**
	 * Union of the fifteen FLAG_ bits (0x001 through 0x4000); pass it to toContentValues(int) to
	 * write every column regardless of dirtyFlags.
	 */
	public static final int ALL_FLAGS = 0x7FFF;
	
	public static final String COLUMN_VIDEO_ID = "videoId";
	public static final int FLAG_VIDEO_ID = 0x001;
	
	public static final String COLUMN_VIDEO_PATH = "videoPath";
	public static final int FLAG_VIDEO_PATH = 0x002;
	
	public static final String COLUMN_VIDEO_LENGTH = "videoLength";
	public static final int FLAG_VIDEO_LENGTH = 0x004;

	public static final String COLUMN_VIDEO_URL = "videoUrl";
	public static final int FLAG_VIDEO_URL = 0x008;

	public static final String COLUMN_VIDEO_KEY = "videoKey";
	public static final int FLAG_VIDEO_KEY = 0x010;
	
	public static final String COLUMN_TOKEN_SALT = "tokenSalt";
	public static final int FLAG_TOKEN_SALT = 0x020;
	
	public static final String COLUMN_VIDEO_UPLOADED = "videoUploaded";
	public static final int FLAG_VIDEO_UPLOADED = 0x040;
	
	public static final String COLUMN_COVER_PATH = "coverPath";
	public static final int FLAG_COVER_PATH = 0x080;

	public static final String COLUMN_COVER_URL = "coverUrl";
	public static final int FLAG_COVER_URL = 0x100;

	public static final String COLUMN_FILTER_ID = "filterId";
	public static final int FLAG_FILTER_ID = 0x200;
	
	public static final String COLUMN_SYSTIME = "systime";
	public static final int FLAG_SYSTIME = 0x400;

	public static final String COLUMN_COMPRESS_PATH = "compressPath";
	public static final int FLAG_COMPRESS_PATH = 0x800;

	public static final String COLUMN_AUDIO_PATH = "audioPath";
	public static final int FLAG_AUDIO_PATH = 0x1000;
	
	public static final String COLUMN_VIDEO_FILE_URL = "videoFileUrl";
	public static final int FLAG_VIDEO_FILE_URL = 0x2000;

	public static final String COLUMN_COVER_FILE_URL = "coverFileUrl";
	public static final int FLAG_COVER_FILE_URL = 0x4000;
	
	/**
	 * Bit mask of fields changed through setters; no shown code clears a bit once it is set.
	 */
	int dirtyFlags;
	
	long videoId;
	String mVideoPath;
	long videoLength;
	String videoUrl;
	String videoKey;
	String tokenSalt;
	boolean videoUploaded;
	String coverPath;
	String coverUrl;
	String filterId;
	String systime;
	String compressPath;
	String audioPath;
	String coverFileUrl;
	String videoFileUrl;
	
	/**
	 * Assigns fields without the setters, so dirtyFlags stays 0 and toContentValues() on a new
	 * instance returns an empty set; videoId -1 is the unset id.
	 */
	public VideoMessage() {
		videoId = -1;
		mVideoPath = null;
		videoLength = 0;
		videoUrl = null;
		videoKey = null;
		tokenSalt = null;
		videoUploaded = false;
		coverPath = null;
		coverUrl = null;
		filterId = null;
		systime = null;
		compressPath = null;
		audioPath = null;
	}
	
	/**
	 * Copies all fifteen fields but not dirtyFlags, so the copy starts with no changed columns;
	 * call toContentValues(ALL_FLAGS) to write it in full.
	 */
	public VideoMessage(VideoMessage videoMsgInfo) {
		videoId = videoMsgInfo.videoId;
		mVideoPath = videoMsgInfo.mVideoPath;
		videoLength = videoMsgInfo.videoLength;
		videoUrl = videoMsgInfo.videoUrl;
		videoKey = videoMsgInfo.videoKey;
		tokenSalt = videoMsgInfo.tokenSalt;
		videoUploaded = videoMsgInfo.videoUploaded;
		coverPath = videoMsgInfo.coverPath;
		coverUrl = videoMsgInfo.coverUrl;
		filterId = videoMsgInfo.filterId;
		systime = videoMsgInfo.systime;
		compressPath = videoMsgInfo.compressPath;
		audioPath = videoMsgInfo.audioPath;
		videoFileUrl = videoMsgInfo.videoFileUrl;
		coverFileUrl = videoMsgInfo.coverFileUrl;
	}
	
	/**
	 * The cursor must already be on a row. Each value goes through its setter, so a full read sets
	 * all fifteen bits and leaves dirtyFlags equal to ALL_FLAGS.
	 */
	public void readCursor(Cursor cursor) throws CursorConvertException {
		// A missing column makes getColumnIndex return -1 and the typed getter fail; every
		// exception is wrapped, and fields read before the failure keep their new values and dirty
		// bits.
		try {
			setVideoId(cursor.getLong(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_ID)));
			setVideoPath(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_PATH)));
			setVideoLength(cursor.getLong(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_LENGTH)));
			setVideoUrl(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_URL)));
			setVideoKey(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_KEY)));
			setTokenSalt(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_TOKEN_SALT)));
			// Only a stored integer of exactly 1 reads as true; 0 or any other value reads as
			// false.
			setVideoUploaded(1 == cursor.getInt(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_UPLOADED)));
			setCoverPath(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_COVER_PATH)));
			setCoverUrl(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_COVER_URL)));
			setFilterId(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_FILTER_ID)));
			setSystime(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_SYSTIME)));
			setCompressPath(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_COMPRESS_PATH)));
			setAudioPath(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_AUDIO_PATH)));
			setVideoFileUrl(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_VIDEO_FILE_URL)));
			setCoverFileUrl(cursor.getString(cursor.getColumnIndex(VideoMessage.COLUMN_COVER_FILE_URL)));
		} catch (Exception e) {
			throw new CursorConvertException("CursorConvertException on VideoMsgInfo, ", e);
		}
	}
	
	public ContentValues toContentValues() {
		// Writes just the changed columns, which suits an update that must leave other columns
		// alone; with no setter called it returns empty values.
		return toContentValues(dirtyFlags);
	}
	
	/**
	 * Each flag is tested separately, so the result holds one entry per selected bit. Example:
	 * FLAG_VIDEO_ID | FLAG_VIDEO_UPLOADED = 0x041 gives two entries, videoId and videoUploaded.
	 */
	public ContentValues toContentValues(int flags) {
		ContentValues values = new ContentValues();
		
		// The > 0 test works because every flag is a single positive bit below the sign bit.
		if ((flags & FLAG_VIDEO_ID) > 0) {
			values.put(VideoMessage.COLUMN_VIDEO_ID, getVideoId());
		}
		
		if ((flags & FLAG_VIDEO_PATH) > 0) {
			// A null path is still put, so a selected column is written as null rather than
			// skipped.
			values.put(VideoMessage.COLUMN_VIDEO_PATH, getVideoPath());
		}

		if ((flags & FLAG_VIDEO_LENGTH) > 0) {
			values.put(VideoMessage.COLUMN_VIDEO_LENGTH, getVideoLength());
		}

		if ((flags & FLAG_VIDEO_URL) > 0) {
			values.put(VideoMessage.COLUMN_VIDEO_URL, getVideoUrl());
		}

		if ((flags & FLAG_VIDEO_KEY) > 0) {
			values.put(VideoMessage.COLUMN_VIDEO_KEY, getVideoKey());
		}

		if ((flags & FLAG_TOKEN_SALT) > 0) {
			values.put(VideoMessage.COLUMN_TOKEN_SALT, getTokenSalt());
		}

		if ((flags & FLAG_VIDEO_UPLOADED) > 0) {
			// Stored as 1 or 0, the form readCursor turns back into a boolean.
			values.put(VideoMessage.COLUMN_VIDEO_UPLOADED, isVideoUploaded() ? 1 : 0);
		}

		if ((flags & FLAG_COVER_PATH) > 0) {
			values.put(VideoMessage.COLUMN_COVER_PATH, getCoverPath());
		}

		if ((flags & FLAG_COVER_URL) > 0) {
			values.put(VideoMessage.COLUMN_COVER_URL, getCoverUrl());
		}

		if ((flags & FLAG_FILTER_ID) > 0) {
			values.put(VideoMessage.COLUMN_FILTER_ID, getFilterId());
		}
		
		if ((flags & FLAG_SYSTIME) > 0) {
			values.put(VideoMessage.COLUMN_SYSTIME, getSystime());
		}
		
		if ((flags & FLAG_COMPRESS_PATH) > 0) {
			values.put(VideoMessage.COLUMN_COMPRESS_PATH, getCompressPath());
		}
		
		if ((flags & FLAG_AUDIO_PATH) > 0) {
			values.put(VideoMessage.COLUMN_AUDIO_PATH, getAudioPath());
		}
		
		// The two file URL columns are checked in reverse flag order; order within ContentValues
		// carries no meaning, so only the bit matters.
		if ((flags & FLAG_COVER_FILE_URL) > 0) {
			values.put(VideoMessage.COLUMN_COVER_FILE_URL, getCoverFileUrl());
		}
		
		if ((flags & FLAG_VIDEO_FILE_URL) > 0) {
			values.put(VideoMessage.COLUMN_VIDEO_FILE_URL, getVideoFileUrl());
		}
		
		return values;
	}

	public String getVideoPath() {
		return mVideoPath;
	}

	/**
	 * Each setter follows this pattern: mark its bit, then assign, so a later toContentValues()
	 * includes the column even when the new value equals the old one.
	 */
	public void setVideoPath(String videoPath) {
		this.dirtyFlags |= FLAG_VIDEO_PATH;
		this.mVideoPath = videoPath;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.dirtyFlags |= FLAG_COVER_PATH;
		this.coverPath = coverPath;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.dirtyFlags |= FLAG_VIDEO_ID;
		this.videoId = videoId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isVideoUploaded() {
		return videoUploaded;
	}

	public void setVideoUploaded(boolean videoUploaded) {
		// Marks the column changed for both true and false, so resetting to false is written as 0.
		this.dirtyFlags |= FLAG_VIDEO_UPLOADED;
		this.videoUploaded = videoUploaded;
	}

	public void setVideoUrl(String videoUrl) {
		this.dirtyFlags |= FLAG_VIDEO_URL;
		this.videoUrl = videoUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.dirtyFlags |= FLAG_COVER_URL;
		this.coverUrl = coverUrl;
	}

	public String getVideoKey() {
		return videoKey;
	}

	public void setVideoKey(String videoKey) {
		this.dirtyFlags |= FLAG_VIDEO_KEY;
		this.videoKey = videoKey;
	}

	public String getTokenSalt() {
		return tokenSalt;
	}

	public void setTokenSalt(String tokenSalt) {
		this.dirtyFlags |= FLAG_TOKEN_SALT;
		this.tokenSalt = tokenSalt;
	}

	public String getFilterId() {
		return filterId;
	}

	public void setFilterId(String filterId) {
		this.dirtyFlags |= FLAG_FILTER_ID;
		this.filterId = filterId;
	}

	public long getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(long videoLength) {
		this.dirtyFlags |= FLAG_VIDEO_LENGTH;
		this.videoLength = videoLength;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.dirtyFlags |= FLAG_SYSTIME;
		this.systime = systime;
	}

	public String getCompressPath() {
		return compressPath;
	}

	public void setCompressPath(String compressPath) {
		this.dirtyFlags |= FLAG_COMPRESS_PATH;
		this.compressPath = compressPath;
	}
	
	public String getAudioPath() {
		return audioPath;
	}
	
	public String getVideoFileUrl() {
		return videoFileUrl;
	}
	
	/**
	 * Its bit is 0x2000, one above audioPath's 0x1000; a new field needs the next unused bit
	 * (0x8000) and a wider ALL_FLAGS.
	 */
	public void setVideoFileUrl(final String videoFileUrl) {
		this.dirtyFlags |= FLAG_VIDEO_FILE_URL;
		this.videoFileUrl = videoFileUrl;
	}
	
	public String getCoverFileUrl() {
		return coverFileUrl;
	}
	
	public void setCoverFileUrl(final String coverFileUrl) {
		this.dirtyFlags |= FLAG_COVER_FILE_URL;
		this.coverFileUrl = coverFileUrl;
	}

	/**
	 * Sets bit 0x1000, which toContentValues(int) checks to write the audio path column.
	 */
	public void setAudioPath(String audioPath) {
		this.dirtyFlags |= FLAG_AUDIO_PATH;
		this.audioPath = audioPath;
	}

	/**
	 * Callers can test single bits here, for example (getDirtyFlags() & FLAG_VIDEO_KEY) != 0 to
	 * see whether the key was set since construction.
	 */
	public int getDirtyFlags() {
		return dirtyFlags;
	}
}
