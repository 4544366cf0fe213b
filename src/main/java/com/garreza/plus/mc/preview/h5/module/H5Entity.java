/*
 * Holds one entrance entry read from settings: an image, where a tap leads (web URL, applink or
 * deeplink), a project name and an optional time window. isInLimitedTime decides whether the entry
 * is active now, and H5EntranceController uses it to filter and expire entries.
 */
package com.garreza.plus.mc.preview.h5.module;

import android.support.annotation.Keep;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.common.ttsettings.module.SettingsEntity;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

/**
 * Keep stops the class from being stripped or renamed, which JSON mapping relies on. The
 * snake_case getters and setters define the JSON property names, so renaming them changes which
 * keys are read.
 */
@SettingsEntity(key = "h5_jump_list")
@Keep
public class H5Entity {


    /**
     * image_url : "图片链接"
     * jump_url : 跳转链接
     * project : '项目名称'
     */
    private String image_url;
    private String jump_url;
    private String project, applink;
    private String deeplink;
    private String start_time, end_time;//限时H5入口

    public H5Entity(String image_url, String jump_url, String project) {
        this.image_url = image_url;
        this.jump_url = jump_url;
        this.project = project;
    }

    public H5Entity(String imageUrl, String jumpUrl, String project, String applink) {
        this(imageUrl, jumpUrl, project);
        this.applink = applink;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }

    /**
     * The no-argument constructor lets JSON.parseArray create entries before filling them through
     * the setters.
     */
    public H5Entity() {
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public String toString() {
        // Prints only the image, jump URL and project; the links and the time window are left out.
        return
                "{" +
                        "image_url='" + image_url + '\'' +
                        ", jump_url='" + jump_url + '\'' +
                        ", project='" + project + '\'' +
                        '}';
    }

    public boolean isInLimitedTime() {
        try {
            // A missing bound widens the window: no start becomes -1 and no end becomes
            // Long.MAX_VALUE, so an entry with neither is active at any time.
            long startTime = !ParseUtils.isEmpty(start_time) ? ScreenUtils.parseDateTime(start_time) : -1;
            long endTime = !ParseUtils.isEmpty(end_time) ? ScreenUtils.parseDateTime(end_time) : Long.MAX_VALUE;
            // Both bounds are exclusive, and the clock is read twice, so the two comparisons can
            // see slightly different times.
            return System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime;
        } catch (Exception e) {
            // Any parse failure is logged and the entry counts as inactive.
            Logger2.errorWithCause("H5Entity", "parse date has exception", e);
        }
        return false;
    }
}
