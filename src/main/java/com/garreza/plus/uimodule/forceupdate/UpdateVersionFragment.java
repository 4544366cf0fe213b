/*
 * Builds the body of the force-update prompt. When its content is created it disables Back, reads
 * the picture URL, download URL and button labels from its arguments, and starts an asynchronous
 * image load. The loader's callback hops to the main thread, where setBitmap shows either the
 * image or a failure message. The positive button opens the download URL with an ACTION_VIEW
 * intent and closes the prompt. The negative button is added only when a cancel label is supplied,
 * and it just closes the prompt.
 */
package com.garreza.plus.uimodule.forceupdate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.widget.PromptFragment;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.garreza.sweet.common.cache.CacheFactory;
import com.garreza.sweet.sdk.image.ImageLoadController;
import com.lm.components.utils.ParseUtils;

/**
 * 强制更新界面
 */

public class UpdateVersionFragment extends PromptFragment {
    /**
     * Callers such as FUpActivity must put their values under exactly these key strings.
     */
    public static final String KEY_PIC_URL = "updateversion:picurl";
    public static final String KEY_JUMP_URL = "updateversion:jumpurl";
    public static final String KEY_CANCEL_TEXT = "updateversion:caneltext";
    public static final String KEY_OK_TEXT = "updateversion:oktext";
    String mPicUrl;
    String jumpUrl;
    ImageView picView;
    TextView mTextView; // 数据加载失败显示提示用户

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_update_version;
    }
    @Override
    protected void onContentCreated(FrameLayout contentView) {
        setBackKeyEnabled(false);
        picView = (ImageView) contentView.findViewById(R.id.iv_update_ver_content);
        mTextView = (TextView) contentView.findViewById(R.id.tv_update_ver_failed);
        Bundle args = getArguments();
        if (args != null) {
            mPicUrl = args.getString(KEY_PIC_URL);
            jumpUrl = args.getString(KEY_JUMP_URL);
            // A negative button appears only for a non-empty cancel label, so FUpActivity, which
            // sets no cancel text, gets a single OK button.
            if (!ParseUtils.isEmpty(args.getString(KEY_CANCEL_TEXT))) {
                setNegativeButton(args.getString(KEY_CANCEL_TEXT) , false , getResources().getColor(R.color.app_text));
            }
            if (!ParseUtils.isEmpty(args.getString(KEY_OK_TEXT))) {
                setPositiveButton(args.getString(KEY_OK_TEXT));
            }
        }
        // This runs even without arguments, in which case mPicUrl is still null when it is handed
        // to the loader.
        ImageLoader.getInstance().loadImageFromSource(mPicUrl,
                CacheFactory.getCommonCache(), imageCallback);
    }




    /**
     * Created along with the fragment instance, so it already exists when onContentCreated passes
     * it to the loader.
     */
    ImageLoadController.ImageLoadListener imageCallback = new ImageLoadController.ImageLoadListener() {
        @Override
        public void onImageLoaded(String path, final Bitmap bitmap) {
            // The view changes in setBitmap must run on the main thread, so the result is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setBitmap(bitmap);
                }
            });
        }
    };
    
    void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            picView.setImageBitmap(bitmap);
            picView.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the image's space in the layout while the failure text is shown.
            picView.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNegativeClick() {
        finish();
    }

    @Override 
    protected void onPositiveClick() {
        startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(jumpUrl)));
        finish();
    }
}
