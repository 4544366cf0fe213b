/*
 * Sends one local file with accompanying text as a repost through the Toutiao share SDK, using the
 * key and secret given at construction.
 */
package com.lm.components.share.toutiao;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bytedance.wttsharesdk.d_2;
import com.bytedance.wttsharesdk.factory.ToutiaoShareHelperFactory;
import com.bytedance.wttsharesdk.factory.ToutiaoShareObjectFactory;

import java.io.File;
import java.util.ArrayList;

public class ArticleShareSender {
    private static final String TAG = "NewsArticleShareImpl";
    private String appKey;
    private String appSecret;

    public ArticleShareSender(@NonNull String appKey, @NonNull String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    void shareFile(Activity activity, String text, final String filePath) {
        ArrayList<Uri> shareFile = new ArrayList<Uri>() {
            {
                add(Uri.fromFile(new File(filePath)));
            }
        };
        final d_2 repostObject = ToutiaoShareObjectFactory.newRepostObject(text, shareFile);
        // The helper factory takes the secret before the key, the reverse of this constructor's
        // order. The value returned by c is only logged and is not passed back to callers.
        Log.i(TAG, "code : " + ToutiaoShareHelperFactory.newToutiaoShareHelper(activity, appSecret, appKey).c(repostObject));
    }


}
