/*
 * Tagged with the settings key beauty_me_douyin_share_config, this holds a list of share-tip
 * entries. Each entry pairs an effect id with tip text, a topic, a begin and end time and a
 * display count. The classes only store and print these values. Nothing here checks the time
 * window or counts displays, so callers decide how the fields are used.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 抖音分享提示配置
 */

@SettingsEntity(key = "beauty_me_douyin_share_config")
@Keep
public class AwemeShareTipEntity {

    /**
     * Stays null until setData is called; until then getData returns null and toString prints
     * data=null.
     */
    private List<AwemeShareEffectInfo> data;

    public List<AwemeShareEffectInfo> getData() {
        return data;
    }

    public void setData(List<AwemeShareEffectInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Renders the list through its own toString, which in turn calls
        // AwemeShareEffectInfo.toString for each entry.
        return "AwemeShareTipEntity{" +
                "data=" + data +
                '}';
    }

    @Keep
    public static class AwemeShareEffectInfo {

        private String tips;
        private long endTime;
        private long effectId;
        private long beginTime;
        private String topic;

        private int display_times;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public long getEffectId() {
            return effectId;
        }

        public void setEffectId(long effectId) {
            this.effectId = effectId;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getDisplay_times() {
            return display_times;
        }

        public void setDisplay_times(int display_times) {
            this.display_times = display_times;
        }

        @Override
        public String toString() {
            return "AwemeShareEffectInfo{" +
                    "tips='" + tips + '\'' +
                    ", endTime=" + endTime +
                    ", effectId=" + effectId +
                    ", beginTime=" + beginTime +
                    ", topic=" + topic +
                    ", display_times=" + display_times +
                    '}';
        }
    }
}
