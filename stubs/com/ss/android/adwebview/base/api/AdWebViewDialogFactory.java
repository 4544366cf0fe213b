// Stand-in for the ad web view SDK's dialog factory interface (outside SDK, not served).
package com.ss.android.adwebview.base.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public interface AdWebViewDialogFactory {
    Dialog createDialog(Context context, String title, String message, String posBtnName, String negBtnName,
                        OnBtnClickListener listener);

    interface OnBtnClickListener {
        void onPositiveBtnClick(DialogInterface dialog);

        void onNegativeBtnClick(DialogInterface dialog);
    }
}
