/*
 * Hosts an ad web view in a relative layout inflated from a container layout, and serves as that
 * web view's intercept UI container: initViews registers this object on the web view, which later
 * calls handleUiChange with a type code and a text. Codes 1 and 3 start a visit or wait tip
 * animation and cover the web view with a bitmap snapshot of itself. Codes 2 and 4 stop the
 * matching animation and hide that snapshot. The tip cover is inflated from a view stub only when
 * the first tip change arrives.
 */
package com.ss.android.adwebview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.ad.utils.UIUtils;
import com.ss.android.adwebview.ui.InterceptTipsHelper;

public class WebViewContainer4Ad extends RelativeLayout implements WebView4Ad.IInterceptUIContainer {

    private FrameLayout mHopInterceptLayout;
    private TextView mHopInterceptHintTitle;
    private TextView mHopInterceptHintContent;
    private WebView4Ad mAdWebView;
    private FrameLayout mTipCoverLayout;
    private ImageView mTipCoverImg;
    private InterceptTipsHelper mInterceptTipsHelper;

    public WebViewContainer4Ad(Context context) {
        this(context, null);
    }

    public WebViewContainer4Ad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewContainer4Ad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // Inflating into this view makes the layout's children part of this container, so the id
        // lookups below find them; the web view is told about this container straight away so any
        // UI change it reports reaches handleUiChange.
        inflate(getContext(), R.layout.webview_sdk_container, this);

        mAdWebView = findViewById(R.id.webview);
        mAdWebView.setInterceptUIContainer(this);

        mHopInterceptLayout = findViewById(R.id.hop_intercept_cover);
        mHopInterceptHintTitle = findViewById(R.id.hop_intercept_hint_title);
        UIUtils.setViewVisibility(mHopInterceptHintTitle, GONE);
        mHopInterceptHintContent = findViewById(R.id.hop_intercept_hint_content);
        UIUtils.setViewVisibility(mHopInterceptHintContent, GONE);
    }

    /**
     * Inserting at the hop intercept cover's current index shifts the cover up by one, so the
     * added view is drawn beneath it; if the cover is not a child, indexOfChild gives -1 and
     * addView appends at the end instead.
     */
    public void addAnimView(View v, ViewGroup.LayoutParams params) {
       addView(v, indexOfChild(mHopInterceptLayout), params);
    }

    public void refreshTheme() {
        mAdWebView.refreshTheme();

        if (mHopInterceptLayout != null) {
            mHopInterceptLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.webview_sdk_browser_fragment_bg));
        }
    }

    @NonNull
    public WebView4Ad getAdWebView() {
        return mAdWebView;
    }

    /**
     * Type codes other than 1 to 4 do nothing, and every branch is skipped when the tip cover
     * cannot be created.
     */
    @Override
    public void handleUiChange(int type, String description) {
        switch (type) {
            case 1:
                // show the visit tip over a snapshot of the web view
                if (ensureTipCoverLayout()) {
                    // Stopping the wait animation first keeps it from running on under the visit
                    // tip.
                    mInterceptTipsHelper.stopWaitTipAnim();
                    mInterceptTipsHelper.startVisitTipAnim(description);
                    // The snapshot is taken only while the cover image is hidden, so repeated show
                    // calls keep the first snapshot.
                    if (mTipCoverImg.getVisibility() == GONE) {
                        mTipCoverImg.setImageBitmap(InterceptTipsHelper.getViewBitmap(mAdWebView));
                        mTipCoverImg.setVisibility(VISIBLE);
                    }
                }
                break;
            case 2:
                // hide the visit tip
                if (ensureTipCoverLayout()) {
                    mInterceptTipsHelper.stopVisitTipAnim();
                    // Both tips share this one cover image, so whichever hide call comes in
                    // removes the snapshot.
                    if (mTipCoverImg.getVisibility() == VISIBLE) {
                        mTipCoverImg.setVisibility(GONE);
                    }
                }
                break;
            case 3:
                // show the wait tip over a snapshot of the web view
                if (ensureTipCoverLayout()) {
                    mInterceptTipsHelper.startWaitTipAnim();
                    if (mTipCoverImg.getVisibility() == GONE) {
                        mTipCoverImg.setImageBitmap(InterceptTipsHelper.getViewBitmap(mAdWebView));
                        mTipCoverImg.setVisibility(VISIBLE);
                    }
                }
                break;
            case 4:
                // hide the wait tip
                if (ensureTipCoverLayout()) {
                    mInterceptTipsHelper.stopWaitTipAnim();
                    if (mTipCoverImg.getVisibility() == VISIBLE) {
                        mTipCoverImg.setVisibility(GONE);
                    }
                }
                break;
        }
    }

    /**
     * Returns true once the cover, helper and image exist. A ViewStub removes itself from the
     * hierarchy when inflated, so later lookups of the stub id give null; the cached
     * mTipCoverLayout check is what keeps later calls returning true. If the stub is not found,
     * this returns false.
     */
    private boolean ensureTipCoverLayout() {
        if(mTipCoverLayout != null) {
            return true;
        }
        ViewStub stub = findViewById(R.id.browser_tip_cover_stub);
        if(stub != null) {
            mTipCoverLayout = (FrameLayout) stub.inflate();
            mInterceptTipsHelper = new InterceptTipsHelper(mTipCoverLayout);
            mTipCoverImg = mTipCoverLayout.findViewById(R.id.tip_cover_bg_img);
            return true;
        }
        return false;
    }
}
