/*
 * Holds the posture config response as fastjson binds it. The response has a config version, a URL
 * prefix, a checked resource ID and a list of categories. Each category nests a list of resources.
 * Every field is read through plain getters and setters. @Keep keeps the classes and members from
 * being stripped or renamed by shrinking, which the reflection-based binding depends on. Primitive
 * fields keep Java's default of 0 when their JSON key is missing, so an absent checked_id reads as
 * 0.
 */
package com.garreza.plus.posture;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class PostureResp {
    /**
     * JSON key "config_version"; the value stays 0 when the key is absent.
     */
    @JSONField(name = "config_version")
    private int config_version;
    /**
     * JSON key "url_prefix"; null when absent.
     */
    @JSONField(name="url_prefix")
    private String url_prefix;
    /**
     * Null, not empty, when the JSON lacks the key, so callers must check before iterating.
     */
    @JSONField(name="category_list")
    private List<CategoryListBean> category_list;
    /**
     * JSON key "checked_id"; 0 when absent.
     */
    @JSONField(name = "checked_id")
    private long checked_id;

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

    public long getChecked_id() {
        return checked_id;
    }

    public void setChecked_id(long checked_id) {
        this.checked_id = checked_id;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    /**
     * One category: its ID, display name, report name and resources.
     */
    @Keep
    public static class CategoryListBean {
        @JSONField(name="category_id")
        private long category_id;
        @JSONField(name="display_name")
        private String display_name;
        /**
         * The field is named remark_name but binds to the JSON key "report_name", so
         * getRemark_name returns the report name.
         */
        @JSONField(name="report_name")
        private String remark_name;
        /**
         * Null when the category has no "resource_list" key.
         */
        @JSONField(name="resource_list")
        private List<ResourceListBean> resource_list;

        public long getCategory_id() {
            return category_id;
        }

        public void setCategory_id(long category_id) {
            this.category_id = category_id;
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

        public List<ResourceListBean> getResource_list() {
            return resource_list;
        }

        public void setResource_list(List<ResourceListBean> resource_list) {
            this.resource_list = resource_list;
        }

        /**
         * One downloadable resource: ID, report name, icons, version, feature pack, publish time
         * and extras.
         */
        @Keep
        public static class ResourceListBean {
            @JSONField(name = "resource_id")
            private long resource_id;

            /**
             * Binds to "report_name" as well, the same mapping as the category level.
             */
            @JSONField(name = "report_name")
            private String remark_name;

            @JSONField(name = "icon")
            private String icon;

            @JSONField(name = "icon_selected")
            private String icon_selected;

            /**
             * An int, so a missing "version" reads as 0.
             */
            @JSONField(name = "version")
            private int version;

            @JSONField(name = "feature_pack")
            private String feature_pack;

            /**
             * A camel-case field bound explicitly to "publish_time".
             */
            @JSONField(name = "publish_time")
            private long publishTime;

            /**
             * Carries no JSONField, so fastjson binds it by the property name "extras" taken from
             * its getter and setter.
             */
            private String extras;

            public long getResource_id() {
                return resource_id;
            }

            public void setResource_id(long resource_id) {
                this.resource_id = resource_id;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_selected() {
                return icon_selected;
            }

            public void setIcon_selected(String icon_selected) {
                this.icon_selected = icon_selected;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getFeature_pack() {
                return feature_pack;
            }

            public void setFeature_pack(String feature_pack) {
                this.feature_pack = feature_pack;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public void setExtras(String extras) {
                this.extras = extras;
            }

            public String getExtras() {
                return extras;
            }
        }
    }
}
