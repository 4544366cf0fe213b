/*
 * Plain public-field holder of share parameters; unlike ShareInfo it carries a channel string, not
 * an int share type.
 */
package com.garreza.plus.webjs.model;

public class ShareParams {
    public String fileName;
    public String pageUrl;
    public String topic;
    public String channel;
    public String title;
    public String desc;
    public String imgPreview;
    public String filePath;
    public boolean hasEncode;
}
