/*
 * Plain public-field holder for one H5 share request, filled from page JSON; filePath is set
 * afterwards to a local image copy.
 */
package com.garreza.plus.webjs.model;

public class ShareInfo {
    public String fileName;
    public String pageUrl;
    public String topic;
    public int shareType;
    public String title;
    public String desc;
    public String imgPreview;
    public String filePath; // 本地后补的
    public boolean hasEncode;
}
