/*
 * Hosts an ad landing page with a muted video header above a web fragment, and a scroller that
 * resizes the header between a minimum and an original height. View creation reads the two heights
 * from the arguments set by generateAdFrg and builds the player from the shared InnerVideoWeb
 * model. It then sizes the header and places the ad web fragment from InnerVideoWeb into
 * R.id.adWebLayout. When the scroller reports a new header height, the video view is resized to
 * keep the video's aspect ratio. Player status callbacks become landing_ad events sent through the
 * ad event listener, and the player is released with the view.
 */
package com.ss.android.videoweb.sdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.android.videoweb.sdk.IAdWebFragment;
import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.VideoWebModel;
import com.ss.android.videoweb.sdk.video.DetailVideoView;
import com.ss.android.videoweb.sdk.video.VideoController;
import com.ss.android.videoweb.sdk.video.VideoStatusListener;
import com.ss.android.videoweb.sdk.view.VideoWebScroller;
import com.ss.android.videoweb.sdk.view.VideoWebScrollerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebAdScrollFragment extends Fragment {
    /**
     * Argument keys written by generateAdFrg and read back by initData; both must use the same
     * keys.
     */
    private final static String KEY_HEADER_MIN_HEIGHT = "key_header_min_height";
    private final static String KEY_HEADER_ORI_HEIGHT = "key_header_ori_height";
    /**
     * Tag for the ad web fragment in the child fragment manager; the event callbacks below declare
     * a local "tag" that hides this field.
     */
    private final static String tag = "webFrgTag";

    private VideoWebScroller videoWebScroller;
    private FrameLayout headerLayout;

    private View rootView;

    /**
     * Both heights come from the fragment arguments in initData and are used directly as layout
     * heights; through generateAdFrg the minimum never exceeds the original.
     */
    private int headerLayoutMinHeight;
    private int headerLayoutOriHeight;

    private DetailVideoView mVideoView;
    private VideoController mVideoController;
    private VideoWebModel mVideoWebModel;
    private IAdWebFragment mIAdWebFragment;

    /**
     * Set by the first onPlay and never cleared in this class, so only one play or auto_play event
     * is sent per fragment instance.
     */
    private boolean isSendPlay;

    public VideoWebAdScrollFragment() {

    }

    /**
     * Returns null when the minimum is larger than the original height, so callers must check the
     * result; equal heights are accepted.
     */
    public static VideoWebAdScrollFragment generateAdFrg(int headerLayoutMinHeight, int headerLayoutOriHeight) {
        if (headerLayoutMinHeight > headerLayoutOriHeight) {
            return null;
        }
        VideoWebAdScrollFragment fragment = new VideoWebAdScrollFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_HEADER_MIN_HEIGHT, headerLayoutMinHeight);
        bundle.putInt(KEY_HEADER_ORI_HEIGHT, headerLayoutOriHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initScrollerView reads the heights from initData and the video view
        // and model from initVideoView.
        rootView = inflater.inflate(R.layout.video_web_scroll_fragment, container, false);
        initData();
        initVideoView();
        initScrollerView();
        return rootView;
    }

    private void initData() {
        // Expects the arguments bundle that generateAdFrg sets.
        headerLayoutMinHeight = getArguments().getInt(KEY_HEADER_MIN_HEIGHT);
        headerLayoutOriHeight = getArguments().getInt(KEY_HEADER_ORI_HEIGHT);
    }

    private void initVideoView() {
        mVideoView = new DetailVideoView(getContext());
        mVideoController = new VideoController(mVideoView);
        mVideoController.setVideoStatusListener(mVideoStatusListener);

        // The model must already be set on InnerVideoWeb before this view is created, since its
        // size and id are read right away.
        mVideoWebModel = InnerVideoWeb.inst().getVideoWebModel();
        mVideoView.setSize(mVideoWebModel.getVideoWidth(), mVideoWebModel.getVideoHeight());
        mVideoController.play(mVideoWebModel.getVideoId(), false);
        // Playback always starts muted. The player exists only once play has made it.
        mVideoController.setMute(true);
    }

    private void initScrollerView() {
        headerLayout = rootView.findViewById(R.id.headerLayout);
        LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header starts at its original, fully expanded height.
        headerLayoutParams.height = headerLayoutOriHeight;
        headerLayout.setLayoutParams(headerLayoutParams);

        // The width keeps the video's aspect ratio at the header height; for example, a height of
        // 600 with a 1280x720 video gives 600*1280/720 = 1066.67, cast to 1066.
        float headerWebWidth = ((float)(headerLayoutOriHeight * mVideoWebModel.getVideoWidth())) / mVideoWebModel.getVideoHeight();
        // The video view is centred in the header and fills its height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)headerWebWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        headerLayout.addView(mVideoView, lp);

        mIAdWebFragment = InnerVideoWeb.inst().getIAdWebFragment();
        // Any failure while getting or adding the ad web fragment is only printed, so the scroller
        // setup below still runs.
        try {
            getChildFragmentManager().beginTransaction().replace(R.id.adWebLayout, mIAdWebFragment.getAdWebFragment(), tag).commitAllowingStateLoss();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        videoWebScroller = rootView.findViewById(R.id.parent);
        videoWebScroller.addScrollListener(new VideoWebScrollerListener() {
            @Override
            public void updateHeaderHeight(int height) {
                // Same ratio as the initial width, using the height reported by the scroller; for
                // example, 300 with a 1280x720 video gives 533.
                float videoViewWidth = ((float)(height * mVideoWebModel.getVideoWidth())) / mVideoWebModel.getVideoHeight();
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                videoParams.height = height;
                videoParams.width = (int)videoViewWidth;
                mVideoView.setLayoutParams(videoParams);
            }

            @Override
            public void headerStatusChanged(int headerStatus, int productStatus) {

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, handing the scroller the header, the web view the ad fragment
        // provides at that moment, and both height limits.
        videoWebScroller.init(headerLayout, mIAdWebFragment.getAdWebView(), headerLayoutMinHeight, headerLayoutOriHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player made with this view goes with it.
        mVideoController.release();
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }
    private VideoStatusListener mVideoStatusListener = new VideoStatusListener() {
        // Last values reported by onPlayProgress, read by onComplete and onError to fill in
        // duration, video_length and percent.
        private int mCurrentPosition;
        private int mDuration;

        @Override
        public void onPlayProgress(int light, int total) {
            mCurrentPosition = light;
            mDuration = total;
        }

        @Override
        public void onPlay(boolean isAutoPlay) {
            // Repeated plays after the first send nothing.
            if (isSendPlay) {
                return;
            }
            isSendPlay = true;
            // Each callback checks for a missing listener before sending its event.
            if (InnerVideoWeb.inst().getAdEventListener() != null) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("refer", "video");
                    extra.put("log_extra", mVideoWebModel.getLogExtra());
                    extra.put("is_ad_event", 1);
                } catch (JSONException e) {
                }

                String tag = "landing_ad";
                // The label tells an automatic start from a user start.
                String label = isAutoPlay ? "auto_play" : "play";
                long ext_value = 0;
                InnerVideoWeb.inst().getAdEventListener().onAdEvent(VideoWebAdScrollFragment.this.getContext(), tag, label, mVideoWebModel.getAdId(), ext_value, extra);
            }
        }

        @Override
        public void onComplete() {
            JSONObject extra = new JSONObject();
            try {
                extra.put("refer", "video");
                extra.put("duration", mCurrentPosition);
                extra.put("video_length", mDuration);
                // The percent is computed in floating point and then truncated; for example, a
                // position of 15000 and a length of 60000 give 25.
                int percent = (int) (1.0 * mCurrentPosition / mDuration * 100);
                extra.put("percent", percent);
                extra.put("log_extra", mVideoWebModel.getLogExtra());
                extra.put("is_ad_event", 1);
            } catch (JSONException e) {
            }

            String tag = "landing_ad";
            String label = "play_over";
            long ext_value = 0;
            if (InnerVideoWeb.inst().getAdEventListener() != null) {
                InnerVideoWeb.inst().getAdEventListener().onAdEvent(VideoWebAdScrollFragment.this.getContext(), tag, label, mVideoWebModel.getAdId(), ext_value, extra);
            }
        }

        @Override
        public void onPause() {
            JSONObject extra = new JSONObject();
            try {
                extra.put("refer", "video");
                extra.put("log_extra", mVideoWebModel.getLogExtra());
                extra.put("is_ad_event", 1);
            } catch (JSONException e) {
            }

            String tag = "landing_ad";
            String label = "play_pause";
            long ext_value = 0;
            if (InnerVideoWeb.inst().getAdEventListener() != null) {
                InnerVideoWeb.inst().getAdEventListener().onAdEvent(VideoWebAdScrollFragment.this.getContext(), tag, label, mVideoWebModel.getAdId(), ext_value, extra);
            }
        }

        @Override
        public void onResume() {
            JSONObject extra = new JSONObject();
            try {
                extra.put("refer", "video");
                extra.put("log_extra", mVideoWebModel.getLogExtra());
                extra.put("is_ad_event", 1);
            } catch (JSONException e) {
            }

            String tag = "landing_ad";
            String label = "play_continue";
            long ext_value = 0;
            if (InnerVideoWeb.inst().getAdEventListener() != null) {
                InnerVideoWeb.inst().getAdEventListener().onAdEvent(VideoWebAdScrollFragment.this.getContext(), tag, label, mVideoWebModel.getAdId(), ext_value, extra);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("refer", "video");
                extra.put("duration", mCurrentPosition);
                extra.put("video_length", mDuration);
                int percent = (int) (1.0 * mCurrentPosition / mDuration * 100);
                extra.put("percent", percent);
                extra.put("log_extra", mVideoWebModel.getLogExtra());
                extra.put("is_ad_event", 1);

                JSONObject extraError = new JSONObject();
                extraError.put("errorCode", errorCode);
                // The errorCode is always included, while errorMsg is left out when it is null or
                // empty.
                if (!TextUtils.isEmpty(errorMsg)) {
                    extraError.put("errorMsg", errorMsg);
                }
                // The error details are nested under ad_extra_data rather than placed at the top
                // level of extra.
                extra.put("ad_extra_data", extraError);
            } catch (JSONException e) {
            }

            String tag = "landing_ad";
            String label = "play_break";
            long ext_value = 0;
            if (InnerVideoWeb.inst().getAdEventListener() != null) {
                InnerVideoWeb.inst().getAdEventListener().onAdEvent(VideoWebAdScrollFragment.this.getContext(), tag, label, mVideoWebModel.getAdId(), ext_value, extra);
            }
        }

        @Override
        public void onReplay() {
            JSONObject extra = new JSONObject();
            try {
                extra.put("refer", "video");
                extra.put("log_extra", mVideoWebModel.getLogExtra());
                extra.put("is_ad_event", 1);
            } catch (JSONException e) {
            }

            String tag = "landing_ad";
            String label = "replay";
            long ext_value = 0;
            if (InnerVideoWeb.inst().getAdEventListener() != null) {
                InnerVideoWeb.inst().getAdEventListener().onAdEvent(VideoWebAdScrollFragment.this.getContext(), tag, label, mVideoWebModel.getAdId(), ext_value, extra);
            }
        }
    };
}
