// Stand-in for the HotSoon open SDK's HotSoonApiFactory (outside SDK, not served): the API asks
// the package manager for the HotSoon app, starts it with the request's bundle as extras, and
// reads a response back from the extras of the callback intent.
package com.ss.android.ugc.live.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ss.android.ugc.live.module.BaseRequest;
import com.ss.android.ugc.live.module.HotSoonInstallState;
import com.ss.android.ugc.live.module.RequestErrorCode;
import com.ss.android.ugc.live.module.RequestErrrorCallback;
import com.ss.android.ugc.live.module.ShareResponseEventHandler;
import com.ss.android.ugc.live.msg.HotSoonResponse;
import com.ss.android.ugc.live.util.Logger;

public class HotSoonApiFactory {
    static final String HOTSOON_PACKAGE = "com.ss.android.ugc.live";

    public static HotSoonApi createHotSoonApi(Context context, String appId) {
        return new Impl(context, appId);
    }

    static class Impl implements HotSoonApi {
        private final Context context;
        private final String appId;
        private RequestErrrorCallback errorCallback;

        Impl(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public int isSupportedHotSoonAppInstalled() {
            try {
                PackageManager pm = context.getPackageManager();
                return pm.getPackageInfo(HOTSOON_PACKAGE, 0) != null
                        ? HotSoonInstallState.SUPPORT_INSATALLED : HotSoonInstallState.NOT_INSATALLED;
            } catch (PackageManager.NameNotFoundException e) {
                return HotSoonInstallState.NOT_INSATALLED;
            } catch (RuntimeException e) {
                return HotSoonInstallState.GET_INSTALLED_INFP_ERR;
            }
        }

        @Override
        public void setRequestErrorCallback(RequestErrrorCallback callback) {
            this.errorCallback = callback;
        }

        @Override
        public boolean sendShareRequest(Activity activity, BaseRequest request) {
            if (request == null || !request.checkArgs()) {
                return fail(RequestErrorCode.REQ_PARAMS_ERROR);
            }
            if (isSupportedHotSoonAppInstalled() != HotSoonInstallState.SUPPORT_INSATALLED) {
                return fail(RequestErrorCode.HOTSOOON_NOT_INSTALLED);
            }
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(HOTSOON_PACKAGE);
            if (intent == null) {
                return fail(RequestErrorCode.GET_HOTSOON_INFO_ERR);
            }
            Bundle bundle = new Bundle();
            request.toBundle(bundle);
            bundle.putString("hs_app_id", appId);
            bundle.putString("hs_caller_package", activity.getPackageName());
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                Logger.log("launch hotsoon failed: " + e);
                return fail(RequestErrorCode.LAUNCH_HOTSOON_ERR);
            }
        }

        @Override
        public boolean handleResponseIntent(Intent intent, ShareResponseEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            HotSoonResponse response = new HotSoonResponse();
            response.fromBundle(extras);
            handler.onResponse(response);
            return true;
        }

        private boolean fail(int code) {
            if (errorCallback != null) {
                errorCallback.errorCall(code);
            }
            return false;
        }
    }
}
