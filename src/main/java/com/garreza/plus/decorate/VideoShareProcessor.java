/*
 * Turns an edited video into a shareable file and link. startShare compiles the video with
 * VideoCompiler into a new .mp4, onSaved passes the saved file to ShareResourceGenerator without
 * upload, and onSuccess builds a share URL from the returned video and cover URLs and reports it
 * to the ShareCallback. Results are kept in two slots selected by the isFirst flag, and the
 * getters read whichever slot startShare or setShowProgress selected last. cancel sets isCancel,
 * which makes later callbacks return early, and processing stays true from startShare until
 * success, failure or cancel.
 */
package com.garreza.plus.decorate;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garreza.plus.share.ShareResourceGenerator;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.editor.server.EditorServer;
import com.lm.components.share.targets.ShareTarget;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StringUtils;

import java.io.File;

public class VideoShareProcessor
    implements SaveResultCallback, ShareSession, ShareResourceGenerator.Callback2
{
    private static final String TAG = "VideoShareProcessImpl";
    public static final String SHARE_URL_PREFIX = "http://share.example/video/home?";

    private VideoCompiler videoCompiler;
    private ShareResourceGenerator shareManager;
    private ShareCallback listener;

    /**
     * Volatile, so a write made by cancel on one thread is visible to reads in callbacks running
     * on any other thread.
     */
    private volatile boolean isCancel;
    private boolean processing;

    private String filePath;
    /**
     * Selects firstResult or secondResult for both storing and reading.
     */
    private boolean isBitmapShare;
    private ShareTarget shareTarget;

    private ShareResult firstResult;
    private ShareResult secondResult;

    public VideoShareProcessor(@NonNull ShareCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void startShare(
        EditorServer engine,
        ShareTarget target,
        String videoPath,
        String coverPath,
        boolean isFirst,
        int level)
    {

        this.shareTarget = target;

        isCancel = false;
        processing = true;
        isBitmapShare = isFirst;

        VideoCompiler.Builder builder = new VideoCompiler.Builder(videoPath, coverPath);
        builder.setBitrateLevel(level);
        builder.setEngine(engine);

        videoCompiler = builder.build();
        // This object receives the compile outcome through onSaved or onFailed.
        videoCompiler.compile(createOutputFile(), this);
    }

    @Override
    public void cancel()
    {
        isCancel = true;
        if (shareManager != null)
        {
            shareManager.cancel();
        }
        // The listener is told about the cancel even when no share resource generation has begun.
        listener.cancel();
        this.processing = false;
    }

    @Override
    public void setCallback(ShareCallback callback)
    {
        listener = callback;
    }

    @Override
    public void onSaved(String path)
    {
        if (isCancel)
            return;

        ShareResourceGenerator.Builder builder =
            new ShareResourceGenerator.Builder();

        // Asks the generator for a 200x200 thumbnail of the saved file and no upload. The result
        // arrives in onSuccess or onFailed.
        builder.setThumbOptions(false, 200, 200);
        builder.setVideoPath(path);
        builder.setShouldUpload(false);
        filePath = path;
        shareManager = new ShareResourceGenerator(builder.getConfig());
        shareManager.start2(this);
    }

    @Override
    public void onSuccess(Bitmap bitmap, String videoUrl, String coverUrl, int videoWidth, int videoHeight, String prefix)
    {
        if (isCancel)
        {
            return;
        }
        StringBuilder builder = new StringBuilder();

        // A locally stored prefix takes precedence over the one supplied by the generator
        String localPrefix = KeyValueStore.getInstance().getString(10014);
        // Priority order: a locally stored prefix, then the generator's prefix, then
        // SHARE_URL_PREFIX.
        if (!TextUtils.isEmpty(localPrefix))
        {
            prefix = localPrefix;
        }
        else if (ParseUtils.isEmpty(prefix))
        {
            prefix = SHARE_URL_PREFIX;
        }

        // When either URL is empty, the share URL is the empty string.
        if (!ParseUtils.isEmpty(videoUrl) && !ParseUtils.isEmpty(coverUrl))
        {
            // Keeps the part after the "/v/" and "/p/" markers; for example, ".../v/abc.mp4"
            // yields "abc.mp4". If a marker is missing, indexOf returns -1 and the substring
            // starts at index 2.
            int start2 = videoUrl.indexOf("/v/") + 3;
            int start3 = coverUrl.indexOf("/p/") + 3;
            String video = videoUrl.substring(start2, videoUrl.length());
            String cover = coverUrl.substring(start3, coverUrl.length());

            builder.append(prefix);
            // Adds "url=" directly after a prefix that ends in "?", and "?url=" otherwise, giving
            // for example prefix?url=abc&cover=def&w=720&h=1280.
            builder.append(prefix.endsWith("?") ? "url=" : "?url=");
            builder.append(StringUtils.encode(video));
            builder.append("&cover=");
            builder.append(StringUtils.encode(cover));
            builder.append("&w=");
            builder.append(String.valueOf(videoWidth));
            builder.append("&h=");
            builder.append(String.valueOf(videoHeight));
        }
        String shareUrl = builder.toString();
        if (isBitmapShare)
        {
            firstResult = new ShareResult(filePath, shareUrl, bitmap);
        }
        else
        {
            secondResult = new ShareResult(filePath, shareUrl, bitmap);
        }
        // The listener hears the result before processing is cleared.
        listener.onShareResult(shareTarget, filePath, shareUrl, bitmap);
        processing = false;
    }

    @Override
    public boolean requestPermission(boolean isFirst)
    {
        // Reports whether the chosen slot already holds a result.
        return isFirst ? (firstResult != null) : (secondResult != null);
    }

    @Override
    public void setShowProgress(boolean isFirst)
    {
        // Changes which slot the getters read and which slot the next onSuccess fills.
        this.isBitmapShare = isFirst;
    }

    @Override
    public String getFilePath()
    {
        // Requires the selected slot to be filled, as requestPermission reports.
        return isBitmapShare ? firstResult.filePath : secondResult.filePath;
    }

    @Override
    public String getTitle()
    {
        return isBitmapShare ? firstResult.shareUrl : secondResult.shareUrl;
    }

    @Override
    public Bitmap getThumbnail()
    {
        return isBitmapShare ? firstResult.coverBitmap : secondResult.coverBitmap;
    }

    @Override
    public boolean isReady()
    {
        // Returns the processing flag, which is true from startShare until success, failure or
        // cancel.
        return processing;
    }

    @Override
    public void onFailed()
    {
        listener.onPrepared();
        processing = false;
    }

    File createOutputFile()
    {
        // Builds a fresh .mp4 path in the save directory, creating the directory first if needed.
        String fileName = IOUtil.generateFileName();
        String filePath = IOUtil.getSavePath(true);
        ParseUtils.ensureDirExists(filePath);
        String filepath = filePath + File.separator + fileName + ".mp4";
        return new File(filepath);
    }

    private static class ShareResult
    {
        private String filePath;
        private String shareUrl;
        private Bitmap coverBitmap;

        /**
         * The second parameter is stored as the share URL.
         */
        public ShareResult(String filePath, String cover, Bitmap bitmap)
        {
            this.filePath = filePath;
            shareUrl = cover;
            coverBitmap = bitmap;
        }
    }
}
