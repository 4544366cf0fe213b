/*
 * A sample ad web page fragment built on the browser fragment, which registers itself with the
 * jsbridge controller once its activity is created, so its annotated method can be called from
 * page script, and unregisters in onDestroy. It also supplies an extended jsbridge whose gallery
 * and swipe handlers only show toasts, a WebViewClient that defers to the default callbacks, and
 * the parent's download listener unchanged.
 */
package com.garreza.plus.libadbanner.advideoweb;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bytedance.article.common.jsbridge.annotations.JsBridgeMethod;
import com.bytedance.article.common.jsbridge.annotations.JsCallBackRes;
import com.bytedance.article.common.jsbridge.annotations.JsParam;
import com.ss.android.ad.utils.ToastUtils;
import com.ss.android.adwebview.AdWebViewExtendedJsbridge;
import com.ss.android.adwebview.base.JsCallResult;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;

import org.json.JSONObject;

public class SampleAdWebFragment extends AdWebViewBrowserFragment {
    private static final String TAG = "a";
    @Override
    protected void initView(@NonNull RelativeLayout container) {
        super.initView(container);
        //在这里可以自定义一些View添加到 container里面
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering after super.onActivityCreated is what makes testMethod callable from page
        // script; onDestroy undoes it.
        getJsbridgeController().registerJsbridge(this);
    }

    @Override
    protected AdWebViewExtendedJsbridge getWebViewExtendedJsbridge() {
        // Each override only shows a toast describing the request, and processJsMsg ignores any
        // other message, so none of these calls writes to result.
        return new AdWebViewExtendedJsbridge() {
            /**
             * 显示视频、大图等 web页面加载时需要主动调起 app中的比如VR、大图查看器
             */
            @Override
            public void gallery(JSONObject msg, JsCallResult result) {
                ToastUtils.showToast(getContext(), "查看大图："+msg.toString());
            }

            /**
             * 禁用滑动返回
             */
            @Override
            public void disableSwipe(JsCallResult result) {
                ToastUtils.showToast(getContext(), "禁用滑动返回");
            }

            /**
             * 开启滑动返回
             */
            @Override
            public void enableSwipe(JsCallResult result) {
                ToastUtils.showToast(getContext(), "启用滑动返回");
            }

            @Override
            public void processJsMsg(JSONObject msg, JsCallResult result) {

            }
        };
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new WebViewClient(){

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

            }
        };
    }

    @JsBridgeMethod(value = "testMethod", EA = "public")
    private void sampleJsbridgeMethod(@JsParam("param1") String param1,
                                            @JsParam("param2") long param2,
                                            @JsCallBackRes JsCallResult result) {
        Log.d(TAG, "param1:"+param1+"|param2:"+param2);
        result.setResultRet("JSB_PARAM_ERROR");
        result.setResultCode(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the controller stops dispatching
        // calls to this destroyed fragment.
        getJsbridgeController().unRegisterJsbridge(this);
    }

    @Override
    protected WebviewDownloadStatusChangeListener createDownloadStatusChangeListener() {
        // Returns the parent's listener as is, leaving this as the place to plug in custom
        // download status handling.
        return super.createDownloadStatusChangeListener();
    }
}
