// Stand-in for the Toutiao share SDK's share listener (outside SDK, not served; ProGuard name
// b_2): the base only logs each result.
package com.bytedance.wttsharesdk;

import android.util.Log;

public class b_2 {
    private static final String TAG = "TTShareListener";

    public void onShareCancel() {
        Log.i(TAG, "cancel");
    }

    public void onShareFail() {
        Log.i(TAG, "fail");
    }

    public void onShareSuccess() {
        Log.i(TAG, "success");
    }

    public void gR(int code) {
        Log.i(TAG, "code " + code);
    }
}
