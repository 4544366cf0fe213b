/*
 * Takes a share request from intent extras, passes it to the Tencent QQ SDK, and reports the
 * outcome to ShareManager. onCreate reads an int type and several strings, creates a Tencent
 * instance, calls one share method and records a source tag of "share_qq" or "share_qzone". Each
 * share method builds a parameter Bundle and calls shareToQQ, shareToQzone or publishToQzone with
 * the single shared listener. The SDK's reply comes back through onActivityResult, which hands it
 * to the listener; the listener reports success, cancel or failure with the recorded tag and
 * finishes. initViews does nothing.
 */
package com.lm.components.share.qq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garreza.plus.share.ShareConfig;
import com.lm.components.share.R;
import com.lm.components.share.core.ShareCallback;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.targets.ShareBaseActivity;
import com.lm.components.share.utils.AppInfoUtil;
import com.lm.components.share.utils.ShareLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareActivity extends ShareBaseActivity {

	static final String TAG = "QQShareActivity";

	/**
	 * Extra keys read by onCreate. The caller must store values under these names, with TYPE as an
	 * int that matches a QqShareTypes constant.
	 */
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String JUMP_URL = "jumpurl";
	public static final String TARGET_URL = "targeturl";
	public static final String SUBTITLE = "subtitle";
	public static final String FILE_PATH = "filepath";

	/**
	 * The app's QQ open-platform id, from the app's share config.
	 */
	public static final String APP_ID = ShareConfig.QQ_APP_ID;

	/**
	 * Tag passed with every result. onCreate sets it just after starting the share call, and the
	 * listener reads it when it reports.
	 */
	private String shareSource;

	private Tencent tencent;

	/**
	 * The same instance goes to every share call and to onActivityResultData, so results from both
	 * paths reach the same three handlers.
	 */
	private final QqShareListener shareListener = new QqShareListener();

	/**
	 * 分享结果监听器
	 */
	class QqShareListener implements IUiListener {
		/**
		 * Reports success with the recorded source, then finishes without a transition animation.
		 */
		public void onComplete(Object o) {
			QQShareActivity.this.overridePendingTransition(0, 0);
			ShareManager.getInstance().onShareResult(ShareCallback.CODE_SUCCESS, shareSource);
			finish();
		}

		/**
		 * Reports a cancel. Unlike onComplete, the default finish transition plays.
		 */
		public void onCancel() {
			ShareManager.getInstance().onShareResult(ShareCallback.CODE_CANCEL, shareSource);
			finish();
		}

		/**
		 * Reports a failure (QQ absent or its error) and finishes.
		 */
		public void onError(UiError error) {
			ShareLog.info(TAG, "share error %d %s", error.errorCode, error.errorMessage);
			ShareManager.getInstance().onShareResult(ShareCallback.CODE_FAILURE, shareSource);
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_empty;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		// -1 is the fallback when TYPE is absent. In that case onCreate returns before creating
		// the Tencent instance and without finishing, so no result is reported.
		int type = b.getInt(TYPE, -1);
		if (type == -1) {
			return;
		}

		// Created from the application context, while the share calls below pass the activity
		// itself.
		tencent = Tencent.createInstance(APP_ID, getApplicationContext());
		String filePath = b.getString(FILE_PATH);
		String jumpurl = b.getString(JUMP_URL);
		String title = b.getString(TITLE);
		String subTitle = b.getString(SUBTITLE);
		String targetUrl = b.getString(TARGET_URL);

		// The extras passed depend on the case. TYPE_LINK uses JUMP_URL as the link. TYPE_TEXT
		// passes FILE_PATH and TARGET_URL to shareWebLink. TYPE_LOCAL_IMAGE passes FILE_PATH to
		// shareTextOnly. An unmatched type starts no share and leaves shareSource null.
		switch (type) {
			case QqShareTypes.TYPE_LINK: {
				shareNewsWithImage(jumpurl, title, subTitle, filePath);
				shareSource = "share_qq";
				break;
			}
			case QqShareTypes.TYPE_QZONE_IMAGES: {
				shareQzoneImages(filePath, title);
				shareSource = "share_qzone";
				break;
			}
			case QqShareTypes.TYPE_IMAGE: {
				shareLocalImage(filePath);
				shareSource = "share_qq";
				break;
			}
			case QqShareTypes.TYPE_TEXT: {
				shareWebLink(filePath, targetUrl, title, subTitle);
				shareSource = "share_qq";
				break;
			}
			case QqShareTypes.TYPE_LOCAL_IMAGE: {
				shareTextOnly(filePath);
				shareSource = "share_qzone";
				break;
			}
			case QqShareTypes.TYPE_MOOD: {
				shareQzonePost(jumpurl, title, subTitle, filePath);
				shareSource = "share_qzone";
				break;
			}
			default: {
			}
		}

	}

	/**
	 * 分享一个带图片的链接
	 */
	void shareNewsWithImage(String targetUrl, String title, String summary, String imageUrl) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		// The image key is set only for a non-empty value, so a null or empty imageUrl sends the
		// link without an image.
		if (!TextUtils.isEmpty(imageUrl)) {
			params.putString("imageUrl", imageUrl);
		}
		params.putString("appName", AppInfoUtil.getAppName(this));
		params.putInt("cflag", 2);
		tencent.shareToQQ(this, params, shareListener);
	}

	/**
	 * 分享链接到QQ空间
	 */
	void shareQzonePost(String targetUrl, String title, String summary, String imageUrl) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// The Qzone call takes a list under "imageUrl". When there is no image, the list is sent
		// empty rather than left out.
		ArrayList<String> imgUrlList = new ArrayList<>();
		if (!TextUtils.isEmpty(imageUrl)) {
			imgUrlList.add(imageUrl);
		}
		params.putStringArrayList("imageUrl", imgUrlList);
		tencent.shareToQzone(this, params, shareListener);
	}

	/**
	 * 分享本地图片
	 */
	void shareLocalImage(String imagePath) {

		final Bundle params = new Bundle();

		// This request type carries a local file path under "imageLocalUrl" rather than a URL.
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", imagePath);
		params.putString("appName", AppInfoUtil.getAppName(this));
		params.putInt("cflag", 2);
		tencent.shareToQQ(this, params, shareListener);
	}

	/**
	 * 分享图片到QQ空间
	 */
	void shareQzoneImages(String imagePath, String title) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 3);
		// A null or empty title falls back to the fixed summary "Glimmer".
		if (TextUtils.isEmpty(title)) {
			params.putString("summary", "Glimmer");
		} else {
			params.putString("summary", title);
		}
		final ArrayList<String> paths = new ArrayList<>();
		// imagePath is added even when it is null, so the list always holds exactly one entry.
		paths.add(imagePath);
		params.putStringArrayList("imageUrl", paths);
		tencent.publishToQzone(this, params, shareListener);
	}

	/**
	 * 分享一个网页链接
	 */
	void shareWebLink(String imagePath, String targetUrl, String title, String summary) {

		final Bundle params = new Bundle();

		// Same request type as shareNewsWithImage, but no image or appName is set.
		params.putInt("req_type", 1);
		//分享的标题。
		params.putString("title", title);
		//分享的消息摘要。
		params.putString("summary", summary);
		//点击后的跳转URL。
		params.putString("targetUrl", targetUrl);
		params.putInt("cflag", 2);
		tencent.shareToQQ(this, params, shareListener);
	}

	void shareTextOnly(String summary) {

		final Bundle params = new Bundle();
		params.putInt("req_type", 4);
		params.putString("summary", "");
		tencent.publishToQzone(this, params, shareListener);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareLog.info(TAG, "onActivityResult, reqCode:%d", requestCode);
		// Only these two request codes are handed to the SDK, which reads the returned data and
		// calls shareListener. Any other code goes only to the superclass.
		if (requestCode == 10103 || requestCode == 10104) {
			ShareLog.info(TAG, "onActivityResultData");
			Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
		}
		// The superclass is called for every request code, after any SDK dispatch.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
