/*
 * Overlay that inflates a share panel holding a ShareListView and a cancel button, and slides the
 * panel container in and out with two loaded animations. A tap on the background or on the cancel
 * button hides the panel and reports, through the outside-touch callback, whether the cancel
 * button was used. Taps inside the container are swallowed. Touch blocking is shared state: it
 * starts on, turns off when the show animation ends and turns back on at each hide, so children
 * get no events while the panel is animating in or hidden.
 */
package com.garreza.plus.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garreza.plus.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShareView extends FrameLayout {

    private Animation hideAnimation;
    private Animation showAnimation;
    private ShareVisibleListener visibleListener;

    private FrameLayout shareContainer;
    private ShareListView shareList;
    private ImageView cancelButton;

    private Function1<Boolean, Unit> outsideTouchCallback;

    private boolean interceptTouch = false;

    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private class CloseClickListener implements OnClickListener {

        /**
         * True for the cancel button and false for the outer view; passed as is to the
         * outside-touch callback.
         */
        private boolean fromCancel;

        private CloseClickListener(boolean fromCancel) {
            this.fromCancel = fromCancel;
        }

        @Override
        public void onClick(View v) {
            // While touches are blocked, intercepted taps reach this view's own listener. This
            // early return keeps them from hiding the panel again or firing the callback.
            if (interceptTouch) return;
            hide();

            if (outsideTouchCallback != null) {
                outsideTouchCallback.invoke(fromCancel);
            }
        }
    }

    public void init() {
        initViews();
        initAnimations();
        setOnClickListener(new CloseClickListener(false));
        cancelButton.setOnClickListener(new CloseClickListener(true));
        shareContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks so the outer listener does not close the panel
            }
        });

        // Blocks touches until the show animation finishes, which is where this class clears the
        // flag.
        setInterceptTouchEvent(true);
    }

    private void initAnimations() {
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_anim_out);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_anim_in);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setInterceptTouchEvent(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is applied only once the slide-out finishes, so the panel stays visible
                // while it animates away.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouch = interceptTouchEvent;
    }

    public void setOutSideTouchCallback(Function1<Boolean, Unit> outsideTouchCallback) {
        this.outsideTouchCallback = outsideTouchCallback;
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_share, this);
        shareList = view.findViewById(R.id.share_list);
        shareContainer = view.findViewById(R.id.fl_share);
        cancelButton = view.findViewById(R.id.cancel);
    }

    public void setShareVisibleListener(ShareVisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void setShareClickListener(ShareListView.OnShareClickListener listener) {
        shareList.setShareClickListener(listener);
    }

    public void setShareItemList(@NonNull List<ShareItem> list) {
        shareList.setShareItemList(list);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the whole gesture to this view, so list items and the cancel
        // button receive nothing until the flag is cleared.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface ShareVisibleListener {
        void onVisibilityChanged(boolean visible);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        shareContainer.clearAnimation();
        shareContainer.startAnimation(showAnimation);
        // The listener hears of the change as the animation starts, before touches are unblocked.
        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(true);
        }
    }

    public void hide() {

        // Set before the visibility check, so even a hide on a view that is already gone re-arms
        // touch blocking.
        setInterceptTouchEvent(true);

        // A hide while the view is already GONE only re-blocks touches. During a running hide the
        // view is still visible, so a second call restarts the animation and notifies the listener
        // again.
        if (getVisibility() != GONE) {
            shareContainer.clearAnimation();
            shareContainer.startAnimation(hideAnimation);
            if (visibleListener != null) {
                visibleListener.onVisibilityChanged(false);
            }
        }
    }
}
