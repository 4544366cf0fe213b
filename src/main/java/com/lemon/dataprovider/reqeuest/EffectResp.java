/*
 * Plain data model for an effect configuration response: a config version, a URL prefix and a list
 * of categories. Each CategoryBean carries labels and resources plus a default label id and a
 * default effect id. Each ResourceBean describes one effect's names, icons, version, checksum and
 * flags, and can nest child ResourceBeans through its own resource list. The accessors only read
 * and write fields, with no checks, and the list getters return the stored reference itself.
 */
package com.lemon.dataprovider.reqeuest;

import java.util.List;

public class EffectResp {

    /**
     * Stays 0 until set, the same value as ConfigVersionImpl.DEFAULT_CONFIG_VERSION.
     */
    private int config_version;
    /**
     * Null until set and stored unchanged; no code in this class combines it with the icon
     * strings.
     */
    private String url_prefix;
    private List<CategoryBean> category;
    /**
     * The only field with an explicit initializer; it stays false unless setIsMisData(true) is
     * called.
     */
    private boolean isMissData = false;

    public boolean isMissData() {
        return isMissData;
    }

    /**
     * The only writer of isMissData; callers must use the spelling setIsMisData.
     */
    public void setIsMisData(boolean isMissData) {
        this.isMissData = isMissData;
    }

    /**
     * Returns 0 if the field was never set.
     */
    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public String getUrl_prefix() {
        return url_prefix;
    }

    public void setUrl_prefix(String url_prefix) {
        this.url_prefix = url_prefix;
    }

    /**
     * Returns the stored list itself, or null if setCategory() was never called; changes made
     * through it affect this object.
     */
    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * One category: its id string, the labels it shows, the resources it offers, and default label
     * and effect ids.
     */
    public static class CategoryBean {
        /**
         * A long, the same type as LabelBean.label_id; 0 when unset.
         */
        private long default_label;
        /**
         * category_id is a String, unlike the numeric ids in labels and resources.
         */
        private String category_id;
        private List<LabelBean> label;
        /**
         * A long, the same type as ResourceBean.resource_id; 0 when unset.
         */
        private long default_effect;
        private List<ResourceBean> resource;

        public long getDefault_label() {
            return default_label;
        }

