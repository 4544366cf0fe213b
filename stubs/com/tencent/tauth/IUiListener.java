// Stand-in for the QQ open SDK's IUiListener (outside SDK, not served): what a share request
// reports back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
