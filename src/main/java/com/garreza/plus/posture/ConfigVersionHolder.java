/*
 * Contract for reading and persisting the posture configuration version.
 */
package com.garreza.plus.posture;

/**
 * 负责保存 posture 配置版本
 */
public interface ConfigVersionHolder {
    int getConfigVersion();
    void setConfigVersion(int newVersion);
}