        public void setDefault_label(long default_label) {
            this.default_label = default_label;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public void setLabel(List<LabelBean> label) {
            this.label = label;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public long getDefault_effect() {
            return default_effect;
        }

        public void setDefault_effect(long default_effect) {
            this.default_effect = default_effect;
        }

        /**
         * Top-level resources of the category; each one may hold children through
         * ResourceBean.getResource().
         */
        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        /**
         * One resource entry. Numeric ids are longs and version is an int; string fields such as
         * md5, lock and params are kept as raw strings and are not parsed here.
         */
        public static class ResourceBean {
            private long label_id;
            private long resource_id;
            /**
             * remark_name, display_name, display_wording and report_name are four separate
             * strings; each getter returns only its own field.
             */
            private String remark_name;
            private String display_name;
            private String display_wording;
            /**
             * Four icon strings cover full-screen and non-full-screen modes, each in a normal and
             * a selected form.
             */
            private String icon_full_screen;
            private String icon_selected_full_screen;
            private String icon_non_full_screen;
            private String icon_selected_non_full_screen;
            private String feature_pack;
            private boolean is_none;
            private boolean is_auto_download;
            private int version;
            private String lock;
            private String md5;
            /**
             * node_type and detail_type are plain ints with no meaning given in this class; both
             * are 0 when unset.
             */
            private int node_type;
            private int detail_type;
            /**
             * Same type as the enclosing bean, so resources form a tree of any depth; null when
             * never set.
             */
            private List<ResourceBean> resource;
            private String report_name;
            /**
             * publish_time is a long, and this class does no unit conversion on it.
             */
            private long publish_time;
            private String tips;
            /**
             * tipsDuration is a long kept next to the tips string; this class fixes no unit for
             * it.
             */
            private long tipsDuration;
            private String params;

            public long getLabel_id() {
                return label_id;
            }

            public void setLabel_id(long label_id) {
                this.label_id = label_id;
            }

            public long getResource_id() {
                return resource_id;
            }

            public void setResource_id(long resource_id) {
                this.resource_id = resource_id;
            }

            public int getNode_type() {
                return node_type;
            }

            public void setNode_type(int node_type) {
                this.node_type = node_type;
            }

            public int getDetail_type() {
                return detail_type;
            }

            public void setDetail_type(int detail_type) {
                this.detail_type = detail_type;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public String getDisplay_wording() {
                return display_wording;
            }

            public void setDisplay_wording(String display_wording) {
                this.display_wording = display_wording;
            }

            public String getIcon_full_screen() {
                return icon_full_screen;
            }

            public void setIcon_full_screen(String icon_full_screen) {
                this.icon_full_screen = icon_full_screen;
            }

            public String getIcon_selected_full_screen() {
                return icon_selected_full_screen;
            }

            public void setIcon_selected_full_screen(String icon_selected_full_screen) {
                this.icon_selected_full_screen = icon_selected_full_screen;
            }

            public String getIcon_non_full_screen() {
                return icon_non_full_screen;
            }

            public void setIcon_non_full_screen(String icon_non_full_screen) {
                this.icon_non_full_screen = icon_non_full_screen;
            }

            public String getIcon_selected_non_full_screen() {
                return icon_selected_non_full_screen;
            }

            public void setIcon_selected_non_full_screen(String icon_selected_non_full_screen) {
                this.icon_selected_non_full_screen = icon_selected_non_full_screen;
            }

            public String getFeature_pack() {
                return feature_pack;
            }

            public void setFeature_pack(String feature_pack) {
                this.feature_pack = feature_pack;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            /**
             * Reads is_none; boolean fields are false when unset.
             */
            public boolean isIs_none() {
                return is_none;
            }

            /**
             * Returns the same is_auto_download field as isIs_auto_download(), so both getters
             * always agree.
             */
            public boolean isAutoDownload() {
                return is_auto_download;
            }

            public void setIs_none(boolean is_none) {
                this.is_none = is_none;
            }

            public boolean isIs_auto_download() {
                return is_auto_download;
            }

            public void setIs_auto_download(boolean is_auto_download) {
                this.is_auto_download = is_auto_download;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getLock() {
                return lock;
            }

            public void setLock(String lock) {
                this.lock = lock;
            }

            /**
             * The child list of this resource, not the category's resource list; it is returned by
             * reference.
             */
            public List<ResourceBean> getResource() {
                return resource;
            }

            public void setResource(List<ResourceBean> resource) {
                this.resource = resource;
            }

            public String getReport_name() {
                return report_name;
            }

            public void setReport_name(String report_name) {
                this.report_name = report_name;
            }

            public long getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(long publish_time) {
                this.publish_time = publish_time;
            }

            /**
             * params is stored as a plain String; nothing here parses it.
             */
            public void setParams(String params) {
                this.params = params;
            }

            public String getParams() {
                return params;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getTips() {
                return tips;
            }

            public void setTipsDuration(long tipsDuration) {
                this.tipsDuration = tipsDuration;
            }

            public long getTipsDuration() {
                return tipsDuration;
            }
        }

        /**
         * One label: a numeric id plus report and display names; resource entries carry a matching
         * long label_id field.
         */
        public static class LabelBean {
            private long label_id;
            private String report_name;
            private String display_name;

            public long getLabel_id() {
                return label_id;
            }

            public void setLabel_id(long label_id) {
                this.label_id = label_id;
            }

            public String getReport_name() {
                return report_name;
            }

            public void setReport_name(String report_name) {
                this.report_name = report_name;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }
        }
    }
}
