/*
 * A settings row that inflates its own layout holding a title, optional info text, a trailing
 * arrow, a loading spinner, a divider and an adjustable top area. Setters and show/hide calls
 * record state in fields, and onBindView reapplies that state to the views it finds in the bound
 * row, so calls made before any view exists take effect on the next bind. Arrow and loading
 * changes are posted to a Handler on the main looper and act on whichever views were last bound.
 * setExtraHeight resizes nothing until onCreateView has supplied the layouts.
 */
package com.garreza.plus.uimodule.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.view.AppDividerBar;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.ViewDescriptionHelper;

public class TextPreference extends Preference {

    private static final String TAG = "TextPreference";
    ProgressBar loadingBar;
    ImageView arrowImage;
    boolean arrowHidden = false;
    TextView infoView;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private AppDividerBar dividerBar;
    private boolean dividerHidden;
    private RelativeLayout tipsGroupLayout;
    private RelativeLayout frameLayout;
    /**
     * -1 means no custom color; onBindView then leaves the title's default color alone.
     */
    private int titleColor = -1;
    private int extraHeight;
    /**
     * Reset in onCreateView so each newly created row is enlarged once.
     */
    private boolean heightAdjusted;
    private String info;
    private Context mContext;
    private View mView;

    public TextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public TextPreference(Context context) {
        this(context, null);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is discarded; a failure there is only logged, and the custom layout
        // is inflated regardless.
        try {
            super.onCreateView(parent);
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "onCreateView has exception", e);
        }

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot false the parent only supplies layout params; the returned row is
        // attached by the list.
        mView = mInflater.inflate(R.layout.layout_tips_preference, parent, false);
        tipsGroupLayout = (RelativeLayout) mView.findViewById(R.id.tips_preference_group_layout);
        frameLayout = (RelativeLayout) mView.findViewById(android.R.id.widget_frame);
        heightAdjusted = false;
        return mView;
    }

    @Override protected void onBindView(View view) {
        super.onBindView(view);
        titleView = (TextView)view.findViewById(android.R.id.title);
        infoView = (TextView) view.findViewById(R.id.iv_info);
        if (infoView != null) {
            // The info text is shown only while the arrow is hidden, so the row displays one or
            // the other.
            if (arrowHidden) {
                infoView.setVisibility(View.VISIBLE);
            } else {
                infoView.setVisibility(View.GONE);
            }
            infoView.setText(info);
        }

        if (titleView != null && titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        arrowImage = (ImageView)view.findViewById(R.id.iv_next);
        loadingBar = (ProgressBar)view.findViewById(R.id.pb_loading);
        // No null check here, so the layout must contain iv_next.
        if (arrowHidden) {
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
        }

        view.setVisibility(View.VISIBLE);
        dividerBar = (AppDividerBar)view.findViewById(R.id.app_line_bar);
        // Reapplying through hideDivider keeps the divider hidden across rebinds.
        if (dividerHidden) {
            hideDivider();
        }
        // This is re-called on every bind, but the frame is enlarged only once per created view.
        if (extraHeight > 0) {
            setExtraHeight(extraHeight);
        }
        // For a title of "Clear cache" the description becomes "settings_Clear cache"; titleView
        // is not null-checked.
        ViewDescriptionHelper.setViewDescription(view, "settings_" + titleView.getText().toString());
    }

    public void hideArrow() {
        arrowHidden = true;
        // The flag is set immediately so a later bind still hides the arrow even if this runnable
        // finds no arrowImage yet.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (arrowImage != null) {
                    arrowImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void showArrow() {
        arrowHidden = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (arrowImage != null) {
                    arrowImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideDivider() {
        dividerHidden = true;
        if (dividerBar != null) {
            dividerBar.setVisibility(View.GONE);
        }
    }

    public void showCacheCleared() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                    // The summary is reset only once a loading bar has been bound; before the
                    // first bind this does nothing.
                    setSummary("0.0M");
                }
            }
        });
    }

    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public View getContentView() {
        return mView;
    }

    /**
     * No notifyChanged here, so the new color appears only on the next bind.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setInfo(String info) {
        this.info = info;
        // notifyChanged leads to a rebind, where onBindView writes info into infoView.
        notifyChanged();
    }

    public void setExtraHeight(int height) {
        this.extraHeight = height;
        // Applied only once so repeated binds don't keep growing the frame
        if (tipsGroupLayout != null && !heightAdjusted) {
            // The frame grows by height while the group's top margin is set to it: a 40 px frame
            // with height 20 becomes 60 px and topMargin becomes 20.
            ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
            lp.height = lp.height + height;
            frameLayout.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tipsGroupLayout.getLayoutParams();
            lp2.topMargin = height;
            tipsGroupLayout.setLayoutParams(lp2);
            heightAdjusted = true;
        }
    }
}
