/*
 * Handles an incoming push message: it parses the raw payload into a PushMessage and shows a
 * notification, either directly or with a loaded picture attached. It then flags in PushRegistry
 * that a message arrived. A static helper forwards notification analytics to whatever
 * IMessageDepend MessageConstants returns.
 */
package com.garreza.sweet.push.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lm.components.push.core.PushRegistry;
import com.lm.components.push.model.PushMessage;
import com.lm.components.push.notification.PushNotificationHelper;
import com.lm.components.push.utils.PushImageUtils;
import com.lm.components.push.utils.PushLog;
import com.ss.android.newmedia.message.MessageReceiverService;
import com.ss.android.pushmanager.MessageConstants;

import org.json.JSONObject;

public class MessageHandler extends MessageReceiverService {
    private static final String TAG = "MessageHandler";
    @Override
    public void onHandMessage(Context context, int type, String rawMessage, int deliverType, String clickExtra) {
        PushLog.d(TAG, "onHandMessage() called with: " + "tid = " + Thread.currentThread().getId() + "context = [" + context + "], type = [" + type + "], obj = [" + rawMessage + "], from = [" + deliverType + "], extra = [" + clickExtra + "]");
        PushMessage pm = new PushMessage(rawMessage);
        String pictureUrl = PushImageUtils.getImageUrl(pm);
        // With no image URL the notification is shown at once; otherwise showing it depends on
        // loading the picture.
        if (TextUtils.isEmpty(pictureUrl)) {
            PushNotificationHelper.showNotification(context, pm, deliverType, clickExtra, false);
        } else {
            Bitmap pic = PushImageUtils.loadBitmap(pictureUrl);
            // A null or recycled bitmap means no notification is shown for this message, though
            // the received flag below is still set.
            if (pic != null && !pic.isRecycled()) {
                // copy creates a separate immutable ARGB_8888 bitmap, so the notification no
                // longer depends on the loaded bitmap staying unrecycled.
                pm.gcmPic = pic.copy(Bitmap.Config.ARGB_8888, false);
                PushNotificationHelper.showNotification(context, pm, deliverType, clickExtra, false);
            }
        }

        // Runs on every call, whether or not a notification was shown.
        PushRegistry.getInstance().setMessageReceived(true);
    }

    @Override
    public void onPushReceive(Context context, int type, String obj, int from, String extra) {

    }

    /**
     * Only the first optional JSON object is forwarded, and a null or empty array sends null;
     * eventName, viewId and extraValue fill the category, progress and lastProgress slots of
     * onEvent.
     */
    public static void sendApnEvent(final Context context, final String eventName, final long viewId, final long extraValue, JSONObject... extObject) {
        if (extObject != null && extObject.length > 0)
            MessageConstants.getIMessageDepend().onEvent(context, "umeng", "apn", eventName, viewId, extraValue, extObject[0]);
        else
            MessageConstants.getIMessageDepend().onEvent(context, "umeng", "apn", eventName, viewId, extraValue, null);

    }
}
