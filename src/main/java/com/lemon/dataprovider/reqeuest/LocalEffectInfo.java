/*
 * Represents one bundled effect package as an IEffectInfo. LocalRequester builds it from config or
 * stored data, registers it in EffectFactory and passes it to the loader that unpacks it.
 * Identity, zip name, display name, version, detail type and tag are fixed at construction.
 * Remark, download status, unzip URL, action and touch flags and icons are set afterwards. The
 * feature pack, every icon URL getter, the lock and the param all return null, so consumers must
 * rely on drawable IDs and the zip name.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;

import com.lemon.dataprovider.BaseEffectInfo;
import com.lemon.dataprovider.EffectIcons;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.EffectLockParm;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.ParamSource;
import com.lemon.dataprovider.effect.CompositeEffectInfo;

import java.util.List;

public class LocalEffectInfo extends BaseEffectInfo implements CompositeEffectInfo,ILocalEffectSet,EffectIcons {
    private long resourceId;
    private String localZipName;
    private String displayName;
    private String remarkName;
    private int version;
    /**
     * Starts at 0. LocalRequester skips loading only when the status is 3, so a freshly built
     * entry is queued unless a stored status is copied in.
     */
    private int downloadStatus = 0;
    private String unzipUrl;
    private boolean hasAction;
    private boolean touchable;
    private String tag;
    private int detailType;
    @DrawableRes
    private int iconId;
    @DrawableRes
    private int iconSelId;

    /**
     * Full form, used when the config supplies icons. LocalRequester passes STYLE, FILTER, BEAUTY
     * or MAKEUP as the tag.
     */
    public LocalEffectInfo(long resourceId, String localZipName, String displayName, int version, int detailType, @DrawableRes int iconId, @DrawableRes int iconSelId,String tag) {
        this.resourceId = resourceId;
        this.localZipName = localZipName;
        this.displayName = displayName;
        this.detailType = detailType;
        this.version = version;
        this.tag = tag;
        this.iconId = iconId;
        this.iconSelId = iconSelId;
    }
    /**
     * Form without icons: iconId and iconSelId stay 0, so both the normal and full icon getters
     * return 0.
     */
    public LocalEffectInfo(long resourceId, String localZipName, String displayName, int version, int detailType,String tag) {
        this.resourceId = resourceId;
        this.localZipName = localZipName;
        this.displayName = displayName;
        this.detailType = detailType;
        this.version = version;
        this.tag = tag;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    @Override
    public String getFeaturePack() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getIconSelUrl() {
        return null;
    }

    @Override
    public String getUnzipUrl() {
        return unzipUrl;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean hasAction() {
        return hasAction;
    }

    @Override
    public boolean isTouchable() {
        return touchable;
    }

    @Override
    public EffectLockInfo getLockParam() {
        return null;
    }

    @Override
    public ParamSource getParam() {
        return null;
    }

    @Override
    public String getTips() {
        return "";
    }

    @Override
    public long getTipsDuration() {
        return 0;
    }

    @Override
    public long getResourceId() {
        return resourceId;
    }

    @Override
    public int getDetailType() {
        return detailType;
    }

    @Override
    public boolean isHasSubList() {
        return false;
    }

    @Override
    public boolean isNone() {
        return false;
    }

    @Override
    public List<IEffectInfo> getSubEffectInfo() {
        return null;
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isAutoDownload() {
        return false;
    }


    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void setUnzipUrl(String unzipUrl) {
        this.unzipUrl = unzipUrl;
    }

    @Override
    public void setSupportAction(boolean hasAction) {
        this.hasAction = hasAction;
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public String getLocalZipName() {
        return localZipName;
    }

    @Override
    public String toString() {
        return "LocalEffectInfo{" +
                "resourceId=" + resourceId +
                ", localZipName='" + localZipName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", version=" + version +
                ", downloadStatus=" + downloadStatus +
                ", unzipUrl='" + unzipUrl + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
    @Override
    public void setParam(ParamSource param) {

    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public void setIconId(@DrawableRes int iconId) {
        this.iconId = iconId;
    }

    @Override
    public int getSelIconId() {
        return iconSelId;
    }

    @Override
    public void setIconSelId(@DrawableRes int iconSelId) {
        this.iconSelId = iconSelId;
    }

    @Override
    public void setLockParam(EffectLockParm lockDefinition) {

    }

    @Override
    public void setSubEffectList(List<IEffectInfo> effectList) {

    }

    @Override
    public String getIconFullUrl() {
        return null;
    }

    @Override
    public String getIconSelFullUrl() {
        return null;
    }

    @Override
    public int getFullIconId() {
        return iconId;
    }

    @Override
    public int getFullSelIconId() {
        return iconSelId;
    }
}
