package com.garreza.plus.posture;

/**
 * posture 相关常量
 */
public class PostureConstants {
    /** 默认的配置版本 */
    public static final int DEFAULT_CONFIG_VERSION = 0;
    /** 无效资源 ID */
    public static final long INVALID_RESOURCE_ID = -1L;
}
