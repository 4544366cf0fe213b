package com.garreza.plus.mc.preview.setting.module.more.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garreza.sweet.common.storage.KeyValueStore;

/**
 * Feedback page. Shows the feedback page whose address the global config stored (key 21011,
 * "feedback_url"); without one it says that feedback is not available.
 */
public class MyFbActivity extends Activity {

    static final int KEY_FEEDBACK_URL = 21011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = KeyValueStore.getInstance().getString(KEY_FEEDBACK_URL, "");
        if (TextUtils.isEmpty(url)) {
            TextView empty = new TextView(this);
            empty.setGravity(Gravity.CENTER);
            empty.setText("Feedback is not available now");
            setContentView(empty);
            return;
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
