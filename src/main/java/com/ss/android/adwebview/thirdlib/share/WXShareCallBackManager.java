/*
 * Keeps a process-wide static list of WXShareRespCallBack instances, which JsShareHelper joins on
 * construction and leaves in onDestroy.
 */
package com.ss.android.adwebview.thirdlib.share;

import java.util.ArrayList;
import java.util.List;

public class WXShareCallBackManager {
    private static List<WXShareRespCallBack> sWXShareCallBackList;
    static {
        sWXShareCallBackList = new ArrayList<>();
    }

    /**
     * ArrayList accepts duplicates, and remove deletes only the first matching entry.
     */
    static void registerWXShareRespCallBack(WXShareRespCallBack callBack) {
        sWXShareCallBackList.add(callBack);
    }

    static void unregisterWXShareRespCallBack(WXShareRespCallBack callBack) {
        sWXShareCallBackList.remove(callBack);
    }

    private static List<WXShareRespCallBack> getCallbackList() {
        return sWXShareCallBackList;
    }

}
