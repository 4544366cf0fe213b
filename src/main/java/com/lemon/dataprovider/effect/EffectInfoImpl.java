/*
 * Mutable effect record built by EffectFactory from server fields; download state, unzip path,
 * lock settings, custom params and sub effects are set afterwards. getDownloadStatus reports 3 for
 * any effect whose subListType is 1, whatever status was stored. Four extra text slots hold free
 * values, and EffectFactory puts a pending feature pack in the first and its md5 in the fourth.
 * equals and hashCode cover the mutable download state too, so two records compare equal only
 * while their local state also matches.
 */
package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.BaseEffectInfo;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.EffectLockParm;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.ParamSource;
import com.lemon.dataprovider.util.NullSafeEquals;

import java.util.Arrays;
import java.util.List;

public class EffectInfoImpl extends BaseEffectInfo implements CompositeEffectInfo, EffectFileInfo, EffectInfoWithNewResource {

    //  下载成功后，包的本地解压目录
    private String unzipUrl;
    //  当前下载状态
    private int downloadStatus;
    //  resourceId，一般作为唯一标识
    private long resourceId;
    /**
     * EffectFactory treats detail types 5 and 15 specially when deciding whether to start a
     * download.
     */
    private int detailType;
    /**
     * Reported as the resource name in download events.
     */
    private String remarkName;
    //  未选中状态icon的url
    private String iconUrl;
    //  选中状态icon的url
    private String iconSelUrl;
    //  未选中状态icon的url
    private String iconFullUrl;
    //  选中状态icon的url
    private String iconSelFullUrl;
    //  特效版本号
    private int versionCode;
    //  是否是无的选项
    private boolean none;
    //  特效功能包名称
    private String featurePack;
    /**
     * Lets detail types 5 and 15 download at all, and lets an md5 change be queued as an update.
     */
    private boolean autoDownload;
    // 该特效默认展示的名字
    private String displayName;
    //  含有子分类，该字段有效：0 - 单独特效；1 - 含有子列表的特效
    private int subListType;
    //  含有子分类，该字段有效：特效列表
    private List<IEffectInfo> subEffectInfos;
    //  自定义参数
    ParamSource param;
    /**
     * Stays null until setLockParam runs, which EffectFactory does only when the server sends lock
     * settings.
     */
    private EffectLockParm lockParam;

    private boolean touchable;
    private boolean hasAction;

    //  自定义标识
    private String tag;

    /**
     * EffectFactory stores the newer feature pack here when the md5 changes, and puts the matching
     * md5 in extraText4.
     */
    private String extraText1;
    private String extraText2;
    private String extraText3;
    private String extraText4;

    /**
     * EffectFactory keeps the cached value here on refresh and compares each incoming md5 with it
     * to detect updates.
     */
    private String md5;

    //该效果选中时的提示
    private String tips;
    //该效果选中时提示的展示时长
    private long tipsDuration;

    /**
     * In the parameter order remarkName comes before displayName and iconFullSelUrl comes last of
     * the icons. The status starts at STATUS_IDLE, while the unzip path, tag, lock, param and sub
     * effects stay null until their setters run.
     */
    public EffectInfoImpl(long resourceId, int detailType, String remarkName, String displayName,
                          String iconUrl, String iconSelUrl, String iconFullUrl, String iconFullSelUrl,
                          int versionCode, boolean none, String featurePack, int subListType, boolean autoDownload, String md5,
                          String tips, long tipsDuration) {
        this.resourceId = resourceId;
        this.detailType = detailType;
        this.displayName = displayName;
        this.remarkName = remarkName;
        this.iconUrl = iconUrl;
        this.iconSelUrl = iconSelUrl;
        this.iconFullUrl = iconFullUrl;
        this.iconSelFullUrl = iconFullSelUrl;
        this.versionCode = versionCode;
        this.none = none;
        this.featurePack = featurePack;
        this.autoDownload = autoDownload;
        this.downloadStatus = DownloadStatus.STATUS_IDLE;
        this.subListType = subListType;
        this.md5 = md5;
        this.tips = tips;
        this.tipsDuration = tipsDuration;
    }

    @Override
    public String getUnzipUrl() {
        return unzipUrl;
    }

