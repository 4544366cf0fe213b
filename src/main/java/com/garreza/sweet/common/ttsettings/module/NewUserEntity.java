/*
 * Tagged with the settings key new_user, this holds an image url and a link url for a new-user
 * survey. Both are plain strings, null until set, and toString prints each in single quotes.
 */
package com.garreza.sweet.common.ttsettings.module;

import android.support.annotation.Keep;

@SettingsEntity(key = "new_user")
@Keep
public class NewUserEntity {

    /**
     * Stored as given; nothing here checks that either string is a well-formed url.
     */
    private String new_user_survey_image_url;
    private String new_user_survey_link_url;

    public String getNew_user_survey_image_url() {
        return new_user_survey_image_url;
    }

    public void setNew_user_survey_image_url(String new_user_survey_image_url) {
        this.new_user_survey_image_url = new_user_survey_image_url;
    }

    public String getNew_user_survey_link_url() {
        return new_user_survey_link_url;
    }

    public void setNew_user_survey_link_url(String new_user_survey_link_url) {
        this.new_user_survey_link_url = new_user_survey_link_url;
    }

    @Override
    public String toString() {
        return "NewUserEntity{" +
                "new_user_survey_image_url='" + new_user_survey_image_url + '\'' +
                ", new_user_survey_link_url='" + new_user_survey_link_url + '\'' +
                '}';
    }
}
