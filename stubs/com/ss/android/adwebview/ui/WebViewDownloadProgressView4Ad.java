// Stand-in for the ad web view SDK's download progress bar (outside SDK, not served): a bar with
// a progress fill and a label for each state (0 idle, 1 active, 2 paused, 3 finished,
// 4 installed, 5 failed).
package com.ss.android.adwebview.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewDownloadProgressView4Ad extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private int mState;
    private int mProgress;

    public WebViewDownloadProgressView4Ad(Context context) {
        this(context, null);
    }

    public WebViewDownloadProgressView4Ad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.BLACK);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setState(0);
    }

    public void setState(int state) {
        setStateAndProgress(state, state == 3 || state == 4 ? 100 : mProgress);
    }

    public void setStateAndProgress(int state, int progress) {
        mState = state;
        mProgress = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(mProgress);
        switch (state) {
            case 1: mTextView.setText("Downloading " + mProgress + "%"); break;
            case 2: mTextView.setText("Paused " + mProgress + "%"); break;
            case 3: mTextView.setText("Install"); break;
            case 4: mTextView.setText("Open"); break;
            case 5: mTextView.setText("Retry"); break;
            default: mTextView.setText("Download"); break;
        }
    }
}
