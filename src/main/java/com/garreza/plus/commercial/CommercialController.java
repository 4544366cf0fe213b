/*
 * Shows a promotional badge over a camera preview for effects of one detail type, chooses between
 * an expanded tips form and a compact button form, and places the badge above the bottom panel.
 * updateForEffect loads the badge image and makes it visible. setStyleType, the posture event
 * listener and hide take it away, and refresh brings it back while the visible flag is still set.
 * The visible, suppressed and styleType fields together decide whether refresh or updateForEffect
 * may show the badge. A click reports an event, tries an external link, and falls back to in-app
 * routing. onDestroy must be called to drop the event registration made by the constructor.
 */
package com.garreza.plus.commercial;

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
import com.garreza.plus.mc.preview.business.module.PostureDisplayEvent;
import com.garreza.plus.mc.preview.panel.module.effect.EffectPanel.EffectType;
import com.garreza.plus.router.Router;
import com.garreza.plus.router.RouteInfo;
import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;
import com.bytedance.common.utility.DeviceUtil;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.ParamSource;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运营位控制器
 *
 */

public class CommercialController {

  public interface BottomOffsetProvider {
    int getBottomOffset();
  }

  private final String TAG = "BusinessController";
  private static final int MSG_HIDE = 1;
  /**
   * Bottom margin used when no bottom bar offset is reported and panelState is 0; in the other
   * cases the two offsets are added to the panel height or the bar offset instead.
   */
  private static final int MARGIN_DEFAULT = ScreenUtils.dpToPx(140);
  private static final int MARGIN_OFFSET_SMALL = ScreenUtils.dpToPx(4.5f);
  private static final int MARGIN_OFFSET_LARGE = ScreenUtils.dpToPx(55);
  private static final String SCHEME_PREFIX = "sslocal";


  private int panelHeight;
  private int panelState;
  /**
   * True while the badge should be on screen for the current effect, even when it is temporarily
   * GONE; refresh uses it to restore the badge.
   */
  private boolean visible = false;
  /**
   * Set from posture events; while true, updateForEffect turns away every effect.
   */
  private boolean suppressed = false;


