/*
 * Local file paths per aspect ratio, thumbnail, and a downloaded check.
 */
package com.garreza.plus.posture;

/**
 * 具体资源路径相关操作接口
 */
public interface ResourceUrls {

    String getPathWith11();
    String getPathWith916();
    String getPathWith34();
    String getThumbnailPath();

    boolean isDownloaded();
}
