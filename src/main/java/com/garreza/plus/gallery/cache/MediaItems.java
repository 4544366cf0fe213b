package com.garreza.plus.gallery.cache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * The gallery's data model: one picture or video (MediaItem) and one album of them (AlbumItem).
 * Types are 1 for an image and 2 for a video, the same codes MediaManager.getMediaFlags puts in
 * its low bits and the query flags test with a bitmask.
 */
public class MediaItems {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static class MediaItem implements Comparable<MediaItem>, Parcelable {
        /** MediaStore row id, or the scanner's running id for files found on disk. */
        public long mediaId;
        public String filePath;
        public String thumbPath;
        /** Key of the thumbnail in the disk cache. */
        public String thumbKey;
        int type;
        /** Seconds since the epoch, as MediaStore's date_added. */
        public long dateAdded;
        /** Milliseconds, as File.lastModified. */
        public long modifiedTime;
        public boolean thumbLoaded;

        public MediaItem() {
        }

        public MediaItem(int type, long mediaId, String filePath, String thumbPath) {
            this.type = type;
            this.mediaId = mediaId;
            this.filePath = filePath;
            this.thumbPath = thumbPath;
            this.thumbKey = filePath;
        }

        /**
         * An item for a file found on disk; its date is the file's last change.
         */
        public static MediaItem create(int type, long mediaId, String filePath, String thumbPath) {
            MediaItem item = new MediaItem(type, mediaId, filePath, thumbPath);
            if (filePath != null) {
                File file = new File(filePath);
                item.modifiedTime = file.lastModified();
                item.dateAdded = item.modifiedTime / 1000;
            }
            return item;
        }

        /** The item itself, for lists that hold items directly. */
        public MediaItem getMediaItem() {
            return this;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getPath() {
            return filePath;
        }

        /** The picture shown for the item: its thumbnail file, or null when none is known. */
        public String getImagePath() {
            return thumbPath;
        }

        /** The item's own file. */
        public String getOriginalPath() {
            return filePath;
        }

        /** A copy with the same file, thumbnail, type and dates. */
        public MediaItem copyItem() {
            MediaItem copy = new MediaItem(type, mediaId, filePath, thumbPath);
            copy.thumbKey = thumbKey;
            copy.dateAdded = dateAdded;
            copy.modifiedTime = modifiedTime;
            copy.thumbLoaded = thumbLoaded;
            return copy;
        }

        /** The same file: a copy (the grid's rows keep copies) finds its item in a list. */
        @Override
        public boolean equals(Object other) {
            return other instanceof MediaItem && TextUtils.equals(filePath, ((MediaItem) other).filePath);
        }

        @Override
        public int hashCode() {
            return filePath == null ? 0 : filePath.hashCode();
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public int getType() {
            return type;
        }

        public boolean isVideo() {
            return type == TYPE_VIDEO;
        }

        /**
         * Re-reads the file's last change, so a picture edited in place gets a new thumbnail key.
         */
        public void refresh() {
            if (filePath == null) {
                return;
            }
            File file = new File(filePath);
            if (file.exists()) {
                modifiedTime = file.lastModified();
            }
        }

        long sortTime() {
            return dateAdded != 0 ? dateAdded : modifiedTime / 1000;
        }

        /**
         * Older items first; items of the same second by id.
         */
        public int compareWith(MediaItem other) {
            long a = sortTime();
            long b = other.sortTime();
            if (a != b) {
                return a < b ? -1 : 1;
            }
            return mediaId < other.mediaId ? -1 : (mediaId == other.mediaId ? 0 : 1);
        }

        @Override
        public int compareTo(MediaItem other) {
            return compareWith(other);
        }

        protected MediaItem(Parcel in) {
            mediaId = in.readLong();
            filePath = in.readString();
            thumbPath = in.readString();
            thumbKey = in.readString();
            type = in.readInt();
            dateAdded = in.readLong();
            modifiedTime = in.readLong();
            thumbLoaded = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mediaId);
            dest.writeString(filePath);
            dest.writeString(thumbPath);
            dest.writeString(thumbKey);
            dest.writeInt(type);
            dest.writeLong(dateAdded);
            dest.writeLong(modifiedTime);
            dest.writeByte((byte) (thumbLoaded ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
            @Override
            public MediaItem createFromParcel(Parcel in) {
                return new MediaItem(in);
            }

            @Override
            public MediaItem[] newArray(int size) {
                return new MediaItem[size];
            }
        };

        @Override
        public String toString() {
            return "MediaItem{" + type + ", " + mediaId + ", " + filePath + "}";
        }
    }

    public static class AlbumItem {
        public final String albumName;
        /** The album's name again, under the name the album list reads. */
        public final String name;
        /** The album's folder (MediaStore bucket path), or null for an album made up by the app. */
        public String path;
        public int count;
        /** Rank among albums: the app's own albums sort ahead of others. */
        public int level;
        /** The newest item, shown as the album's cover. */
        public MediaItem latestMedia;

        public AlbumItem(String albumName, int count) {
            this.albumName = albumName;
            this.name = albumName;
            this.count = count;
        }

        public MediaItem getCover() {
            return latestMedia;
        }

        public void setCover(MediaItem item) {
            latestMedia = item;
        }

        public MediaItem getCoverItem() {
            return latestMedia;
        }

        public void setCoverItem(MediaItem item) {
            latestMedia = item;
        }

        /** The cover's file, or null without a cover. */
        public String getCoverPath() {
            return latestMedia == null ? null : latestMedia.getFilePath();
        }

        public void updateLatestMedia(MediaItem item) {
            latestMedia = item;
        }

        /**
         * Lower level first, then the album with the older cover.
         */
        public int compareWith(AlbumItem other) {
            if (level != other.level) {
                return level < other.level ? -1 : 1;
            }
            if (latestMedia == null || other.latestMedia == null) {
                return latestMedia == other.latestMedia ? 0 : (latestMedia == null ? -1 : 1);
            }
            return latestMedia.compareWith(other.latestMedia);
        }

        @Override
        public String toString() {
            return "AlbumItem{" + albumName + ", " + count + ", level " + level + "}";
        }
    }
}
