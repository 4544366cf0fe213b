// Stand-in for the ad web view SDK's top-level OnBtnClickListener (outside SDK, not served): the
// same callbacks as AdWebViewDialogFactory.OnBtnClickListener, which it is.
package com.ss.android.adwebview.base.api;

public interface OnBtnClickListener extends AdWebViewDialogFactory.OnBtnClickListener {
}