    /**
     * Example: subListType 1 with a stored status of 0 reports 3; any other subListType reports
     * the stored value.
     */
    @Override
    public int getDownloadStatus() {
        // 含有子列表时视为已下载
        if (isHasSubList()) {
            return 3;
        }
        return downloadStatus;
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
    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconSelUrl() {
        return iconSelUrl;
    }

    @Override
    public String getIconFullUrl() {
        return iconFullUrl;
    }

    @Override
    public String getIconSelFullUrl() {
        return iconSelFullUrl;
    }

    @Override
    public int getVersion() {
        return versionCode;
    }

    @Override
    public boolean isNone() {
        return none;
    }

    @Override
    public String getFeaturePack() {
        return featurePack;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return 是否含有子列表
     */
    @Override
    public boolean isHasSubList() {
        // Only the value 1 means a sub list; 0 and every other value mean a single effect.
        if (subListType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public List<IEffectInfo> getSubEffectInfo() {
        return subEffectInfos;
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    /**
     * The list reference is stored as given.
     */
    @Override
    public void setSubEffectList(List<IEffectInfo> subEffectInfos) {
        this.subEffectInfos = subEffectInfos;
    }

    @Override
    public void setUnzipUrl(String unzipUrl) {
        this.unzipUrl = unzipUrl;
    }

    /**
     * No range check is made; any int is stored.
     */
    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setParam(ParamSource param) {
        this.param = param;
    }

    @Override
    public void setSupportAction(boolean hasAction) {
        this.hasAction = hasAction;
    }

    @Override
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public void setLockParam(EffectLockParm lockParam) {
        this.lockParam = lockParam;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Omits md5, autoDownload, subListType, the lock settings and the extra texts.
     */
    @Override
    public String toString() {
        return "EffectInfoImpl{" +
                "unzipUrl='" + unzipUrl + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", resourceId=" + resourceId +
                ", detailType=" + detailType +
                ", remarkName='" + remarkName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconSelUrl='" + iconSelUrl + '\'' +
                ", iconFullUrl='" + iconFullUrl + '\'' +
                ", iconFullSelUrl='" + iconSelFullUrl + '\'' +
                ", versionCode=" + versionCode +
                ", isNone=" + none +
                ", displayName='" + displayName + '\'' +
                ", featurePack='" + featurePack + '\'' +
                ", tag='" + tag + '\'' +
                ", param=" + param +
                ", touchable=" + touchable +
                ", tips=" + tips +
                ", tipsDuration=" + tipsDuration +
                '}';
    }

    /**
     * Compares the stored downloadStatus field, not getDownloadStatus(). It leaves out md5,
     * autoDownload, subListType, param and the extra texts, and compares sub effect lists through
     * NullSafeEquals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        EffectInfoImpl that = (EffectInfoImpl) o;
        return downloadStatus == that.downloadStatus &&
                resourceId == that.resourceId &&
                detailType == that.detailType &&
                versionCode == that.versionCode &&
                none == that.none &&
                NullSafeEquals.equals(unzipUrl, that.unzipUrl) &&
                NullSafeEquals.equals(remarkName, that.remarkName) &&
                NullSafeEquals.equals(iconUrl, that.iconUrl) &&
                NullSafeEquals.equals(iconSelUrl, that.iconSelUrl) &&
                NullSafeEquals.equals(iconFullUrl, that.iconFullUrl) &&
                NullSafeEquals.equals(iconSelFullUrl, that.iconSelFullUrl) &&
                NullSafeEquals.equals(displayName, that.displayName) &&
                NullSafeEquals.equals(featurePack, that.featurePack) &&
                NullSafeEquals.equals(subEffectInfos, that.subEffectInfos) &&
                NullSafeEquals.equals(hasAction, that.hasAction) &&
                NullSafeEquals.equals(touchable, that.touchable) &&
                NullSafeEquals.equals(tag, that.tag) &&
                NullSafeEquals.equals(lockParam, that.lockParam) &&
                NullSafeEquals.equals(tips, that.tips) &&
                NullSafeEquals.equals(tipsDuration, that.tipsDuration);
    }

    /**
     * Hashes exactly the fields equals compares, so equal records give equal hashes. Because
     * setters change several of these fields, a record's hash changes after calls such as
     * setDownloadStatus or setUnzipUrl.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{unzipUrl, downloadStatus, resourceId, detailType,
                remarkName, iconUrl, iconSelUrl, iconFullUrl, iconSelFullUrl, versionCode, none,
                displayName, featurePack, hasAction, touchable, tag, subEffectInfos, lockParam, tips, tipsDuration});
    }

    @Override
    public ParamSource getParam() {
        return param;
    }

    /**
     * Returns the stored EffectLockParm as its EffectLockInfo view; EffectFactory reads
     * isUserUnlocked from it.
     */
    @Override
    public EffectLockInfo getLockParam() {
        return lockParam;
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
    public void setExtraText1(String value) {
        this.extraText1 = value;
    }

    @Override
    public void setExtraText2(String value) {
        this.extraText2 = value;
    }

    @Override
    public void setExtraText3(String value) {
        this.extraText3 = value;
    }

    @Override
    public void setExtraText4(String value) {
        this.extraText4 = value;
    }

    @Override
    public String getExtraText1() {
        return extraText1;
    }

    @Override
    public String getExtraText2() {
        return extraText2;
    }

    @Override
    public String getExtraText3() {
        return extraText3;
    }

    @Override
    public String getExtraText4() {
        return extraText4;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public long getTipsDuration() {
        return tipsDuration;
    }

}
