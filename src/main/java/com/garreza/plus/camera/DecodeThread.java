/*
 * Runs frame decoding on its own Looper thread and reports each result to a handler the caller
 * supplies. After start(), run() builds the worker handler and releases readyLatch, so getHandler
 * blocks until that handler exists. A decode message carries the frame bytes in obj and the width
 * and height in arg1 and arg2. The frame is posted as a ScanBitmapEvent, and resultText is read
 * right after post returns; decode_succeeded with the text, or decode_failed, then goes to the
 * callback handler. A quit message deactivates the handler and stops the loop.
 */
package com.garreza.plus.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garreza.plus.R;
import com.garreza.sweet.common.event.ScanBitmapEvent;
import com.garreza.sweet.sdk.event.EventCenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    Handler mCallbackHandler;
    Handler workerHandler;
    final CountDownLatch readyLatch;

    public DecodeThread(Handler callbackHandler) {
        this.mCallbackHandler = callbackHandler;
        readyLatch = new CountDownLatch(1);
    }

    /**
     * If the waiting thread is interrupted before run() counts down, the interruption is dropped
     * and the field is returned as it stands, possibly null.
     */
    public Handler getHandler() {
        try {
            readyLatch.await();
        } catch (InterruptedException e) {

        }
        return workerHandler;
    }

    public void run() {
        Looper.prepare();
        this.workerHandler = new DecodeHandler(this);
        readyLatch.countDown();
        Looper.loop();
    }

    static class DecodeHandler extends Handler {
        /**
         * When this reference is cleared, decodeFrame finds no callback handler and sends no
         * result.
         */
        WeakReference<DecodeThread> ownerRef;
        boolean active = true;

        public DecodeHandler(DecodeThread thread) {
            ownerRef = new WeakReference<>(thread);
        }

        public void handleMessage(Message msg) {
            if (!active) {
                return;
            }
            switch (msg.what) {
                case R.id.decode:
                    decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                    break;
                case R.id.quit:
                    active = false;
                    getLooper().quit();
                    break;
            }
        }

        void decodeFrame(byte[] data, int width, int height) {
            ScanBitmapEvent event = new ScanBitmapEvent();
            event.data = data;
            event.width = width;
            event.height = height;
            EventCenter.getInstance().post(event);

            Handler handler = null;
            if (this.ownerRef.get() != null) {
                handler = ownerRef.get().mCallbackHandler;
            }

            if (event.resultText != null) {
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_succeeded, event.resultText);
                    message.sendToTarget();
                }
            } else {
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_failed);
                    message.sendToTarget();
                }
            }
        }

    }
}
