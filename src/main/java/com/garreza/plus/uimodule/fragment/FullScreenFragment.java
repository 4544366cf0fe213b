/*
 * Full-screen base fragment whose view is a FrameLayout in three layers: the subclass content, a
 * RelativeLayout carrying the child-fragment container id, and a tips container raised to the
 * front. Subclasses supply content by overriding createContentView or through getLayoutId, then
 * set it up in initView; inflate and first-draw times go to FragmentInflateTracker. FuFragment's
 * visibility callbacks hide the content behind an opaque child and show it again. Tips go to a
 * lazily created TipsView here instead of to the host.
 */
package com.garreza.plus.uimodule.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.statusbar.StatusBarUtils;
import com.garreza.plus.uimodule.widget.TipsView;
import com.garreza.sweet.common.filestorage.DeviceUtils;
import com.garreza.sweet.common.timing.TraceLog;
import com.garreza.sweet.sdk.utils.Logger2;

public abstract class FullScreenFragment extends FuFragment {
    View contentView;
    FrameLayout rootView;
    FrameLayout tipsContainer;
    TipsView tipsView;

    public View getRootView() {
        return this.rootView;
    }

    protected void applyBackground() {
        int resId = this.getBackgroundColor();
        if (this.rootView != null) {
            this.rootView.setBackgroundResource(resId);
        }

    }

    protected int getBackgroundColor() {
        return R.color.bg_app_color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceLog.begin("FullScreenFragment onCreateView");
        TraceLog.begin("FullScreenFragment inflaterView");
        // Taken before the root layout is inflated, so the reported cost covers root and content
        // inflation together.
        long now = System.currentTimeMillis();
        this.rootView = (FrameLayout) inflater.inflate(R.layout.layout_full_screen_fragment, container, false);
        this.applyBackground();
        this.contentView = this.createContentView();
        if (this.contentView == null) {
            // Inflated with rootView as parent for layout params but not attached; addView below
            // attaches it.
            this.contentView = inflater.inflate(this.getLayoutId(), this.rootView, false);
        }

        FragmentInflateTracker.trackInflate(this.contentView, this.getClass().getSimpleName(), now);
        TraceLog.end("FullScreenFragment inflaterView");
        this.tipsContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_popup_tips_container);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootView.addView(this.contentView, lp);
        RelativeLayout frameLayout = new RelativeLayout(inflater.getContext());
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the child layer the container id that FuFragment.startFragment adds children into.
        frameLayout.setId(R.id.fl_fragment_content_container);
        this.rootView.addView(frameLayout, flp);
        // The tips container moves to the end of rootView's children, so tips draw above both the
        // content and the child layer.
        this.tipsContainer.bringToFront();
        TraceLog.begin("FullScreenFragment initView");
        this.initView(this.contentView, savedInstanceState);
        TraceLog.end("FullScreenFragment initView");
        TraceLog.end("FullScreenFragment onCreateView");
        Logger2.e("dbg", "this is " + this.toString() + ", rootView is " + this.rootView + ", id is " + this.rootView.getId());
        return this.rootView;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        this.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView = null;
        this.tipsView = null;
    }

    protected boolean isContentReleased() {
        // True between onDestroyView and the next onCreateView.
        return this.contentView == null;
    }

    @Override
    protected void onFragmentInvisible(FuFragment child) {
        super.onFragmentInvisible(child);
        // A transparent child leaves this content drawn beneath it. A null child, as from onPause
        // or doFinish, changes nothing.
        if (child != null && !child.isTransparent()) {
            this.contentView.setVisibility(View.GONE);
        }

    }

    protected abstract void initView(View view, Bundle bundle);

    protected abstract int getLayoutId();

    protected View createContentView() {
        return null;
    }

    void showTipsInternal(String tips, int bgColor, int duration, int gravity, boolean urgent) {
        if (this.getActivity() != null) {
            // One TipsView per view lifetime; onDestroyView drops it so the next view builds a new
            // one inside its own tipsContainer.
            if (this.tipsView == null) {
                this.tipsView = new TipsView(this.getActivity());
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimension(R.dimen.app_queue_tips_height));
                FragmentActivity activity = this.getActivity();
                if (activity instanceof TipsHostActivity) {
                    TipsHostActivity tipsHost = (TipsHostActivity) activity;
                    // Top margin applies only when the activity is a TipsHostActivity: with a
                    // transparent status bar it is the status bar height below API 23 and 0 from
                    // API 23 on; otherwise it is the top inset when that is positive.
                    if (tipsHost.statusBarTransparent != null && tipsHost.statusBarTransparent.booleanValue()) {
                        flp.setMargins(0, Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? StatusBarUtils.getStatusBarHeight(this.getContext()) : 0, 0, 0);
                    } else {
                        int notchHeight = DeviceUtils.getTopInsetHeight(this.getContext());
                        if (notchHeight > 0) {
                            flp.setMargins(0, notchHeight, 0, 0);
                        }
                    }
                }

                this.tipsContainer.addView(this.tipsView, flp);
            }

            // The last argument is the negation of urgent: showTips passes true and showUrgentTips
            // passes false.
            this.tipsView.enqueueTip(tips, bgColor, duration, gravity, !urgent);
        }

    }

    @Override
    public void showTips(String tips, int bgColor, int duration, int gravity) {
        this.showTipsInternal(tips, bgColor, duration, gravity, false);
    }

    @Override
    public void showTipsById(@StringRes int messageId) {
        // -1728053248 is 0x99000000 as a signed int, the same default color that
        // FuFragment.showTipsById uses.
        this.showTips(this.getString(messageId), -1728053248, 3000, 0);
    }

    @Override
    public void showUrgentTips(String tips, int bgColor, int duration, int gravity) {
        this.showTipsInternal(tips, bgColor, duration, gravity, true);
    }

    protected boolean isOverlayEnabled() {
        return false;
    }

    public View getContentView() {
        return this.contentView;
    }
}
