/*
 * Counts apparent restarts of an upload and cancels it after too many. progress scales the
 * fraction to thousandths and counts each drop below the previous value as a retry. isCancelled,
 * polled by the upload SDK, sets cancellation once the count exceeds MAX_RETRY_COUNT and tells the
 * listener given to setTask. cancel stops the upload without notifying the listener.
 */
package com.garreza.sweet.common.cdn.qiniu;

import com.garreza.sweet.sdk.utils.Logger2;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

public class UploadProgressTracker implements UpCancellationSignal, UpProgressHandler {
    static final int MAX_RETRY_COUNT = 500;

    int mRetryCount = 0;
    int lastProgress = 0;

    boolean mIsCanceled = false;

    String uploadKey;

    RetryLimitListener listener;

    public void setTask(String uploadKey, RetryLimitListener listener) {
        this.uploadKey = uploadKey;
        this.listener = listener;
    }

    public void cancel() {
        mIsCanceled = true;
    }

    @Override
    public boolean isCancelled() {
        // Checked on every poll; the listener is notified once, when the limit first cancels the upload.
        if(!mIsCanceled && mRetryCount > MAX_RETRY_COUNT) {
            mIsCanceled = true;
            Logger2.i("qiniu", "retry count limit, cancel it");
            if(listener != null) {
                listener.onRetryLimit(uploadKey);
            }
        }
        return mIsCanceled;
    }

    @Override
    public void progress(String key, double percent) {
        // a drop in progress means the upload restarted
        int p = (int) (percent * 1000);
        // For example, 0.456 gives 456; if the next call reports 0.1, then 100 < 456 and one retry
        // is counted.
        if(lastProgress > p) {
            mRetryCount++;
        }
        lastProgress = p;
    }

    public interface RetryLimitListener {
        void onRetryLimit(String uploadKey);
    }
}
