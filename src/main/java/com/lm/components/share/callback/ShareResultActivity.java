/*
 * Abstract activity base for share callbacks. onCreate only calls the superclass, and
 * handleIntent, handleRequest and handleResponse are empty hooks. ShareRequest and ShareResponse
 * are package-visible field holders meant to be passed to those hooks.
 */
package com.lm.components.share.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class ShareResultActivity extends Activity {

    public static class ShareRequest {
        Bundle extras;
        String text;
        String title;
        String url;
    }

    public static class ShareResponse {
        int errorCode;
        String errorMsg;
        Bundle extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ShareResultIntentForwarder passes its intent here unchanged, so this method can receive
     * null.
     */
    public void handleIntent(@Nullable Intent intent) {
    }

    protected void handleRequest(ShareRequest shareRequest) {
    }

    protected void handleResponse(ShareResponse shareResponse) {
    }
}
