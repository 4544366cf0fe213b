/*
 * Fragment that shows a received picture, a video, or both. onCreateView inflates the layout and
 * binds the view fields, so showContent only works after it has run. showContent shows the preview
 * bitmap if one is given and plays the video file when the path is non-empty. When both are
 * present, resizeVideoView first sizes the video to the bitmap's aspect ratio.
 */
package com.garreza.plus.video;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.garreza.plus.R;
import com.garreza.plus.view.ProgressWheel;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.ParseUtils;

/**
 * 显示接收到的视频的fragment
 */
public class VideoReceiveFragment extends Fragment
{
    static final String videoFilePathKey = "video_file_path";
    static final String pictureUrlKey = "picture_url";

    String mFilePath;
    String pictureUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_receive_content, container, false);
        pictureView = (ImageView) view.findViewById(R.id.iv_frag_receive_content_picture);
        videoView = (VideoView) view.findViewById(R.id.videoview_frag_receive_content_video);
        leftTimeWheel = (ProgressWheel) view.findViewById(R.id.pw_showimage_lefttime);
        return view;
    }

    /**
     * These stay null until onCreateView has run.
     */
    ImageView pictureView;
    VideoView videoView;
    ProgressWheel leftTimeWheel;

    public void showContent(String filePath, Bitmap previewBitmap) {
        if (previewBitmap != null)
        {
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setImageBitmap(previewBitmap);
        }
        else
        {
            pictureView.setVisibility(View.GONE);
        }

        if (ParseUtils.isEmpty(filePath)) {
            videoView.setVisibility(View.GONE);
        }
        else {
            // Without a preview bitmap, the video keeps the size from the inflated layout.
            if (previewBitmap != null) {
                resizeVideoView(previewBitmap);
            }
            videoView.setVisibility(View.VISIBLE);
            // The path is turned into a Uri and playback starts straight away.
            videoView.setVideoURI(Uri.parse(filePath));
            videoView.requestFocus();
            videoView.start();
        }
    }

    /**
     * 根据照片调整显示大小，让视频等比例显示
     */
    protected void resizeVideoView(Bitmap previewBitmap)
    {
        // Fits the bitmap's aspect ratio inside the cached screen size. For example, on a
        // 1080x1920 screen (ratio 1.78), a 720x960 bitmap (1.33) scales by 1.5 to 1080x1440. A
        // 1080x2400 bitmap (2.22) scales by 0.8 to 864x1920.
        float screenRatio = (float)ScreenUtils.getCachedScreenHeight() / (float)ScreenUtils.getCachedScreenWidth();
        float bmRatio = (float)previewBitmap.getHeight() / (float)previewBitmap.getWidth();
        int resizeWidth = 0;
        int resizeHeight = 0;

        if (screenRatio >= bmRatio)
        {
            // 屏幕更加狭长的长宽比，那么就是用宽度做变换，高度做被动变换
            float scaleRatio = ScreenUtils.getCachedScreenWidth() / ((float)previewBitmap.getWidth());
            resizeWidth = ScreenUtils.getCachedScreenWidth();
            resizeHeight = (int) (previewBitmap.getHeight() * scaleRatio);
        }
        else
        {
            float scaleRatio = ScreenUtils.getCachedScreenHeight() / ((float)previewBitmap.getHeight());
            resizeHeight = ScreenUtils.getCachedScreenHeight();
            resizeWidth = (int) (previewBitmap.getWidth() * scaleRatio);
        }
        // The cast requires the VideoView's parent to be a RelativeLayout; the same params object
        // is changed and then set again so the new size is laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
        layoutParams.width = resizeWidth;
        layoutParams.height = resizeHeight;
        videoView.setLayoutParams(layoutParams);
    }
}
