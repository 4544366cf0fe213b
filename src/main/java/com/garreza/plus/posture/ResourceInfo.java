/*
 * Basic posture resource data: ID, name, version, icons, feature pack and extras.
 */
package com.garreza.plus.posture;

/**
 * 资源基础信息
 */
public interface ResourceInfo {

    String getIconSelectedUrl();

    String getFeaturePack();

    String getExtraInfo();

    String getIconUrl();

    String getName();

    long getResourceId();

    int getVersion();
}
