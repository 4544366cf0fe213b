package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.EffectLockParm;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.ParamSource;

import java.util.List;

/**
 * An effect whose download state, params, lock and sub list are filled in after it is built.
 */
public interface CompositeEffectInfo extends IEffectInfo {

    void setSubEffectList(List<IEffectInfo> subEffectInfos);

    void setUnzipUrl(String unzipUrl);

    void setDownloadStatus(int downloadStatus);

    void setSupportAction(boolean hasAction);

    void setTouchable(boolean touchable);

    void setParam(ParamSource param);

    void setLockParam(EffectLockParm lockParam);
}
