package com.garreza.plus.webjs.tasks;

import android.app.Activity;
import android.widget.TextView;

import com.garreza.sweet.common.constants.WebBridgeKeys;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ParseUtils;

import org.json.JSONObject;

/**
 * H5 设置标题: shows the page's "pageTitle" in the container's title bar and answers the page.
 */
public class SetPageTitleTask extends BaseTask {

    private static final String TAG = "SetPageTitleTask";

    private final TextView titleView;
    private final String callbackId;
    private String title;

    public SetPageTitleTask(Activity activity, Callback2 callback, TextView titleView, String callbackId) {
        super(activity, callback);
        this.titleView = titleView;
        this.callbackId = callbackId;
    }

    @Override
    public int getType() {
        return TYPE_DEFAULT;
    }

    @Override
    public void setParams(String jsonStr) {
        try {
            title = new JSONObject(jsonStr).optString(WebBridgeKeys.PageTitleKeys.pageTitleKey, null);
        } catch (Exception e) {
            Logger2.e(TAG, "bad params " + jsonStr);
            title = null;
        }
    }

    @Override
    public void execute() {
        boolean shown = titleView != null && title != null;
        if (shown) {
            titleView.setText(title);
        }
        if (!ParseUtils.isEmpty(callbackId)) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", shown ? 1 : 0);
            } catch (Exception e) {
                Logger2.e(TAG, e.getMessage());
            }
            callback.sendEvent("setPageTitle", result, callbackId);
        }
        callback.onTaskFinished(shown, this);
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isDuplicate(BaseTask task) {
        return false;
    }
}
