/*
 * Tagged with the settings key splash, this holds a name, an int version and one ads section. The
 * ads section holds a background url, three int timing values, a daily count and a nested play
 * target with a deeplink and an int type. Only storage is done here; no code in these classes
 * compares the times or counts showings.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

@SettingsEntity(key = "splash")
@Keep
public class SplashEntity {

    /**
     * Null until setAds is called, so callers must check it before reading any ad field.
     */
    private AdsBean ads;
    private String name;
    private int version;

    public AdsBean getAds() {
        return ads;
    }

    public void setAds(AdsBean ads) {
        this.ads = ads;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Keep
    public static class AdsBean {

        private String background_url;
        /**
         * No units are set for burntime, starttime and endtime; all three are plain ints that
         * default to 0.
         */
        private int burntime;
        private int endtime;
        /**
         * Null until setPlay is called; no code here defines what the play type values mean.
         */
        private PlayBean play;
        private int starttime;
        private int times_one_day;

        public String getBackground_url() {
            return background_url;
        }

        public void setBackground_url(String background_url) {
            this.background_url = background_url;
        }

        public int getBurntime() {
            return burntime;
        }

        public void setBurntime(int burntime) {
            this.burntime = burntime;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public PlayBean getPlay() {
            return play;
        }

        public void setPlay(PlayBean play) {
            this.play = play;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public int getTimes_one_day() {
            return times_one_day;
        }

        public void setTimes_one_day(int times_one_day) {
            this.times_one_day = times_one_day;
        }

        @Keep
        public static class PlayBean {

            private String deeplink;
            private int type;

            public String getDeeplink() {
                return deeplink;
            }

            public void setDeeplink(String deeplink) {
                this.deeplink = deeplink;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
