package com.garreza.plus.libadbanner;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.sweet.common.app.AppContextHolder;
import com.lm.components.network.ttnet.AppInfo;
import com.lm.components.network.ttnet.NetworkEnvironment;
import com.lm.components.network.ttnet.NetworkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner ads in the album: the first ad of a response is rendered through the page's
 * converter, a click opens its deep link (with the app's own scheme) or else its landing page,
 * and a cancelled banner is hidden and stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryBannerAdHelperTest {
    private Activity activity;
    private GalleryBannerAdHelper helper;
    private AdViewHolder holder;
    private final List<AdItem> rendered = new ArrayList<>();

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        // The banner request itself fails here (the ad host is a closed port on this machine); its
        // failure goes through the network layer's executor.
        System.setProperty("sweetcam.ad.host", "http://127.0.0.1:9");
        NetworkManager.setEnvironment(new NetworkEnvironment() {
            @Override
            public AppInfo getNetworkClient() {
                return null;
            }

            @Override
            public void setBaseUrl(String baseUrl) {
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new AdViewHolder(new FrameLayout(activity), new ImageView(activity), new TextView(activity),
                new TextView(activity), new ProgressButton(activity));
        // The banner sits on the screen's window, a finger's reach: its parts in a row at its top.
        LinearLayout parts = new LinearLayout(activity);
        for (View part : new View[]{holder.getThumbnail(), holder.getTitle(), holder.getDescription(), holder.getButton()}) {
            parts.addView(part, new LinearLayout.LayoutParams(60, 60));
        }
        holder.getLayout().addView(parts);
        activity.setContentView(holder.getLayout(), new ViewGroup.LayoutParams(300, 300));
        GalleryBannerAdHelper.BannerAdView bannerView = new GalleryBannerAdHelper.BannerAdView() {
            @Override
            public AdViewHolder createAdView(ViewGroup parent, AdItem adItem, View contentView) {
                return holder;
            }

            @Override
            public void attachView(ViewGroup container, View contentView) {
            }

            @Override
            public void prepare(Context context) {
            }
        };
        helper = new GalleryBannerAdHelper(v -> "blank", bannerView, "photo_album");
    }

    private GalleryBannerAdHelper.AdHandle request() {
        return helper.requestAd(activity, item -> {
            rendered.add(item);
            return holder;
        });
    }

    private void respond(String adJson) throws Exception {
        helper.onSuccess2(null, new JSONObject("{\"ad_item\":[" + adJson + "]}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deepLinkOpensWithTheAppsOwnSchemeWhenSomethingAnswersIt() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ulike://detail?id=3"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = activity.getPackageName();
        info.activityInfo.name = "Target";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);

        request();
        respond("{\"id\":8,\"show_close\":0,\"type\":\"app\",\"open_url\":\"sslocal://detail?id=3\",\"web_url\":\"https://landing.example/q\"}");
        tap(activity, holder.getTitle());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("ulike://detail?id=3", started.getDataString());
    }

    @Test
    public void deepLinkNobodyAnswersFallsBackToTheLandingPage() throws Exception {
        request();
        respond("{\"id\":9,\"show_close\":0,\"type\":\"app\",\"open_url\":\"sslocal://detail?id=4\",\"web_url\":\"https://landing.example/r\"}");
        tap(activity, holder.getDescription());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.garreza.plus.open.web.webjs.WebJSActivity", started.getAction());
    }

    @Test
    public void anAdWithoutShowCloseIsRendered() throws Exception {
        request();
        respond("{\"id\":12,\"type\":\"web\",\"web_url\":\"https://landing.example/u\"}");
        assertEquals(1, rendered.size());
    }

    @Test
    public void cancelledBannerIsHiddenAndLaterResponsesRenderNothing() throws Exception {
        GalleryBannerAdHelper.AdHandle handle = request();
        respond("{\"id\":10,\"show_close\":0,\"type\":\"web\",\"web_url\":\"https://landing.example/s\"}");
        handle.cancel();
        assertEquals(View.GONE, holder.getLayout().getVisibility());

        respond("{\"id\":11,\"show_close\":0,\"type\":\"web\",\"web_url\":\"https://landing.example/t\"}");
        assertEquals(1, rendered.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
