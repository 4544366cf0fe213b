/*
 * Holds fourteen optional tracking-tag strings for download events, and can be sent through a
 * Parcel. Instances come either from Builder, which copies whatever its setters received and
 * leaves unset tags null, or from CREATOR. CREATOR reads the same fourteen strings back in the
 * order writeToParcel wrote them. Once built, tags can only be read through the getters.
 * DownloadEventFactory reads eight of them for the landing-page config.
 */
package com.ss.android.adwebview.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载相关的埋点标签
 */
public class DownloadExtraTag implements Parcelable {
    /**
     * All fields may be null; a tag never set on the Builder stays null, and Parcel writeString
     * and readString carry null through unchanged.
     */
    private String mCompletedEventTag;
    private String mClickTag;
    private String mClickStartTag;
    private String mClickPauseTag;
    private String mClickContinueTag;
    private String mClickInstallTag;
    private String mClickOpenTag;
    private String mOpenTag;
    private String mStorageDenyTag;
    private String mDeepLinkTag;
    private String mDelayInstallTag;
    private String mBackDialogTag;
    private String mOpenAppDialogTag;
    private String mNotificationTag;


    /**
     * Reads strings in exactly the order writeToParcel writes them. Parcel strings are positional,
     * so adding, removing or moving a field in one method but not the other shifts later tags into
     * the wrong fields. For example, writing mOpenTag before mClickOpenTag but reading it after
     * would swap the two values.
     */
    protected DownloadExtraTag(Parcel in) {
        mCompletedEventTag = in.readString();
        mClickTag = in.readString();
        mClickStartTag = in.readString();
        mClickPauseTag = in.readString();
        mClickContinueTag = in.readString();
        mClickInstallTag = in.readString();
        mClickOpenTag = in.readString();
        mOpenTag = in.readString();
        mStorageDenyTag = in.readString();
        mDeepLinkTag = in.readString();
        mDelayInstallTag = in.readString();
        mBackDialogTag = in.readString();
        mOpenAppDialogTag = in.readString();
        mNotificationTag = in.readString();
    }

    /**
     * This order is the wire format and must stay identical to the Parcel constructor; flags is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCompletedEventTag);
        dest.writeString(mClickTag);
        dest.writeString(mClickStartTag);
        dest.writeString(mClickPauseTag);
        dest.writeString(mClickContinueTag);
        dest.writeString(mClickInstallTag);
        dest.writeString(mClickOpenTag);
        dest.writeString(mOpenTag);
        dest.writeString(mStorageDenyTag);
        dest.writeString(mDeepLinkTag);
        dest.writeString(mDelayInstallTag);
        dest.writeString(mBackDialogTag);
        dest.writeString(mOpenAppDialogTag);
        dest.writeString(mNotificationTag);
    }

    /**
     * 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR field. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<DownloadExtraTag> CREATOR = new Creator<DownloadExtraTag>() {
        @Override
        public DownloadExtraTag createFromParcel(Parcel in) {
            return new DownloadExtraTag(in);
        }

        @Override
        public DownloadExtraTag[] newArray(int size) {
            return new DownloadExtraTag[size];
        }
    };

    /**
     * Getters return the stored value with no default, so callers may get null.
     */
    public String getCompletedEventTag() {
        return mCompletedEventTag;
    }

    public String getClickTag() {
        return mClickTag;
    }

    public String getClickStartTag() {
        return mClickStartTag;
    }

    public String getClickPauseTag() {
        return mClickPauseTag;
    }

    public String getClickContinueTag() {
        return mClickContinueTag;
    }

    public String getClickInstallTag() {
        return mClickInstallTag;
    }

    public String getClickOpenTag() {
        return mClickOpenTag;
    }

    public String getOpenTag() {
        return mOpenTag;
    }

    public String getStorageDenyTag() {
        return mStorageDenyTag;
    }

    public String getDeepLinkTag() {
        return mDeepLinkTag;
    }

