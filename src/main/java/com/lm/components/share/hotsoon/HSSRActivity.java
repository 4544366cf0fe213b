/*
 * Receives the share result that the HotSoon open API delivers back as an Intent. Each entry point
 * passes its Intent to handleIntent, which lets a freshly built HotSoonApi parse it and calls back
 * onResponse. That callback hands a ShareCallback code and the transaction to ShareManager and
 * then picks a toast from the raw response code.
 */
package com.lm.components.share.hotsoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lm.components.share.core.ShareCallback;
import com.lm.components.share.core.ShareManager;
import com.ss.android.ugc.live.module.BaseResponse;
import com.ss.android.ugc.live.module.ResponseCode;
import com.ss.android.ugc.live.module.ShareResponseEventHandler;
import com.ss.android.ugc.live.openapi.HotSoonApi;
import com.ss.android.ugc.live.openapi.HotSoonApiFactory;

/**
 * Handles a callback Intent: the result goes to ShareManager and shows as a toast, and the
 * activity finishes at once, in both onCreate and onNewIntent.
 */
public class HSSRActivity extends Activity {

    /**
     * Read once, when the class is first loaded, so ShareManager must already hold the app id by
     * then; later changes to it are not seen here.
     */
    private static final String APP_ID = ShareManager.getInstance().getHotSoonAppId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        handleIntent(getIntent());
        // Finishing right after handling keeps this activity from staying on screen, since it
        // exists only to take in the result.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance gets its new Intent here; getIntent() would still return the
        // first one, so the argument is handled instead.
        handleIntent(intent);
        finish();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A new API object is built on every call, bound to the application context rather than
        // the activity that finishes immediately.
        HotSoonApi mHotSoonApi = HotSoonApiFactory.createHotSoonApi(getApplicationContext(), APP_ID);
        //处理回调Intent
        mHotSoonApi.handleResponseIntent(intent, new ShareResponseEventHandler() {
            @Override
            public void onResponse(BaseResponse response) {
                //分享回调结果处理
                // Passed on in ShareCallback's codes, as the other share paths report.
                int code = response.respCode == ResponseCode.SUCCESS ? ShareCallback.CODE_SUCCESS
                        : response.respCode == ResponseCode.ERR_USER_CANCEL ? ShareCallback.CODE_CANCEL : ShareCallback.CODE_FAILURE;
                // For example, ERR_USER_CANCEL becomes CODE_CANCEL, while every code other than
                // SUCCESS or ERR_USER_CANCEL becomes CODE_FAILURE. The transaction is passed along
                // with the code.
                ShareManager.getInstance().onShareResult(code, response.getTransaction());
                Context applicationContext = getApplicationContext();
                // This switch tests the raw respCode values apart from the mapping above; any
                // value not listed falls through to the unknown-error toast.
                switch (response.respCode) {
                    case 0:
                        Toast.makeText(applicationContext, "分享成功", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(applicationContext, "用户取消分享", Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(applicationContext, "发送失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -4:
                        Toast.makeText(applicationContext, "授权失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -5:
                        Toast.makeText(applicationContext, "不支持此分享", Toast.LENGTH_SHORT).show();
                        break;
                    case -6:
                        Toast.makeText(applicationContext, "信息不匹配", Toast.LENGTH_SHORT).show();
                        break;
                    case -7:
                        Toast.makeText(applicationContext, "视频时长过短", Toast.LENGTH_SHORT).show();
                        break;
                    case -8:
                        Toast.makeText(applicationContext, "视频编码失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -9:
                        Toast.makeText(applicationContext, "其他错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(applicationContext, "未知错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

}
