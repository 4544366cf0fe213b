package com.alvabex.common.videocore.core.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvabex.common.videocore.R;
import com.alvabex.common.videocore.core.datacontext.VideoDataContext;
import com.alvabex.common.videocore.core.layer.LayerEvent;
import com.alvabex.common.videocore.core.layer.base.BaseLayer;
import com.alvabex.common.videocore.core.mediaview.videoview.MediaViewContainer;
import com.alvabex.common.videocore.core.playback.base.VideoPlayer;
import com.alvabex.common.videocore.d.MediaInfoCache;
import com.alvabex.common.videocore.listener.PlayerStatusListener;
import com.alvabex.common.videocore.listener.VideoSdk;
import com.garreza.plus.mainpage.CameraPageBoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterPlaybackTest {
    private static final String VIDEO = "/sdcard/DCIM/clip.mp4";

    /** The smallest presenter: its layout is the core's MediaViewContainer. */
    static class Presenter extends BasePresenter<MediaViewContainer, String, VideoDataContext> {
        MediaViewContainer container;

        Presenter() {
            super(VideoDataContext.class);
        }

        @Override
        protected void createLayout(Context context, ViewGroup parent) {
            container = new MediaViewContainer(context, parent);
            container.attachToGroup(parent, false);
            mediaLayout = container;
        }
    }

    /** A layer that records the events it gets and can consume one type. */
    static class RecordingLayer extends BaseLayer {
        final List<Integer> seen = new ArrayList<>();
        final int consumed;

        RecordingLayer(int consumed) {
            this.consumed = consumed;
        }

        @Override
        public int getLayerId() {
            return 1;
        }

        @Override
        public ArrayList<Integer> getEventTypes() {
            return new ArrayList<>(Arrays.asList(100, 101, 102, 108, 109, 112, 203));
        }

        @Override
        public int getPriority() {
            return 1;
        }

        @Override
        public boolean handleEvent(LayerEvent event) {
            seen.add(event.getType());
            return event.getType() == consumed;
        }
    }

    private final List<String> calls = new ArrayList<>();
    private final PlayerStatusListener<String> listener = new PlayerStatusListener.PlayerStatusAdapter<String>() {
        @Override
        public void onPlay() {
            calls.add("play");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onRelease() {
            calls.add("release");
        }
    };

    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        VideoSdk.setAppContext(activity.getApplicationContext());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaInfoCache.clear();
    }

    private void fireSurfaceCreated(Presenter presenter) {
        SurfaceView surfaceView = presenter.container.getMediaView().findViewById(R.id.surface_view);
        SurfaceHolder holder = surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void playsALocalVideoOnceTheSurfaceExistsAndCompletes() {
        Presenter presenter = new Presenter();
        RecordingLayer layer = new RecordingLayer(-1);
        presenter.addLayer(layer);
        presenter.attachView(activity, parent);
        presenter.addPlaybackListener(listener);

        presenter.play(new VideoPlayer.PlayRequest<>("clip-1", "model").setLocalUrl(VIDEO).setSize(640, 360));
        // no surface yet: the play waits in the queue
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(presenter.isVideoPlaying());

        fireSurfaceCreated(presenter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.isVideoPlaying());
        assertEquals(640, presenter.getVideoView().getVideoWidth());
        assertTrue(layer.seen.contains(100));
        assertTrue(layer.seen.contains(108));
        assertTrue(layer.seen.contains(109));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(presenter.isStopped());
        assertEquals(3000, presenter.getDuration());
        assertTrue(layer.seen.contains(102));
        assertEquals(Arrays.asList("play", "complete"), calls);
        assertNull(MediaInfoCache.getDuration("clip-1"));
    }

    @Test
    public void playResumesOnASurfaceCreatedAgainAfterItWasDestroyed() {
        Presenter presenter = new Presenter();
        presenter.attachView(activity, parent);
        presenter.play(new VideoPlayer.PlayRequest<>("clip-6", "model").setLocalUrl(VIDEO));
        fireSurfaceCreated(presenter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.isVideoPlaying());

        // the app goes to the background: the surface goes and playback pauses
        SurfaceView surfaceView = presenter.container.getMediaView().findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surfaceView.getHolder());
        }
        assertTrue(presenter.isPaused());

        // back again, the user taps play: it waits for the new surface and then plays
        presenter.startVideo();
        fireSurfaceCreated(presenter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.isVideoPlaying());
    }

    @Test
    public void layersOfTheSamePriorityBothGetTheEvents() {
        Presenter presenter = new Presenter();
        RecordingLayer first = new RecordingLayer(-1);
        RecordingLayer second = new RecordingLayer(-1);
        presenter.addLayer(first);
        presenter.addLayer(second);
        presenter.attachView(activity, parent);
        presenter.play(new VideoPlayer.PlayRequest<>("clip-7", "model").setLocalUrl(VIDEO));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.seen.contains(100));
        assertTrue(second.seen.contains(100));
    }

    @Test
    public void aLayerThatConsumesThePrepareEventHoldsBackAutoplay() {
        Presenter presenter = new Presenter();
        presenter.addLayer(new RecordingLayer(100));
        presenter.attachView(activity, parent);

        presenter.play(new VideoPlayer.PlayRequest<>("clip-2", "model").setLocalUrl(VIDEO));
        shadowOf(Looper.getMainLooper()).idle();
        // startVideo never ran: no surface was asked for and the engine was never started
        assertNull(presenter.container.getMediaView().findViewById(R.id.surface_view));
        assertFalse(presenter.isStarted());
        presenter.startVideo();
        assertTrue(presenter.container.getMediaView().findViewById(R.id.surface_view) != null);
    }

    @Test
    public void pauseAndReleaseStoreThePositionAndResetTheDataContext() {
        Presenter presenter = new Presenter();
        presenter.attachView(activity, parent);
        presenter.addPlaybackListener(listener);
        presenter.play(new VideoPlayer.PlayRequest<>("clip-3", "model").setLocalUrl(VIDEO).setDefinitionName("480p"));
        fireSurfaceCreated(presenter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("480p", presenter.getDataContext().getClarity());
        assertTrue(presenter.getCurrentPosition() > 0);

        presenter.pauseVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.isPaused());

        long position = presenter.getCurrentPosition();
        presenter.releaseMedia();
        assertTrue(presenter.isReleased());
        assertEquals(Long.valueOf(position), MediaInfoCache.getDuration("clip-3"));
        assertNull(presenter.getDataContext().getClarity());
        assertEquals(0, presenter.getDataContext().getDuration());
        assertEquals(Arrays.asList("play", "pause", "release"), calls);
    }

    @Test
    public void commandEventsSeekSwitchDefinitionAndFullScreenOnlyWithValidData() {
        Presenter presenter = new Presenter();
        presenter.attachView(activity, parent);
        final List<Boolean> fullScreenCalls = new ArrayList<>();
        presenter.setFullScreenCallback(new com.alvabex.common.videocore.listener.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                fullScreenCalls.add(fullscreen);
            }
        });
        presenter.play(new VideoPlayer.PlayRequest<>("clip-4", "model").setLocalUrl(VIDEO));
        fireSurfaceCreated(presenter);
        shadowOf(Looper.getMainLooper()).idle();

        presenter.onEvent(event(209, -5L));
        presenter.onEvent(event(209, 2000L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(presenter.getCurrentPosition() >= 2000);

        presenter.onEvent(event(213, 5));
        presenter.onEvent(event(213, -1));
        assertEquals(5f, presenter.getDataContext().getVolume(), 0f);
        assertEquals(presenter.getMaxVolume(), presenter.getDataContext().getMaxVolume(), 0f);

        presenter.onEvent(event(211, ""));
        assertEquals(null, presenter.getDefinition());
        presenter.onEvent(event(211, "720p"));
        assertEquals("720p", presenter.getDefinition());
        assertEquals("720p", presenter.getDataContext().getClarity());

        presenter.setFullScreen(true);
        presenter.setFullScreen(true);
        presenter.setFullScreen(false);
        assertEquals(Arrays.asList(true, false), fullScreenCalls);
    }

    @Test
    public void anUnplayableFileEndsThePlaybackWithAnError() {
        Presenter presenter = new Presenter();
        RecordingLayer layer = new RecordingLayer(-1) {
            @Override
            public ArrayList<Integer> getEventTypes() {
                return new ArrayList<>(Arrays.asList(110));
            }
        };
        presenter.addLayer(layer);
        presenter.attachView(activity, parent);
        presenter.addPlaybackListener(listener);
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/broken.mp4"), new java.io.IOException("bad file"));
        presenter.play(new VideoPlayer.PlayRequest<>("clip-5", "model").setLocalUrl("/sdcard/broken.mp4"));
        fireSurfaceCreated(presenter);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(presenter.isVideoPlaying());
        assertEquals(Arrays.asList(110), layer.seen);
        assertEquals(com.alvabex.common.videocore.core.state.PlaybackState.PlaybackStatus.ERROR,
                com.alvabex.common.videocore.core.state.PlaybackState.getState());
        assertTrue(calls.contains("release"));
    }

    private static LayerEvent event(final int type, final Object data) {
        return new LayerEvent() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public Object getData() {
                return data;
            }
        };
    }

    @Test
    public void aVideoIdIsResolvedThroughThePlayInfoServerAndItsLowestStreamPlays() throws Exception {
        final java.util.concurrent.atomic.AtomicReference<String> asked = new java.util.concurrent.atomic.AtomicReference<>();
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video/play", exchange -> {
            asked.set(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"code\":0,\"data\":{\"video_id\":\"v1\",\"video_list\":["
                    + "{\"definition\":\"720p\",\"vwidth\":1280,\"vheight\":720,\"main_url\":\"" + VIDEO + "\"},"
                    + "{\"definition\":\"360p\",\"vwidth\":640,\"vheight\":360,\"main_url\":\"" + VIDEO + "\"}]}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        com.alvabex.common.videocore.util.UrlHelper.setApiBase(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/video/play");
        try {
            Presenter presenter = new Presenter();
            presenter.attachView(activity, parent);
            presenter.play(new VideoPlayer.PlayRequest<>("v1", "model"));
            fireSurfaceCreated(presenter);
            CameraPageBoot.until(presenter::isVideoPlaying);
            assertTrue(asked.get().contains("video_id=v1"));
            assertEquals("360p", presenter.getDefinition());
            assertEquals(2, presenter.getResolutionCount());
            assertEquals(640, presenter.getVideoView().getVideoWidth());
            assertEquals(2, presenter.getDataContext().getVideoInfoMap().size());
        } finally {
            com.alvabex.common.videocore.util.UrlHelper.setApiBase(null);
            server.stop(0);
        }
    }
}