    public String getDelayInstallTag() {
        return mDelayInstallTag;
    }

    public String getBackDialogTag() {
        return mBackDialogTag;
    }

    public String getOpenAppDialogTag() {
        return mOpenAppDialogTag;
    }

    public String getNotificationTag() {
        return mNotificationTag;
    }

    /**
     * Copies each builder field, so changing the builder after build() does not affect this
     * instance, and one builder can produce several independent objects.
     */
    private DownloadExtraTag(Builder builder) {
        mCompletedEventTag = builder.mCompletedEventTag;
        mClickTag = builder.mClickTag;
        mClickStartTag = builder.mClickStartTag;
        mClickPauseTag = builder.mClickPauseTag;
        mClickContinueTag = builder.mClickContinueTag;
        mClickInstallTag = builder.mClickInstallTag;
        mClickOpenTag = builder.mClickOpenTag;
        mOpenTag = builder.mOpenTag;
        mStorageDenyTag = builder.mStorageDenyTag;
        mDeepLinkTag = builder.mDeepLinkTag;
        mDelayInstallTag = builder.mDelayInstallTag;
        mBackDialogTag = builder.mBackDialogTag;
        mOpenAppDialogTag = builder.mOpenAppDialogTag;
        mNotificationTag = builder.mNotificationTag;
    }

    /**
     * Setters only assign and return this for chaining; there is no validation, and calling a
     * setter twice keeps the last value.
     */
    public static class Builder {

        private String mCompletedEventTag;
        private String mClickTag;
        private String mClickStartTag;
        private String mClickPauseTag;
        private String mClickContinueTag;
        private String mClickInstallTag;
        private String mClickOpenTag;
        private String mOpenTag;
        private String mStorageDenyTag;
        private String mDeepLinkTag;
        private String mDelayInstallTag;
        private String mBackDialogTag;
        private String mOpenAppDialogTag;
        private String mNotificationTag;

        public Builder() {

        }

        public Builder setCompletedEventTag(String completedEventTag) {
            mCompletedEventTag = completedEventTag;
            return this;
        }

        public Builder setClickTag(String tag) {
            mClickTag = tag;
            return this;
        }

        public Builder setClickStartTag(String clickStartTag) {
            mClickStartTag = clickStartTag;
            return this;
        }

        public Builder setClickPauseTag(String clickPauseTag) {
            mClickPauseTag = clickPauseTag;
            return this;
        }

        public Builder setClickContinueTag(String clickContinueTag) {
            mClickContinueTag = clickContinueTag;
            return this;
        }

        public Builder setClickInstallTag(String installTag) {
            mClickInstallTag = installTag;
            return this;
        }

        /**
         * Sets mClickOpenTag; the separate mOpenTag is set by setOpenTag, even though both setters
         * name their parameter openTag.
         */
        public Builder setClickOpenTag(String openTag) {
            mClickOpenTag = openTag;
            return this;
        }

        public Builder setOpenTag(String openTag) {
            mOpenTag = openTag;
            return this;
        }

        public Builder setStorageDenyTag(String storageDenyTag) {
            mStorageDenyTag = storageDenyTag;
            return this;
        }

        public Builder setDeepLinkTag(String deepLinkTag) {
            mDeepLinkTag = deepLinkTag;
            return this;
        }

        public Builder setDelayInstallTag(String delayInstallTag) {
            mDelayInstallTag = delayInstallTag;
            return this;
        }

        public Builder setBackDialogTag(String backDialogTag) {
            mBackDialogTag = backDialogTag;
            return this;
        }

        public Builder setOpenAppDialogTag(String openAppDialogTag) {
            mOpenAppDialogTag = openAppDialogTag;
            return this;
        }

        public Builder setNotificationTag(String notificationTag) {
            mNotificationTag = notificationTag;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values.
         */
        public DownloadExtraTag build() {
            return new DownloadExtraTag(this);
        }
    }
}
