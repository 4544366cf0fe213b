/*
 * Hosts a landing-page ad on a black full-screen root: a video view driven by a VideoController,
 * and a web helper built on the same root. onCreateView builds the views. onViewCreated reads the
 * shared model from InnerVideoWeb and starts playback, and the first onResume shows the web view,
 * passing it the video height. onPause records whether the video was playing so that onResume can
 * restore that state. The status listener turns player callbacks into "landing_ad" events for the
 * registered event listener, each carrying refer, log_extra and is_ad_event.
 */
package com.ss.android.videoweb.sdk.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.videoweb.sdk.VideoWebModel;
import com.ss.android.videoweb.sdk.video.DetailVideoView;
import com.ss.android.videoweb.sdk.video.VideoController;
import com.ss.android.videoweb.sdk.video.VideoStatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebAdFragment extends Fragment implements View.OnTouchListener {
  /**
   * Set by the first onPlay callback, so the "play" event is sent at most once per fragment
   * instance.
   */
  private boolean isSendPlay;
  private RelativeLayout mRootView;
  private DetailVideoView mVideoView;
  private Activity mActivity;
  private VideoController mVideoController;
  private Handler handler;
  private VideoWebViewAdHelper mWebViewAdHelper;
  private VideoWebModel mVideoWebModel;

  private static final int UNKNOW_STATUS = -1;
  private static final int PLAYING_STATUS = 1;
  private static final int PAUSE_STATUS = 2;
  /**
   * Stays UNKNOW_STATUS until the first onPause, so the first onResume skips restoring the play
   * state.
   */
  private int statusOnPause = UNKNOW_STATUS;
  /**
   * Makes sure the web view is shown only on the first onResume, not on every return to the
   * fragment.
   */
  private boolean initWebAdHelper = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mActivity = getActivity();
    mRootView = new RelativeLayout(mActivity);
    mRootView.setBackgroundColor(Color.parseColor("#000000"));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mRootView.setLayoutParams(params);
    mVideoView = new DetailVideoView(mActivity);
    mVideoController = new VideoController(mVideoView);
    mVideoController.setVideoStatusListener(mVideoStatusListener);

    // Full width with WRAP_CONTENT height, so the video takes the height set later through
    // setSize.
    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mRootView.addView(mVideoView, params2);
    // The handler runs on the main looper, so the delayed re-pause in onResume runs on the UI
    // thread.
    handler = new Handler(Looper.getMainLooper());
    return mRootView;
  }


  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // InnerVideoWeb must already hold a model here. The ad id, log extra, title, back color, video
    // size, video id and mute flag are all read from it.
    mVideoWebModel = InnerVideoWeb.inst().getVideoWebModel();
    // Returning true in onTouch consumes every touch on the root, so touches go no further.
    view.setOnTouchListener(this);
    mWebViewAdHelper = new VideoWebViewAdHelper(this, mRootView, mVideoWebModel.getAdId(), mVideoWebModel.getLogExtra(), mVideoWebModel.getWebTitle(), mVideoWebModel.getBackTvColor(), false);
    mVideoView.setSize(mVideoWebModel.getVideoWidth(), mVideoWebModel.getVideoHeight());
    mVideoController.play(mVideoWebModel.getVideoId(), false);
    mVideoController.setMute(mVideoWebModel.isMute());
  }


  @Override
  public void onResume() {
    super.onResume();
    if (!initWebAdHelper) {
      // Reads the video view's height at the first resume, after onViewCreated has called setSize.
      mWebViewAdHelper.showFullScreenWebview(mVideoView.getVideoHeight());
      initWebAdHelper = true;
    }
    if(mVideoController != null && statusOnPause != UNKNOW_STATUS){
      switch (statusOnPause) {
        case PLAYING_STATUS:
          // Resumes only if playback is not already running.
          if (!mVideoController.isVideoPlaying()) {
            mVideoController.resume(false);
          }
          break;
        case PAUSE_STATUS:
          // resume muted briefly, then pause again so the paused frame is restored
          mVideoController.resume(false);
          mVideoController.setMute(true);
          // The 50 ms delay lets playback start before the pause. The model's mute flag is
          // restored only after the pause, so the short resume stays silent.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              mVideoController.pause(false);
              mVideoController.setMute(mVideoWebModel.isMute());
            }
          }, 50);
          break;
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The state is read before pausing, so statusOnPause shows what was happening when the
    // fragment left. Only a playing video is then paused.
    if (mVideoController != null) {
      if (mVideoController.isVideoPlaying()) {
        statusOnPause = PLAYING_STATUS;
      } else {
        statusOnPause = PAUSE_STATUS;
      }
      if (mVideoController.isVideoPlaying()) {
        mVideoController.pause(false);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Leaving before the video completes is reported as "play_break" with error code 0. The empty
    // message means no errorMsg key is added.
    if(!mVideoController.isComplete()) {
      mVideoStatusListener.onError(0, "");
    }
    // Destroys the ad web fragment held by InnerVideoWeb, then releases the player.
    InnerVideoWeb.inst().getIAdWebFragment().onDestroy();
    mVideoController.release();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if(mWebViewAdHelper != null) {
      mWebViewAdHelper.onConfigurationChanged(newConfig);
    }
  }
  /**
   * Returns true only when the controller handles back. Otherwise the web view gets it, and if
   * that cannot go back the activity finishes. Both of those paths return false.
   */
  public boolean onBackPress() {
    if(mVideoController != null && mVideoController.onBackPress()){
      return true;
    }
    if(!mWebViewAdHelper.onWebviewBackPressed()){
      mActivity.finish();
    }
    return false;
  }

  public VideoController getVideoController() {
    return mVideoController;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return true;
  }
  public void onClose(){
    getActivity().finish();
  }

  /**
   * Keeps the latest progress values so that completion and error events can report how much was
   * watched.
   */
  private VideoStatusListener mVideoStatusListener = new VideoStatusListener() {

    private int mCurrentPosition;
    private int mDuration;

    @Override
    public void onPlayProgress(int currentPosition, int duration) {
      this.mCurrentPosition = currentPosition;
      this.mDuration = duration;
    }

    @Override
    public void onPlay(boolean autoPlay) {
      if (isSendPlay) {
        return;
      }
      isSendPlay = true;
      if (InnerVideoWeb.inst().getAdEventListener() != null){
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("refer", "video");
          jsonObject.put("log_extra", mVideoWebModel.getLogExtra());
          jsonObject.put("is_ad_event", 1);
        } catch (JSONException e) {
        }

        InnerVideoWeb.inst().getAdEventListener().onAdEvent(mActivity, "landing_ad", "play", mVideoWebModel.getAdId(), 0L, jsonObject);
      }
    }

    @Override
    public void onComplete() {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("refer", "video");
        jsonObject.put("duration", mCurrentPosition);
        jsonObject.put("video_length", mDuration);
        // Example: position 15000 of 30000 gives 15000 * 1.0 / 30000 * 100 = 50. Multiplying by
        // 1.0 avoids integer division truncating to 0. If both values are 0, the NaN result casts
        // to 0.
        int percent = (int) (mCurrentPosition * 1.0 / mDuration * 100);
        jsonObject.put("percent", percent);
        jsonObject.put("log_extra", mVideoWebModel.getLogExtra());
        jsonObject.put("is_ad_event", 1);
      } catch (JSONException e) {
      }
      if (InnerVideoWeb.inst().getAdEventListener() != null){
        InnerVideoWeb.inst().getAdEventListener().onAdEvent(mActivity, "landing_ad", "play_over", mVideoWebModel.getAdId(), 0L, jsonObject);
      }

      // After "play_over" is reported, the web helper expands to full screen.
      mWebViewAdHelper.expandFullScreen();

    }

    @Override
    public void onPause() {

      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("refer", "video");
        jsonObject.put("log_extra", mVideoWebModel.getLogExtra());
        jsonObject.put("is_ad_event", 1);
      } catch (JSONException e) {
      }

      if (InnerVideoWeb.inst().getAdEventListener() != null){
        InnerVideoWeb.inst().getAdEventListener().onAdEvent(mActivity, "landing_ad", "play_pause", mVideoWebModel.getAdId(), 0L, jsonObject);
      }
    }

    @Override
    public void onResume() {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("refer", "video");
        jsonObject.put("log_extra", mVideoWebModel.getLogExtra());
        jsonObject.put("is_ad_event", 1);
      } catch (JSONException e) {
      }

      if (InnerVideoWeb.inst().getAdEventListener() != null){
        InnerVideoWeb.inst().getAdEventListener().onAdEvent(mActivity, "landing_ad", "play_continue", mVideoWebModel.getAdId(), 0L, jsonObject);
      }
    }

    @Override
    public void onError(int errorCode, String message) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("refer", "video");
        jsonObject.put("duration", mCurrentPosition);
        jsonObject.put("video_length", mDuration);
        int percent = (int) (mCurrentPosition * 1.0 / mDuration * 100);
        jsonObject.put("percent", percent);
        jsonObject.put("log_extra", mVideoWebModel.getLogExtra());
        jsonObject.put("is_ad_event", 1);
        JSONObject extraData = new JSONObject();
        extraData.put("errorCode", errorCode);
        // errorCode is always included; errorMsg is added only when the message is non-empty.
        if (!TextUtils.isEmpty(message)) {
          extraData.put("errorMsg", message);
        }
        jsonObject.put("ad_extra_data", extraData);
      } catch (JSONException e) {
      }
      if (InnerVideoWeb.inst().getAdEventListener() != null){
        InnerVideoWeb.inst().getAdEventListener().onAdEvent(mActivity, "landing_ad", "play_break", mVideoWebModel.getAdId(), 0L, jsonObject);
      }
    }

    @Override
    public void onReplay() {

      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("refer", "video");
        jsonObject.put("log_extra", mVideoWebModel.getLogExtra());
        jsonObject.put("is_ad_event", 1);
      } catch (JSONException e) {
      }
      if (InnerVideoWeb.inst().getAdEventListener() != null){
        InnerVideoWeb.inst().getAdEventListener().onAdEvent(mActivity, "landing_ad", "replay", mVideoWebModel.getAdId(), 0L, jsonObject);
      }
    }
  };
}
