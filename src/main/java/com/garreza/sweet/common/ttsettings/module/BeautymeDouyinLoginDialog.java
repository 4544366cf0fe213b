/*
 * Tagged with the settings key beauty_me_douyin_login_dialog, this holds the text and image for
 * three variants of a login dialog: the setting page, looks unlocking and business operations.
 * Each variant is its own nested class with the same four strings: title, subtitle, button wording
 * and top image url. A caller picks the section it needs and reads the strings from it. Any
 * section, and any string in it, stays null until set, so a caller must handle a missing section
 * before reading its fields.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

@SettingsEntity(key = "beauty_me_douyin_login_dialog")
@Keep
public class BeautymeDouyinLoginDialog {

    /**
     * Section for the setting page; getSetting_page returns null until setSetting_page is called.
     */
    private SettingPageBean setting_page;
    /**
     * Section for looks unlocking, with the same shape and null rule as setting_page.
     */
    private LooksUnlockBean looks_unlock;
    /**
     * Section for business operations, with the same shape and null rule as the other two.
     */
    private BusinessOperationsBean business_operations;

    public SettingPageBean getSetting_page() {
        return setting_page;
    }

    public void setSetting_page(SettingPageBean setting_page) {
        this.setting_page = setting_page;
    }

    public LooksUnlockBean getLooks_unlock() {
        return looks_unlock;
    }

    public void setLooks_unlock(LooksUnlockBean looks_unlock) {
        this.looks_unlock = looks_unlock;
    }

    public BusinessOperationsBean getBusiness_operations() {
        return business_operations;
    }

    public void setBusiness_operations(BusinessOperationsBean business_operations) {
        this.business_operations = business_operations;
    }

    @Override
    public String toString() {
        // Nested sections print through their own toString, and a missing section prints as null.
        return "BeautymeDouyinLoginDialog{" +
                "setting_page=" + setting_page +
                ", looks_unlock=" + looks_unlock +
                ", business_operations=" + business_operations +
                '}';
    }

    @Keep
    public static class SettingPageBean {

        private String subtitle;
        private String button_wording;
        /**
         * Kept as a plain string; nothing here checks that it is a valid url.
         */
        private String top_image_url;
        private String title;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getButton_wording() {
            return button_wording;
        }

        public void setButton_wording(String button_wording) {
            this.button_wording = button_wording;
        }

        public String getTop_image_url() {
            return top_image_url;
        }

        public void setTop_image_url(String top_image_url) {
            this.top_image_url = top_image_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Wraps every field in single quotes, so a null field shows as 'null'.
            return "SettingPageBean{" +
                    "subtitle='" + subtitle + '\'' +
                    ", button_wording='" + button_wording + '\'' +
                    ", top_image_url='" + top_image_url + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Same four string fields as SettingPageBean, held for the looks-unlock section.
     */
    @Keep
    public static class LooksUnlockBean {

        private String subtitle;
        private String button_wording;
        private String top_image_url;
        private String title;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getButton_wording() {
            return button_wording;
        }

        public void setButton_wording(String button_wording) {
            this.button_wording = button_wording;
        }

        public String getTop_image_url() {
            return top_image_url;
        }

        public void setTop_image_url(String top_image_url) {
            this.top_image_url = top_image_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "LooksUnlockBean{" +
                    "subtitle='" + subtitle + '\'' +
                    ", button_wording='" + button_wording + '\'' +
                    ", top_image_url='" + top_image_url + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Same four string fields as SettingPageBean, held for the business-operations section.
     */
    @Keep
    public static class BusinessOperationsBean {

        private String subtitle;
        private String button_wording;
        private String top_image_url;
        private String title;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getButton_wording() {
            return button_wording;
        }

        public void setButton_wording(String button_wording) {
            this.button_wording = button_wording;
        }

        public String getTop_image_url() {
            return top_image_url;
        }

        public void setTop_image_url(String top_image_url) {
            this.top_image_url = top_image_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "BusinessOperationsBean{" +
                    "subtitle='" + subtitle + '\'' +
                    ", button_wording='" + button_wording + '\'' +
                    ", top_image_url='" + top_image_url + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
