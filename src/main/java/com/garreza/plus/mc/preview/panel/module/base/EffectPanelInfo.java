/*
 * Wraps an IEffectInfo as a panel item, copying its resource id, icon and unzip urls, download
 * status, detail type, names and flags into fields. Two lighter constructors set only a name,
 * remark name and id, or a name, id, download status, local flag, optional info and type, leaving
 * the rest at field defaults. Most getters return the stored values. isHasSubList and isLocked
 * compute their answer on each call, and getFakeId returns an id set by setFakeId or refreshFakeId
 * when one is present.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.support.annotation.Nullable;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.plus.mc.preview.panel.module.style.record.TabStyleCache;
import com.lemon.dataprovider.IEffectInfo;
import com.lm.component.api.passport.PassportClient;

/**
 * @description 实现FilterItem, 将api返回的IEffectInfo转换为面板中用来展示item的结构
 */
public class EffectPanelInfo implements FilterItem {
    //是否是本地效果
    private boolean local;
    //是否选中
    private boolean selected = false;
    //特效资源id
    private long id;
    //icon下载地址
    private String iconUrl;
    //icon选中时下载地址
    private String iconSelUrl;
    private String iconFullUrl;
    private String iconSelFullUrl;

    //解压下载地址
    private String unzipUrl;
    //当前下载状态
    private int downloadStatus;
    //type
    private int type;
    //是否是无按钮
    private boolean none;
    //sdk返回的原始数据
    private IEffectInfo effectInfo;
    //常态显示的名字
    private String displayName;
    //选中时显示的名字
    private String remarkName;
    //icon是否加载成功
    private boolean iconLoadSuccess = true;
    //是否有子列表
    private boolean hasSubList = false;
    //是否自动下载
    private boolean autoDownload = true;
    //运营位是否被锁定
    private boolean locked = false;
    //运营位锁定类型
    private int lockType;
    //替代id使用的fakeId, -1 时返回id
    private long fakeId = -1;

    public EffectPanelInfo(IEffectInfo info) {
        this.local = info.isSubEffect();
        this.id = info.getResourceId();
        this.iconUrl = info.getIconUrl();
        this.iconSelUrl = info.getIconSelUrl();
        this.iconFullUrl = info.getIconFullUrl();
        this.iconSelFullUrl = info.getIconSelFullUrl();
        this.unzipUrl = info.getUnzipUrl();
        this.downloadStatus = info.getDownloadStatus();
        this.type = info.getDetailType();
        this.none = info.isNone();
        this.displayName = info.getDisplayName();
        this.remarkName = info.getRemarkName();
        this.effectInfo = info;
        this.hasSubList = info.isHasSubList();
        this.autoDownload = info.isAutoDownload();
        // locked is true only when a lock param exists and reports locked. Without one, lockType
        // falls back to 1, which isLocked treats as the plain locked flag.
        this.locked = info.getLockParam() != null && info.getLockParam().isLocked();
        if (info.getLockParam() != null) {
            this.lockType = info.getLockParam().type();
        } else {
            this.lockType = 1;
        }
    }

    /**
     * Leaves lockType at 0 and locked false, so isLocked returns false. effectInfo stays null, so
     * isHasSubList reads the false default.
     */
    public EffectPanelInfo(String name, String remarkName, long id) {
        this.displayName = name;
        this.remarkName = remarkName;
        this.id = id;
    }

    /**
     * effectInfo may be null here. In that case isHasSubList falls back to the stored flag, which
     * this constructor leaves false.
     */
    public EffectPanelInfo(String name, long id, int downloadStatus, boolean isLocal, @Nullable IEffectInfo effectInfo, int type) {
        this.displayName = name;
        this.id = id;
        this.downloadStatus = downloadStatus;
        this.local = isLocal;
        this.effectInfo = effectInfo;
        this.type = type;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getFakeId() {
        // -1 marks that no fake id is set: with fakeId -1 and id 42 this returns 42. Any other
        // value, including 0, is returned as is.
        if (fakeId == -1) {
            return id;
        } else {
            return fakeId;
        }
    }

    @Override
    public void refreshFakeId() {
        // Replaces fakeId with TabStyleCache.withOpaqueAlpha(id). If that yields -1, getFakeId
        // again reports id.
        fakeId = TabStyleCache.Companion.withOpaqueAlpha(id);
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    @Override
    public void setLocal(boolean local) {
        this.local = local;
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
    public String getIconFullUrl(){
        return iconFullUrl;
    }

    @Override
    public String getIconSelFullUrl(){
        return iconSelFullUrl;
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
    public int getType() {
        return type;
    }

    @Override
    public boolean isNone() {
        return none;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is held only in this object and is not read from effectInfo.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getRemarkName() {
        return remarkName;
    }

    @Override
    public boolean isHasSubList() {
        // Reads effectInfo on each call when present, else the stored hasSubList flag.
        return effectInfo != null ? effectInfo.isHasSubList() : hasSubList;
    }

    @Override
    @Nullable
    public IEffectInfo getEffectInfo() {
        return effectInfo;
    }

    @Override
    public boolean isAutoDownload() {
        return autoDownload;
    }

    @Override
    public boolean isLocked() {
        // Lock type 2 depends on login: a locked item reads as unlocked once PassportClient
        // reports the app context as logged in. This is checked on every call. Every other lock
        // type returns the stored locked flag.
        if (lockType == 2) {
            //如果当前宿主要求登陆，那么还要判断是否登陆
            return !PassportClient.INSTANCE.isLoggedIn(AppContextHolder.getInstance().getContext())
                    && locked;
        } else if (lockType == 1) {
            return locked;
        } else {
            return locked;
        }
    }

    @Override
    public void setFakeId(long fakeId) {
        this.fakeId = fakeId;
    }

    @Override
    public String toString() {
        // isHasSubList here prints the stored field, which can differ from isHasSubList() when
        // effectInfo is set.
        return "EffectPanelInfo{" +
                "isLocal=" + local +
                ", isSelected=" + selected +
                ", id=" + id +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconSelUrl='" + iconSelUrl + '\'' +
                ", iconFullUrl='" + iconFullUrl + '\'' +
                ", iconFullSellUrl='" + iconSelFullUrl + '\'' +
                ", unzipUrl='" + unzipUrl + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", type=" + type +
                ", isNone=" + none +
                ", displayName='" + displayName + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", effectInfo=" + effectInfo +
                ", isIconLoadSuccess=" + iconLoadSuccess +
                ", isHasSubList=" + hasSubList +
                ", isAutoDownload=" + autoDownload +
                ", isLocked=" + locked +
                ", lockType=" + lockType +
                ", fakeId=" + fakeId +
                '}';
    }
}
