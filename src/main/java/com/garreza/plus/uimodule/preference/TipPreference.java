/*
 * Extends TextPreference with a tip badge image and control over the divider line. The line is
 * hidden only when this row's key matches the key given to setTipState and the visible flag is
 * false; otherwise it is shown. The badge state is kept in tipShown and reapplied on every bind
 * through a post to the main looper.
 */
package com.garreza.plus.uimodule.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.garreza.plus.uimodule.R;

public class TipPreference extends TextPreference {

    ImageView tipImage;
    private View lineBar;
    private boolean tipVisible;
    private String tipKey;
    boolean tipShown = false;

    public TipPreference(Context context) {
        this(context, null);
    }

    public TipPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        tipImage = (ImageView) view.findViewById(R.id.iv_tip);
        // This is the same view TextPreference uses as its divider, so the visibility set below
        // overrides any hideDivider applied in super.onBindView.
        lineBar = view.findViewById(R.id.app_line_bar);
        // TextUtils.equals treats two nulls as equal, so a row with no key and no setTipState call
        // has its line hidden, because tipVisible defaults to false.
        if (TextUtils.equals(getKey(), tipKey)) {
            if (tipVisible) {
                lineBar.setVisibility(View.VISIBLE);
            } else {
                lineBar.setVisibility(View.GONE);
            }
        } else {
            lineBar.setVisibility(View.VISIBLE);
        }
        setTipImageVisible(tipShown);
    }

    /**
     * The field is updated right away, but the view change is posted, so it happens later on the
     * UI thread and only if the image is already bound.
     */
    public void setTipImageVisible(boolean visible){
        if (visible){
            tipShown = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    if (tipImage != null) {
                        tipImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            tipShown = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    if (tipImage != null) {
                        tipImage.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Nothing is rebound here; the new state takes effect at the next onBindView.
     */
    public void setTipState(boolean visible, String key){
        tipVisible = visible;
        tipKey = key;
    }
}
