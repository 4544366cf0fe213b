package com.ss.android.ad.splash.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ss.android.ad.splash.SPLASH_URL_TYPE;
import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdEventListener;
import com.ss.android.ad.splash.SplashAdFactory;
import com.ss.android.ad.splash.SplashAdInfo;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.core.model.SplashAdClickConfig;
import com.ss.android.ad.splash.event.SplashAdV3EventModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The splash video ad's events: what is reported on play over, click and break. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdOriginViewInteractionImplTest {
    private final List<String> mLabels = new ArrayList<>();
    private final List<JSONObject> mExtras = new ArrayList<>();
    private final List<SplashAdInfo> mClicks = new ArrayList<>();
    private int mEnds;
    private SplashAdOriginViewInteractionImpl mInteraction;

    @Before
    public void setUp() {
        SplashAdFactory.getSplashAdManager(RuntimeEnvironment.getApplication()).setEventListener(new SplashAdEventListener() {
            @Override
            public void onEvent(String tag, String label, long adId, long extValue, JSONObject extra) {
                assertEquals("splash_ad", tag);
                mLabels.add(label);
                mExtras.add(extra);
            }

            @Override
            public void onV3Event(SplashAdV3EventModel event) {
            }
        });
        mInteraction = new SplashAdOriginViewInteractionImpl();
        mInteraction.setSplashAdListener(new SplashAdActionListener() {
            @Override
            public void onSplashViewPreDraw(long id, String logExtra) {
            }

            @Override
            public void onSplashAdEnd(View view) {
                mEnds++;
            }

            @Override
            public void onSplashAdClick(View view, SplashAdInfo adInfo) {
                mClicks.add(adInfo);
            }
        });
    }

    private SplashAd ad(String webUrl, String openUrl) {
        SplashAd ad = new SplashAd(7L, "extra-7", 2);
        ad.setUrls(webUrl, openUrl, null);
        return ad;
    }

    @Test
    public void playOverReportsThePlayedPercentAndEndsTheAd() throws Exception {
        mInteraction.onSplashAdVideoPlayOver(ad(null, null), 1500, 6000);
        mInteraction.onSplashAdVideoPlayOver(ad(null, null), 1500, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("play_over", mLabels.get(0));
        assertEquals(25, mExtras.get(0).getInt("percent"));
        assertEquals("extra-7", mExtras.get(0).getString("log_extra"));
        // a zero video length gives 0 percent, not a division error
        assertEquals(0, mExtras.get(1).getInt("percent"));
        assertEquals(2, mEnds);
    }

    @Test
    public void clickOpensTheWebUrlAndReportsABreak() throws Exception {
        SplashAdClickConfig config = new SplashAdClickConfig.Builder().setClickAdAreaPoint(10, 20)
                .setIsVideoArea(true).build();
        mInteraction.onSplashAdVideoClick(ad("https://landing.example/page", null), config, 2000, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mClicks.size());
        assertEquals(SPLASH_URL_TYPE.URL_TYPE_HTTP, mClicks.get(0).getUrlType());
        assertEquals("https://landing.example/page", mClicks.get(0).getUrl());
        assertEquals("click", mLabels.get(0));
        assertEquals("play_break", mLabels.get(1));
        assertEquals(1, mExtras.get(1).getInt("break_reason"));
        assertEquals(50, mExtras.get(1).getInt("percent"));
    }

    @Test
    public void clickWithoutAnOpenableUrlOnlyBreaks() {
        SplashAdClickConfig config = new SplashAdClickConfig.Builder().build();
        // an open url no installed app handles, and a web url that is not http(s)
        mInteraction.onSplashAdVideoClick(ad("ftp://x.example", "nosuchapp://open"), config, 0, 0);
        // a click without its config is ignored altogether
        mInteraction.onSplashAdVideoClick(ad("https://landing.example/page", null), null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mClicks.isEmpty());
        assertEquals(1, mLabels.size());
        assertEquals("play_break", mLabels.get(0));
    }
}
