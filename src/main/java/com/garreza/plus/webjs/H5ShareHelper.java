/*
 * Static helpers that share web content to social channels and report where it went. A share kind
 * string becomes a numeric code, 2 for a link and 0 for anything else. isShareValid, shareLink and
 * shareContent all branch on that same code. The share methods build a ShareContent from a
 * ShareInfo and pass it to the given ShareSender, using a shrunken JPEG thumbnail decoded from the
 * file path. The reporting methods turn a ShareType into a channel name and pass it to the page
 * reporter or the client share manager. No state is kept between calls.
 */
package com.garreza.plus.webjs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.mc.preview.h5.module.H5EntranceController;
import com.garreza.plus.share.ShareType;
import com.garreza.plus.uimodule.widget.ToastHelper;
import com.garreza.plus.webjs.model.ShareInfo;
import com.garreza.plus.webjs.tasks.ClientShareManager;
import com.garreza.sweet.sdk.utils.Logger;
import com.lm.components.share.base.ShareSender;
import com.lm.components.share.content.ShareContent;
import com.lm.components.share.weibo.WeiboShareSender;
import com.lm.components.utils.BitmapUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class H5ShareHelper {

  private static final String TAG = "H5ShareHelper";

  private static final String URL_KEY = "url";

  private static final String SHARE_MEDIA_EVENT = "share_h5_social_media";

  private static final String SHARED_WHERE_KEY = "shared_where";
  private static final String SHARE_PREFIX = "share_";

  public static final String HTTP = "http";

  public static void showToast(Context context, String text) {
    ToastHelper.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  // 2 marks a link share, 0 an image share
  public static int getShareTypeCode(String shareType) {
    // The match ignores case, so "URL" and "Url" also give 2; null or any other string gives 0.
    if (URL_KEY.equalsIgnoreCase(shareType)) {
      return 2;
    } else {
      return 0;
    }
  }

  /**
   * Analytics names; any ShareType not listed falls through to null.
   */
  public static String getChannelName(ShareType shareType) {
    switch (shareType) {
      case SHARE_TYPE_WECHAT:
        return "weixin";
      case SHARE_TYPE_WECHATTIMELINE:
        return "wx_moments";
      case SHARE_TYPE_TECENTQQ:
        return "qq";
      case SHARE_TYPE_QZONE:
        return "qzone";
      case SHARE_TYPE_MICROBLOG:
        return "weibo";
      case SHARE_TYPE_FACEBOOK:
        return "facebook";
      case SHARE_TYPE_TWITTER:
        return "twitter";
      case SHARE_TYPE_WHATSAPP:
        return "whatsapp";
      case SHARE_TYPE_LINE:
        return "line";
      case SHARE_TYPE_INSTAGRAM:
        return "instagram";
      case SHARE_TYPE_ZALO:
        return "zalo";
      case SHARE_TYPE_AWEME:
        return "tiktok";
      case SHARE_TYPE_SYSTEM:
      case SHARE_TYPE_DEFAULT:
        return "more";
    }
    return null;
  }

  /**
   * Differs from getChannelName only for WeChat ("wechat" vs "weixin") and timeline ("circle" vs
   * "wx_moments"); unlisted types return null.
   */
  public static String getChannelCode(ShareType shareType) {
    switch (shareType) {
      case SHARE_TYPE_WECHAT:
        return "wechat";
      case SHARE_TYPE_WECHATTIMELINE:
        return "circle";
      case SHARE_TYPE_TECENTQQ:
        return "qq";
      case SHARE_TYPE_QZONE:
        return "qzone";
      case SHARE_TYPE_MICROBLOG:
        return "weibo";
      case SHARE_TYPE_FACEBOOK:
        return "facebook";
      case SHARE_TYPE_TWITTER:
        return "twitter";
      case SHARE_TYPE_WHATSAPP:
        return "whatsapp";
      case SHARE_TYPE_LINE:
        return "line";
      case SHARE_TYPE_INSTAGRAM:
        return "instagram";
      case SHARE_TYPE_ZALO:
        return "zalo";
      case SHARE_TYPE_AWEME:
        return "tiktok";
      case SHARE_TYPE_SYSTEM:
      case SHARE_TYPE_DEFAULT:
        return "more";
    }
    return null;
  }

  public static boolean isShareValid(int channel, String filePath, String pageUrl) {
    // 分享链接时 pageUrl 不能为空
    if (channel == 2) {
      // A link share also needs a file path, which the link send path decodes as its thumbnail.
      return !TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(filePath);
    } else if (channel == 0) {
      // Any code other than 2 or 0 is always invalid.
      return !TextUtils.isEmpty(filePath);
    }
    return false;
  }

  public static void shareLink(Activity context, ShareSender sender, ShareInfo params) {
    // Channel 2 takes the link branch; any other channel is sent as an image.
    if (2 == params.shareType) {
      sender.sendWebPage(
          ShareContent.createLink(context, params.title, params.desc, params.pageUrl, params.imgPreview));
    } else {
      Bitmap bm = loadThumbnail(params.filePath);
      // If the file cannot be decoded or scaled, the image share is dropped with no error to the
      // caller.
      if (bm != null) {
        sender.sendImage(ShareContent
            .createImage(context, params.filePath, params.title, params.desc, bm));
      }
    }
  }

  public static void shareContent(Activity context, ShareSender sender, ShareInfo params) {
    if (2 == params.shareType) {

      String title = "";
      // Weibo senders get the topic as the link title; every other sender gets the title.
      if (sender instanceof WeiboShareSender) {
        title = params.topic;
      } else {
        title = params.title;
      }

      ShareContent content = ShareContent
          .createLink(context, title, params.desc, params.pageUrl, params.imgPreview);
      try {
        // The decoded thumbnail is written into this private field by reflection. If the lookup or
        // write throws, the stack trace is printed and the link is still sent without it.
        Field field = ShareContent.class.getDeclaredField("gkU");
        field.setAccessible(true);
        field.set(content, loadThumbnail(params.filePath));
      } catch (Exception e) {
        e.printStackTrace();
      }
      sender.sendWebPage(content);
    } else {
      Bitmap bm = loadThumbnail(params.filePath);
      if (bm != null) {
        sender.sendImage(ShareContent
            .createImage(context, params.filePath, params.title, params.desc, bm));
      }
    }
  }

  /**
   * Returns null on an unreadable file or any exception, so callers must null-check.
   */
  private static Bitmap loadThumbnail(String filePath) {
    try {
      Bitmap origin = BitmapFactory.decodeFile(filePath);
      if (origin == null) {
        return null;
      }
      // The scaling works on a mutable ARGB_8888 copy rather than on the decoded bitmap.
      Bitmap input = origin.copy(Bitmap.Config.ARGB_8888, true);
      final double maxHeight = 200;
      // The image is resized to a height of 200 with the aspect ratio kept. Example: an 800x1000
      // image gives scale 5, so the width is 160 and the output is 160x200.
      float scale = origin.getHeight() / (float) maxHeight;
      float width = origin.getWidth() / scale;

      // 30 KB, given as the byte limit for the JPEG compression.
      final int max_length = 1024 * 30;
      Bitmap output = BitmapUtils.scaleBitmap(input, (int) width, maxHeight);

      byte[] data = BitmapUtils
          .compressToBytes(output, Bitmap.CompressFormat.JPEG, max_length, 0);
      // The compressed bytes are decoded again, so the returned bitmap carries the JPEG quality
      // loss.
      return BitmapFactory.decodeByteArray(data, 0, data.length);
    } catch (Exception e) {
      Logger.e(TAG, "get share thumb failed, " + e);
      return null;
    }
  }

  public static void reportShare(ShareType shareType) {
    Map<String, String> params = new HashMap<>(1);
    // String concatenation turns a null channel name into "share_null".
    params.put(SHARED_WHERE_KEY, SHARE_PREFIX + getChannelName(shareType));
    PageReporter
        .report(SHARE_MEDIA_EVENT, params, new ReportChannel[]{ReportChannel.TOUTIAO});
  }

  public static void notifyShare(ShareType type) {
    ClientShareManager.getInstance().reportShareWhere(getChannelName(type));
  }

  public static void shareFromPreview(String projectName) {
    String pageUrl = H5EntranceController
        .getInstance().getCurrentJumpUrl();
    ClientShareManager.getInstance().reportShareSocialMedia(pageUrl, projectName);
  }
}
