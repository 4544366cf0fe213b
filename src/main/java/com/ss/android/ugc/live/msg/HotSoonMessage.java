/*
 * Holds what is sent to the hot chat, an optional extra text plus one media object, and packs it
 * into or reads it back from a Bundle. toBundle stores the text, the media type and the media
 * marshalled to bytes under fixed keys. toObject reads those keys and rebuilds the media only for
 * type 1, the video object. checkArgs needs a media object that passes its own check.
 */
package com.ss.android.ugc.live.msg;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.ss.android.ugc.live.util.Logger;
import com.ss.android.ugc.live.util.ParcelUtils;

/**
 * 向热聊发送消息 HotSoonMessage（定义向热聊发送消息的基本内容）
 */

@Keep public class HotSoonMessage {

  private MediaObject mediaObject;
  private String textPlus;

  public HotSoonMessage() {
  }

  boolean checkArgs() {
    if (this.mediaObject == null) {
      Logger.log("checkArgs fail, mediaObject is null");
      return false;
    }
    if (!this.mediaObject.checkArgs()) {
      Logger.log("checkArgs fail, mediaObject is invalid");
      return false;
    }
    return this.mediaObject.checkArgs();
  }

  public MediaObject getMediaObject() {
    return mediaObject;
  }

  public String getTextPlus() {
    return textPlus;
  }

  public int getType() {
    return mediaObject == null ? -1 : mediaObject.getObjectType();
  }

  public void setMediaObject(MediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }

  public void setTextPlus(String textPlus) {
    this.textPlus = textPlus;
  }

  Bundle toBundle(Bundle bundle) {

    bundle.putString("mp_message_text_plus", this.textPlus);
    if (mediaObject != null) {
      byte[] mediaBytes = ParcelUtils.marshall(mediaObject);
      bundle.putInt("constatnt_media_type", mediaObject.getObjectType());
      bundle.putByteArray("mp_message_media", mediaBytes);
    }

    return bundle;
  }

  HotSoonMessage toObject(Bundle bundle) {
    textPlus = bundle.getString("mp_message_text_plus");
    // A missing type key reads as 1, the video type. Type 1 is the only decoding case, so any
    // other type leaves mediaObject unchanged.
    int mediaType = bundle.getInt("constatnt_media_type", 1);
    if (mediaType != -1) {
      switch (mediaType) {
        case 1: {
          byte[] mediaBytes = bundle.getByteArray("mp_message_media");
          MediaObject tmpMediaHotSoonVideoObject =
              ParcelUtils.unmarshall(mediaBytes, HotSoonVideoObject.CREATOR);
          mediaObject = tmpMediaHotSoonVideoObject;
          break;
        }
      }
    }
    return this;
  }
}
