/*
 * Shows a notification for each incoming push message on the V21 receiver path, with the same
 * picture-or-plain logic as MessageHandler. Unlike that handler, it logs through a different
 * Logger and does not set PushRegistry's received flag. PushDependProvider returns this class from
 * getMessageHandlerV21Class.
 */
package com.garreza.sweet.push.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.lm.components.push.model.PushMessage;
import com.lm.components.push.notification.PushNotificationHelper;
import com.lm.components.push.utils.PushImageUtils;
import com.ss.android.newmedia.message.MessageReceiverServiceV21;

public class MessageHandlerV21 extends MessageReceiverServiceV21 {
    private static final String TAG = "MessageHandlerV21";

    @Override
    public void onHandMessage(Context context, int type, String rawMessage, int deliverType, String clickExtra) {
        Logger.d(TAG, "onHandMessage() called with: " + "tid = " + Thread.currentThread().getId() + "context = [" + context + "], type = [" + type + "], obj = [" + rawMessage + "], from = [" + deliverType + "], extra = [" + clickExtra + "]");
        PushMessage pm = new PushMessage(rawMessage);
        String pictureUrl = PushImageUtils.getImageUrl(pm);
        // An empty or null image URL takes the plain path, and the notification is shown without a
        // picture.
        if (TextUtils.isEmpty(pictureUrl)) {
            PushNotificationHelper.showNotification(context, pm, deliverType, clickExtra, false);
        } else {
            Bitmap pic = PushImageUtils.loadBitmap(pictureUrl);
            // If the image fails to load or is already recycled, the message is dropped with no
            // notification.
            if (pic != null && !pic.isRecycled()) {
                pm.gcmPic = pic.copy(Bitmap.Config.ARGB_8888, false);
                PushNotificationHelper.showNotification(context, pm, deliverType, clickExtra, false);
            }
        }
    }


    @Override
    public void onPushReceive(Context context, int type, String obj, int from, String extra) {

    }
}
