/*
 * Supplies the single style entry that stands for no style: a lazily created singleton whose
 * getters return constants instead of stored fields. LocalRequester registers it in EffectFactory
 * ahead of the real style entries. It shares the STYLE tag and detail type 15 with the bundled
 * style package but uses LocalConfig.ORIGINAL_ID, reports version 0 and has isNone true. The
 * feature pack, every URL and unzip path, the lock, the param, the sub-list and the display name
 * all return null, so there is nothing to download or unpack.
 */
package com.lemon.dataprovider.reqeuest;

import com.example.libdataprovider.R;
import com.lemon.dataprovider.BaseEffectInfo;
import com.lemon.dataprovider.EffectIcons;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.ParamSource;

import java.util.List;

public class LocalStyleNoneEffectInfo extends BaseEffectInfo implements EffectIcons {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads. The inner null check stops two threads that both passed the outer
     * check from creating two instances.
     */
    private static volatile LocalStyleNoneEffectInfo instance;

    private LocalStyleNoneEffectInfo() {
    }

    public static LocalStyleNoneEffectInfo getInstance() {
        if (instance == null) {
            synchronized (LocalStyleNoneEffectInfo.class) {
                if (instance == null) {
                    instance = new LocalStyleNoneEffectInfo();
                }
            }
        }
        return instance;
    }
    @Override
    public long getResourceId() {
        return LocalConfig.ORIGINAL_ID;
    }

    @Override
    public int getDetailType() {
        return 15;
    }

    @Override
    public String getRemarkName() {
        return "原图";
    }

    @Override
    public String getTag() {
        return "STYLE";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public int getDownloadStatus() {
        return 3;
    }

    @Override
    public boolean isNone() {
        return true;
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_style_origin_n;
    }

    @Override
    public int getSelIconId() {
        return R.drawable.ic_style_origin_sel;
    }

    @Override
    public int getFullIconId() {
        return R.drawable.ic_style_origin_full_n;
    }

    @Override
    public int getFullSelIconId() {
        return R.drawable.ic_style_origin_sel;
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
    public String getIconFullUrl() {
        return null;
    }

    @Override
    public String getIconSelFullUrl() {
        return null;
    }

    @Override
    public String getUnzipUrl() {
        return null;
    }

    @Override
    public boolean hasAction() {
        return false;
    }

    @Override
    public boolean isTouchable() {
        return false;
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
    public List<IEffectInfo> getSubEffectInfo() {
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
    public boolean isHasSubList() {
        return false;
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public boolean isAutoDownload() {
        return false;
    }

    @Override
    public IEffectInfo clone() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }
}
