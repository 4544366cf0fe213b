/*
 * Counts taps that arrive within 300 ms of the first tap and reports the total to a listener once
 * that window ends.
 */
package com.garreza.plus.decorate;

import android.os.Handler;

public class MultiClickDetector {

    int mCount = 0;

    CountListener listener;

    public MultiClickDetector(CountListener listener){
        this.listener = listener;
    }

    boolean started = false;

    // 首次点击后 300ms 内累计点击次数，到时回调并重置
    public void start(){
        if(!started){
            started = true;
        }else{
            // Later taps in the window only raise the count; no second callback is scheduled.
            mCount++;
            return;
        }
        mCount++;
        // The Handler binds to the calling thread's Looper, so start must be called on a thread
        // that has one, and the callback runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onClickCount(mCount);
                }
                // The reset happens even after the listener was cleared, so the next tap opens a
                // new window.
                mCount = 0;
                started = false;

            }
        },300);
    }

    public void clearListener(){
        this.listener = null;
    }


    public interface CountListener{

        void onClickCount(int mCount);

    }

}
