package com.lm.components.push.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message parsed from its JSON payload (the message body or the click post-back):
 * "id", "title", "text", "open_url", "group_id", "image_url", "image_type", "sound", "badge".
 * A missing or broken payload gives an empty message (id 0, empty texts), never null parts.
 */
public class PushMessage {

    public static class Body {
        public String title = "";
        public String content = "";
        public String deepLink = "";
        public String groupId = "";
    }

    public static class Settings {
        public String sound = "";
        public String imageUrl = "";
        public int imageType;
        public int badge;
    }

    public int id;
    public final Body body = new Body();
    public final Settings settings = new Settings();
    /** The payload as received. */
    public String jsonData;
    /** The loaded picture, set by the message handler before the notification is shown. */
    public Bitmap gcmPic;

    public PushMessage(String json) {
        jsonData = json;
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            id = o.optInt("id", 0);
            body.title = o.optString("title", "");
            body.content = o.optString("text", "");
            body.deepLink = o.optString("open_url", "");
            body.groupId = o.optString("group_id", "");
            settings.sound = o.optString("sound", "");
            settings.imageUrl = o.optString("image_url", "");
            settings.imageType = o.optInt("image_type", 0);
            settings.badge = o.optInt("badge", 0);
        } catch (JSONException e) {
            // Not JSON: the message stays empty.
        }
    }
}
