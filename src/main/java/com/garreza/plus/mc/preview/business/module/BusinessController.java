/*
 * Shows, positions and reports a tappable promotional view for the current effect. updateEffect
 * uses the effect's detail type and param to decide whether to show it, decodes the param's image
 * file, and picks a first-time tips status or a plain button status. refreshTips, setPanelMetrics
 * and the style-type setters then show it again or move it as the panel changes. A posture event
 * can suppress it until a later event clears the flag. A tap opens the param's URL by scheme or
 * falls back to routing the param's name, and onDestroy removes the event listener.
 */
package com.garreza.plus.mc.preview.business.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.plus.R;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel;
import com.garreza.plus.router.Router;
import com.garreza.plus.router.RouteInfo;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.p;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.ParamSource;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessController {

    public static final String SSLOCAL_SCHEME = "sslocal";

    /**
     * Supplied by the host. isPanelLocked stops the view from being shown, and getPanelHeight,
     * when it is positive, takes precedence over the stored panel metrics in updateTipsPosition.
     */
    public interface Callback2 {
        boolean isPanelLocked();

        int getPanelHeight();
    }

    private final String TAG = "BusinessController";
    private static final int MSG_HIDE_TIPS = 1;

    private static final int DEFAULT_MARGIN = ScreenUtils.dpToPx(140);
    private static final int SMALL_MARGIN = ScreenUtils.dpToPx(4.5f);
    private static final int MARGIN_GAP = ScreenUtils.dpToPx(55);

    /**
     * Static, so resource ids that were already given the first-time tips status stay recorded
     * across all instances for the life of the process. updateEffect creates it on first use.
     */
    private static Set<Long> shownEffectIds;

    private Handler handler;
    private BusinessTipsView tipsView;
    private Callback2 callback;
    private int panelMode;
    private int panelHeight;
    /**
     * Whether the view is meant to be shown, kept apart from its real visibility so refreshTips
     * can bring it back after a temporary hide, such as one from setStyleType.
     */
    private boolean tipsShowing = false;
    /**
     * Set from posture events; while it is true, updateEffect returns false without touching the
     * view.
     */
    private boolean suppressed = false;
    private IEffectInfo effectInfo;
    /**
     * Null means no panel type is set; any non-null type other than StyleType keeps the view
     * hidden.
     */
    private EffectPanel.EffectType styleType = null;
    private EventListener postureListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent sdkEvent) {
            // A hidden event hides the view and clears tipsShowing. A non-hidden event only lifts
            // the suppression, so the view comes back on the next updateEffect and not at once.
            if (sdkEvent instanceof PostureDisplayEvent) {
                suppressed = ((PostureDisplayEvent) sdkEvent).hidden;
                if (suppressed) {
                    hide();
                    tipsShowing = false;
                }
            }
            return false;
        }
    };

    public BusinessController(BusinessTipsView tipsView, Callback2 callback) {
        // Fires 3000 ms after a first-time tips status is set and runs the view's animation only
        // if the view is still visible. hide or a new updateEffect removes the pending message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (tipsView == null || tipsView.getVisibility() != View.VISIBLE) {
                    return;
                }
                tipsView.startAnimation();
            }
        };
        this.tipsView = tipsView;
        this.callback = callback;
        // init calls into tipsView, so the constructor needs a non-null view.
        init();
    }

    private void init() {
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click acts on the last effect that got through updateEffect.
                if (effectInfo == null || !isValidParam(effectInfo.getParam())) {
                    return;
                }
                if (!p.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    ToastUtils.makeText(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getContext().getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                reportEvent("click_commercialize_option", effectInfo, tipsView.isTipsShown());
                // A non-empty URL is tried first as an activity intent. If the URL is empty or
                // nothing handles it, the param's name is parsed as a URI and sent through the
                // router, and a name with no route is ignored.
                if (ParseUtils.isEmpty(effectInfo.getParam().getUrl()) || !tryOpenByScheme(effectInfo.getParam().getUrl())) {
                    RouteInfo routeInfo = Router.Companion.getInstance().routeByUriOnly(Uri.parse(effectInfo.getParam().getName()));
                    if (routeInfo != null) {
                        routeInfo.dispatch(null, null, null);
                    }
                }
            }
        });
        EventCenter.getInstance().register(PostureDisplayEvent.ID, postureListener);
    }

    public void onDestroy() {
        EventCenter.getInstance().unregister(PostureDisplayEvent.ID, postureListener);
    }

    public boolean updateEffect(IEffectInfo effectInfo) {
        if(suppressed){
            return false;
        }
        // Detail types other than 15 return false. Only a null effect or detail type 5 also hides
        // the view, so any other type leaves the view as it is.
        if (effectInfo == null || effectInfo.getDetailType() != 15) {
            if(effectInfo == null || effectInfo.getDetailType() == 5){
                hide();
                tipsShowing = false;
            }
            return false;
        }
        if (!isValidParam(effectInfo.getParam())) {
            hide();
            tipsShowing = false;
            return false;
        }
        Bitmap bitmap = getBitmap(effectInfo.getParam().getPath());

        // A missing or undecodable image returns false without hiding, so the earlier effect's
        // view and state stay in place.
        if (bitmap == null) {
            return false;
        }
        this.effectInfo = effectInfo;
        tipsView.setBitmap(bitmap);
        // Drops a pending animation message from an earlier effect before the status is chosen
        // again.
        handler.removeMessages(MSG_HIDE_TIPS);

        if (shownEffectIds == null) {
            shownEffectIds = new HashSet<>();
        }

        // Example: the first update for resource id 42 shows the tips status, queues the delayed
        // message and records 42. Any later update for 42, from any instance, gets the button
        // status.
        if (!shownEffectIds.contains(effectInfo.getResourceId())) {
            tipsView.setStatus(BusinessTipsView.Status.TIPS_SHOW);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 3000);
            shownEffectIds.add(effectInfo.getResourceId());
        } else {
            tipsView.setStatus(BusinessTipsView.Status.BUTTON_SHOW);
        }
        // Reported after the status is set, so tips_mark reflects the status just chosen. It is
        // also reported when the panel lock keeps the view hidden.
        reportEvent("show_commercialize_option", effectInfo, tipsView.isTipsShown());

        if (callback != null && !callback.isPanelLocked()) {
            show();
            tipsShowing = true;
        }

        // A non-style panel type hides the view again but leaves tipsShowing unchanged, so
        // resetStyleType can restore the view, and the method still returns true.
        if (styleType != null && styleType != EffectPanel.EffectType.StyleType) {
            hide();
        }

        return true;
    }

    public void refreshTips() {
        // Shows the view again in button status, never in the first-time tips status, so the tips
        // do not replay after a temporary hide.
        if (tipsShowing && tipsView.getVisibility() == View.GONE && callback != null && !callback.isPanelLocked()) {
            show();
            tipsView.setStatus(BusinessTipsView.Status.BUTTON_SHOW);
        }
        if (tipsView.getVisibility() == View.VISIBLE) {
            updateTipsPosition();
        }
    }

    /**
     * Stores the mode and height used when the callback reports no height, then repositions the
     * view even if it is hidden.
     */
    public void setPanelMetrics(int mode, int height) {
        panelMode = mode;
        panelHeight = height;
        updateTipsPosition();
    }

    /**
     * A positive callback height wins, and the larger of it and the stored panel height, plus
     * MARGIN_GAP, gives the margin. Example: callback 200 and panel 300 give 300 + MARGIN_GAP;
     * callback 500 gives 500 + MARGIN_GAP; callback 0 with mode 3 and panel 300 gives
     * DEFAULT_MARGIN + 300.
     */
    private void updateTipsPosition() {
        int callbackHeight = callback != null ? callback.getPanelHeight() : 0;
        int bottomMargin;
        if (callbackHeight <= 0) {
            if (panelMode == 0) {
                bottomMargin = DEFAULT_MARGIN;
            } else if (panelMode == 3) {
                bottomMargin = DEFAULT_MARGIN + panelHeight;
            } else {
                bottomMargin = panelHeight + SMALL_MARGIN;
            }
        } else if (callbackHeight < panelHeight) {
            bottomMargin = panelHeight + MARGIN_GAP;
        } else {
            bottomMargin = callbackHeight + MARGIN_GAP;
        }
        // Needs the view to sit in a RelativeLayout; layout params from any other parent make this
        // cast throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        tipsView.setLayoutParams(layoutParams);
    }

    private Bitmap getBitmap(String path) {
        if (ParseUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With scaling on, the decoded size is multiplied by the target density over 360. For
        // example, a 90 px wide image on a 480 dpi screen decodes 120 px wide. decodeFile returns
        // null when the file can't be decoded.
        options.inDensity = 360;
        options.inTargetDensity = ScreenUtils.getDensityDpi();
        options.inScaled = true;
        return BitmapFactory.decodeFile(path, options);
    }

    private boolean isValidParam(ParamSource paramSource) {
        // A usable param must be present and enabled and have a non-empty name and path. The URL
        // may be empty, since a click falls back to the name.
        return paramSource != null && paramSource.isEnabled() && !ParseUtils.isEmpty(paramSource.getName()) && !ParseUtils.isEmpty(paramSource.getPath());
    }

    /**
     * Clears the panel type, then lets refreshTips bring back a view that a style-type change hid.
     */
    public void resetStyleType() {
        styleType = null;
        refreshTips();
    }

    public void setStyleType(EffectPanel.EffectType type) {
        styleType = type;
        // A null type also counts as not StyleType here and hides the view, unlike resetStyleType.
        if (styleType != EffectPanel.EffectType.StyleType) {
            hide();
        } else {
            if (tipsView.getVisibility() == View.VISIBLE) {
                updateTipsPosition();
            }
        }
    }

    /**
     * Hides the view without clearing tipsShowing; callers that end the tips for good clear it
     * themselves.
     */
    public void hide() {
        handler.removeMessages(MSG_HIDE_TIPS);
        tipsView.setVisibility(View.GONE);
    }

    private void show() {
        tipsView.setVisibility(View.VISIBLE);
        updateTipsPosition();
    }

    /**
     * url must be non-null, since startsWith runs before the try. Returns true only when some
     * activity resolves the intent and is started.
     */
    public boolean tryOpenByScheme(String url) {
        String decodeUrl = url;
        if (url.startsWith(SSLOCAL_SCHEME + ":")) {
            // Replaces only the leading "sslocal" scheme, not the word elsewhere in the URL.
            decodeUrl = Constants.SchemeConfig.appScheme + url.substring(SSLOCAL_SCHEME.length());
        }
        try {
            Uri uri = Uri.parse(decodeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (isInstalledApp(AppContextHolder.getInstance().getContext(), intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getInstance().getContext().startActivity(intent);
                Logger2.i(TAG, "open by scheme");
                return true;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "error at tryOpenByScheme :" + e.getMessage());
        }
        return false;
    }

    /**
     * effectInfo must be non-null, since its remark name is read for the project key.
     */
    private void reportEvent(String eventName, IEffectInfo effectInfo, boolean isTipsShow) {
        Map<String, String> map = new HashMap();
        map.put("project", effectInfo.getRemarkName());
        map.put("tips_mark", isTipsShow ? "0" : "1"); // 0 有弹框 1 没弹框
        PageReporter.reportMapEvent(eventName, map);
    }

    private boolean isInstalledApp(Context context, Intent intent) {
        if (intent == null)
            return false;
        final PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities in the default category, which is the set an
        // implicit startActivity resolves against.
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return appList != null && appList.size() > 0 ? true : false;
    }
}
