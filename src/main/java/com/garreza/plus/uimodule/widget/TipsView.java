/*
 * Shows tips one at a time from a FIFO queue. Each tip has a background colour, text, and an icon,
 * a spinner or neither, and stays for a given number of milliseconds. enqueueTip adds a tip and
 * calls showNext. The timer bound to the main Looper calls showNext(true) when a tip's time is up,
 * which shows the next queued tip or hides the view when none is left. A forced call does not cut
 * the current tip short, while an unforced one drops older queued tips and replaces the current
 * tip at once. Every visibility change plays the show or hide animation.
 */
package com.garreza.plus.uimodule.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.garreza.sweet.sdk.utils.TickTimer;
import com.lm.components.utils.ParseUtils;

import java.util.LinkedList;
import java.util.Queue;

public class TipsView extends FrameLayout {
    static final String TAG = "QueueTopTipView";

    TextView mTextView;
    ImageView iconView;
    ProgressBar loadingView;
    Animation showAnimation;
    Animation hideAnimation;

    static class TipItem {
        public String text;
        public int color;
        /**
         * Display time in milliseconds, compared against differences of
         * ScreenUtils.currentTimeMillis and passed to the timer.
         */
        public int length;
        public int id;

        public TipItem(String text, int color, int length, int id) {
            this.text = text;
            this.color = color;
            this.length = length;
            this.id = id;
        }
    }

    TipItem currentItem;
    long startTick;

    TickTimer.TickListener timerCallback = new TickTimer.TickListener() {
        @Override
        public void onTick() {
            showNext(true);
        }
    };
    Queue<TipItem> itemQueue = new LinkedList<>();
    TickTimer timer = new TickTimer(Looper.getMainLooper(), timerCallback);

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_queue_top_tip_view, this);
        mTextView = (TextView) view.findViewById(R.id.tv_queue_top_tips_view);
        iconView = (ImageView) view.findViewById(R.id.iv_queue_top_tips_view);
        loadingView = view.findViewById(R.id.pb_processing);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tips_popup_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tips_popup_out);
    }

    /**
     * With next true the new tip waits for the current one to finish. With next false older queued
     * tips are dropped and this one is shown at once.
     */
    public void enqueueTip(String tipText, int bgColor, int showLength, int iconId, boolean next) {
        itemQueue.add(new TipItem(tipText, bgColor, showLength, iconId));
        showNext(next);
    }

    void showNext(boolean force) {
        long curTick = ScreenUtils.currentTimeMillis();
        // Let the current tip finish its display time (with 100 ms tolerance)
        if (currentItem != null && force) {
            // For example, a 2000 ms tip started at 10000 blocks forced calls until 11900. A
            // forced enqueueTip at 11000 returns here, and its tip stays queued until the timer's
            // tick at about 12000.
            if (curTick - startTick < currentItem.length - 100) {
                Logger2.i(TAG, "startTick: %d, length: %d, curTick: %d", startTick, currentItem.length, curTick);
                return;
            }
        }

        // Cleared before the queue is checked, so once the queue is empty there is no current item
        // and the next enqueued tip shows at once, even on a forced call.
        currentItem = null;

        // Without force only the most recently queued tip is kept
        if (!force) {
            while (itemQueue.size() > 1) {
                itemQueue.poll();
            }
        }

        if (itemQueue.size() <= 0) {
            Logger2.i(TAG, "no item in queue");
            setVisibility(View.INVISIBLE);
            return;
        }
        currentItem = itemQueue.poll();
        startTick = ScreenUtils.currentTimeMillis();
        setBackgroundColor(currentItem.color);
        mTextView.setText(ParseUtils.nullToEmpty(currentItem.text));
        // id: -2 loading with text, -1 loading only, 0 text only, otherwise an icon resource
        if (currentItem.id == -2) {
            loadingView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else if (currentItem.id == -1) {
            loadingView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else if (currentItem.id == 0) {
            iconView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageResource(currentItem.id);
            iconView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        // Starts the one-shot timer with this tip's length; its tick is what moves on to the next
        // tip.
        timer.startOnce(currentItem.length);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Clearing first stops any running animation so the new one starts from the beginning. The
        // show animation plays on every showNext, even when the view is already visible.
        clearAnimation();
        if (View.INVISIBLE == visibility || View.GONE == visibility) {
            startAnimation(hideAnimation);
        } else {
            startAnimation(showAnimation);
        }
        super.setVisibility(visibility);
    }
}
