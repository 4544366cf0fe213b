package com.garreza.plus.uimodule.fragment;

import android.os.Bundle;

/**
 * Receives the outcome of a fragment started with a request code.
 */
public interface FragmentResultListener {
    /**
     * Fragment按请求码发送的返回信息
     * @param requestCode int 请求时的请求码
     * @param resultCode int 结果代码，常值可参考{@link android.app.Activity#RESULT_OK}，{@link android.app.Activity#RESULT_CANCELED}，具体内容可以自定义
     * @param args Bundle 请求页的参数
     * @param data Bundle 结果回传数据
     */
    void onFragmentResult(int requestCode, int resultCode, Bundle args, Bundle data);

}