  // 延迟收起提示，切换为按钮形态
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // The delayed message only animates a badge that is still VISIBLE; hide also removes pending
      // messages, so a hidden badge is not animated later.
      if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
        badgeView.startAnimation();
      }
    }
  };
  private CommercialBadgeView badgeView;
  private BottomOffsetProvider heightProvider;
  private IEffectInfo effectInfo;
  private EffectType styleType = null;
  /**
   * Static, so every controller in the process shares one growing set of resource ids whose tips
   * form was already shown, and each resource gets the tips form once.
   */
  private static Set<Long> shownResourceIds;


  public CommercialController(CommercialBadgeView badgeView, BottomOffsetProvider heightProvider) {
    this.badgeView = badgeView;
    this.heightProvider = heightProvider;
    init();
  }

  private void init() {
    badgeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks before any effect is loaded, or when its param is no longer valid, are ignored.
        if (effectInfo == null || !isParamValid(effectInfo.getParam())) {
          return;
        }

        // 判断网络状态，无网络进行提示
        if (!DeviceUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
          ToastUtils.makeText(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getContext()
                  .getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
          return;
        }

        // Reported before opening, so a click is counted even if neither the link nor the route
        // opens anything.
        reportEvent("click_commercialize_option", effectInfo, badgeView.isTipsShown());


        if (!ParseUtils.isEmpty(effectInfo.getParam().getUrl()) &&
                tryOpenByScheme(effectInfo.getParam().getUrl())) {
          return;
        }


        // Fallback: the param name is parsed as a URI for the in-app router, and a null route
        // means the click does nothing more.
        RouteInfo routeInfo = Router.Companion.getInstance().routeByUriOnly(Uri.parse(
                effectInfo.getParam().getName()));
        if (routeInfo != null) {
          routeInfo.dispatch(null, null, null);
        }

      }
    });

    // Registered once per instance; onDestroy must undo this, or the event center keeps the
    // listener and this controller reachable.
    EventCenter.getInstance().register(PostureDisplayEvent.ID, postureListener);

  }

  public void onDestroy() {
    EventCenter.getInstance().unregister(PostureDisplayEvent.ID, postureListener);
  }


  private EventListener postureListener = new EventListener() {
    @Override
    public boolean onEvent(SdkEvent event) {
      if (event != null && event instanceof PostureDisplayEvent) {
        // Each posture event overwrites suppression; clearing it does not re-show the badge,
        // because visible was set false, so a new updateForEffect call is needed.
        suppressed = ((PostureDisplayEvent) event).hidden;
        if (suppressed) {
          hide();
          visible = false;
        }
      }
      // Returns true for every event, whatever its type.
      return true;
    }
  };

  /**
   * 刷新推广位数据。
   */
  public boolean updateForEffect(IEffectInfo info) {
    if (suppressed) {
      return false;
    }
    // Only detail type 15 can show the badge; type 5 or a null info hides it, and any other type
    // leaves the current badge and state untouched and returns false.
    if (info != null && info.getDetailType() == 15) {
      if (isParamValid(info.getParam())) {
        Bitmap bitmap = getBitmap(info.getParam().getPath());
        // A missing or undecodable image leaves the previous effect and visibility unchanged.
        if (bitmap == null) {
          return false;
        }
        effectInfo = info;
        badgeView.setBitmap(bitmap);

        // Cancels the timer of an earlier effect so it cannot fire against the new effect's tips.
        handler.removeMessages(MSG_HIDE);

        if (shownResourceIds == null) {
          shownResourceIds = new HashSet<>();
        }

        if (!shownResourceIds.contains(info.getResourceId())) {
          badgeView.setStatus(CommercialBadgeView.BadgeStatus.TIPS_SHOW);
          // First sighting of this resource: show tips, then after 3000 ms the handler animates
          // the badge into the button form.
          handler.sendEmptyMessageDelayed(MSG_HIDE, 3000);
          shownResourceIds.add(info.getResourceId());
        } else {
          badgeView.setStatus(CommercialBadgeView.BadgeStatus.BUTTON_SHOW);
        }

        reportEvent("show_commercialize_option", info, badgeView.isTipsShown());

        show();
        visible = true;

        // If a non-style panel type is active, the badge is hidden at once but visible stays true,
        // so a later refresh restores it.
        if (styleType != null && styleType != EffectType.StyleType) {
          hide();
        }

        return true;
      } else {
        hide();
        visible = false;
        return false;
      }
    } else if (info == null
        || info.getDetailType() == 5) {
      hide();
      visible = false;
      return false;
    }
    return false;
  }


  public void refresh() {
    // Restores a badge that was hidden while still wanted, in button form so the tips are not
    // replayed.
    if (visible && badgeView.getVisibility() == View.GONE) {
      show();
      badgeView.setStatus(CommercialBadgeView.BadgeStatus.BUTTON_SHOW);
    }
    if (badgeView.getVisibility() == View.VISIBLE) {
      updateMargin();
    }
  }


  public void setPanelSize(int panelState, int panelHeight) {
    this.panelState = panelState;
    this.panelHeight = panelHeight;
    updateMargin();
  }

  private void updateMargin() {
    int bottomBarOffset = 0;
    if (heightProvider != null) {
      bottomBarOffset = heightProvider.getBottomOffset();
    }
    int bottomMargin;
    // Example: no bottom bar, panelState 1, panelHeight 600 px gives 600 px plus 4.5 dp; bar
    // offset 200 with panelHeight 600 gives 600 px plus 55 dp; bar offset 800 gives 800 px plus 55
    // dp.
    if (bottomBarOffset <= 0) {
      if (panelState == 0) {
        bottomMargin = MARGIN_DEFAULT;
      } else {
        bottomMargin = panelHeight + MARGIN_OFFSET_SMALL;
      }
    } else if (bottomBarOffset < panelHeight) {
      bottomMargin = panelHeight + MARGIN_OFFSET_LARGE;
    } else {
      bottomMargin = bottomBarOffset + MARGIN_OFFSET_LARGE;
    }

    // The badge must sit inside a RelativeLayout, or this cast throws.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
    layoutParams.bottomMargin = bottomMargin;
    badgeView.setLayoutParams(layoutParams);
  }


  private Bitmap getBitmap(String path) {
    if (ParseUtils.isEmpty(path)) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With inScaled set, the decoded image is scaled by device dpi over 360; for example, 480 dpi
    // enlarges it by 4/3.
    options.inDensity = 360;
    options.inTargetDensity = ScreenUtils.getDensityDpi();
    options.inScaled = true;
    return BitmapFactory.decodeFile(path, options);
  }

  private boolean isParamValid(ParamSource paramSource) {
    // Requires the param to be enabled, with a non-empty name, used for routing, and a non-empty
    // path, used for the image file; the url is optional.
    return paramSource != null && paramSource.isEnabled()
            && !ParseUtils.isEmpty(paramSource.getName())
            && !ParseUtils.isEmpty(paramSource.getPath());
  }

  public void reset() {
    // Clears the style filter, so refresh can re-show a badge that setStyleType hid.
    styleType = null;
    refresh();
  }

  public void setStyleType(EffectType type) {
    styleType = type;
    // A null type also hides the badge, because null differs from StyleType.
    if (styleType != EffectType.StyleType) {
      hide();
    } else if (badgeView.getVisibility() == View.VISIBLE) {
      updateMargin();
    }
  }

  public void hide() {
    handler.removeMessages(MSG_HIDE);
    badgeView.setVisibility(View.GONE);
  }

  private void show() {
    badgeView.setVisibility(View.VISIBLE);
    updateMargin();
  }



  /**
   * 尝试通过Scheme打开外部App
   */
  private boolean tryOpenByScheme(String link) {

    // Only a leading "sslocal" scheme is swapped, not the word elsewhere in the link.
    String url = link.startsWith(SCHEME_PREFIX + ":") ? Constants.SchemeConfig.appScheme + link.substring(SCHEME_PREFIX.length()) : link;

    try {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(uri);
      if (isInstalledApp(AppContextHolder.getInstance().getContext(), intent)) {
        // Starting an activity from a context that is not an activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getInstance().getContext().startActivity(intent);
        Logger2.info(TAG, "open by scheme");
        return true;
      }
    } catch (Exception ex) {
      // Parse or start failures are logged and turn into false, so the click falls back to
      // routing.
      Logger2.error(TAG, "error at tryOpenByScheme :" + ex.getMessage());
    }

    return false;
  }

  private void reportEvent(String event, IEffectInfo effectInfo, boolean hasShown) {
    Map<String, String> info = new HashMap<>();
    info.put("project", effectInfo.getRemarkName());
    // "0" when the tips form is showing, "1" for the button form.
    info.put("tips_mark", hasShown ? "0" : "1");
    PageReporter.reportMapEvent(event, info);
  }


  /**
   * 判断是否有可打开页面
   */
  private boolean isInstalledApp(Context context, Intent intent) {
    if (intent == null) {
      return false;
    }

    // MATCH_DEFAULT_ONLY counts only activities that accept this implicit ACTION_VIEW intent; an
    // empty result makes the caller fall back to routing.
    List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    if (resolveInfoList != null && resolveInfoList.size() > 0) {
      return true;
    } else {
      return false;
    }
  }

}
