package com.ss.android.adwebview.thirdlib.share;

/**
 * 微信分享回调接口
 */

public interface WXShareRespCallBack {
}
