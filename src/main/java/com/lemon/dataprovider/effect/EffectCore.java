package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

/**
 * The read-only description of an effect: its id, type, names, icons, package and tips.
 */
public interface EffectCore {

    long getResourceId();

    int getDetailType();

    String getRemarkName();

    String getDisplayName();

    String getIconUrl();

    String getIconSelUrl();

    String getIconFullUrl();

    String getIconSelFullUrl();

    int getVersion();

    boolean isNone();

    String getFeaturePack();

    boolean isHasSubList();

    List<IEffectInfo> getSubEffectInfo();

    boolean isAutoDownload();

    String getMd5();

    String getTips();

    long getTipsDuration();
}
