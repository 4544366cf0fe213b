/*
 * Holds the single current H5 share request for the process and reports share analytics for it.
 * setShareData parses the page's JSON into a ShareInfo and stores it with its callback id;
 * ShareTask later pulls that ShareInfo through getShareInfo, and the report methods read the same
 * state. A failed parse leaves shareInfo null, which turns reportShareWhere and
 * reportShareSocialMedia into no-ops; release clears both fields.
 */
package com.garreza.plus.webjs.tasks;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;
import com.garreza.plus.webjs.model.ShareInfo;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

public class ClientShareManager {

    private static final String TAG = "ClientShareManager";

    private ShareInfo shareInfo;
    private String callbackId;

    private ClientShareManager() {
    }

    /**
     * The nested holder class creates the instance on the first getInstance call, relying on class
     * initialisation for one-time construction.
     */
    private static class SingletonHolder {
        private static final ClientShareManager instance = new ClientShareManager();
    }

    public static ClientShareManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The callback id is stored before parsing, so it is kept even when the JSON is invalid.
     */
    public void setShareData(String jsonStr, String callbackId) {
        this.callbackId = callbackId;
        ShareInfo shareInfo = new ShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            shareInfo.fileName = jsonObject.optString("fileName");
            shareInfo.pageUrl = jsonObject.optString("pageUrl");
            shareInfo.topic = jsonObject.optString("topic");
            // A missing shareType defaults to "img"; any value other than "img" or "url" matches
            // neither branch and leaves shareType at the int default 0, which equals TYPE_DEFAULT,
            // so it is also treated as an image share.
            String type = jsonObject.optString("shareType", "img");
            if (type.equals("img")) {
                shareInfo.shareType = BaseTask.TYPE_DEFAULT;
            } else if (type.equals("url")) {
                shareInfo.shareType = BaseTask.TYPE_URL;
            }
            shareInfo.title = jsonObject.optString("title");
            shareInfo.desc = jsonObject.optString("desc");
            // The key is "ImgPrev" with a capital I, and a missing key gives an empty string.
            shareInfo.imgPreview = jsonObject.optString("ImgPrev", "");
            // Only the string "true" sets the flag; a JSON boolean true also works because
            // optString converts it to "true", while "1" or "yes" give false.
            shareInfo.hasEncode = jsonObject.optString("hasEncode", "false").equals("true");

            // The field is replaced only after every field has been read, so readers never see a
            // half-filled object from this call.
            this.shareInfo = shareInfo;
        } catch (Exception e) {
            Logger2.e(TAG, "hold exception", e);
            // Clearing the field drops any earlier share request, so later report calls and
            // ShareTask.setParams see no data.
            this.shareInfo = null;
        }
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void reportClickShareOption(String url, String project) {
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("url", url);
        params.put("project", project);

        PageReporter.getInstance().reportEvent("click_h5_share_option", params,
                new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public void reportEnterSharePage(String url, String project) {
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("url", url);
        params.put("project", project);

        PageReporter.getInstance().reportEvent("enter_h5_share_page", params,
                new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public void reportClickReturnOption(String url, String project) {
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("url", url);
        params.put("project", project);

        PageReporter.getInstance().reportEvent("click_h5_return_option", params,
                new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * The name is prefixed, so a name of "x" is sent as shared_where "share_x"; nothing is
     * reported until setShareData has succeeded.
     */
    public void reportShareWhere(String name) {
        if (shareInfo == null) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("url", shareInfo.pageUrl);//全路径
        params.put("shared_where", "share_" + name);
        params.put("title", shareInfo.title);
        params.put("topic", shareInfo.topic);
        params.put("desc", shareInfo.desc);
        params.put("imgprev", shareInfo.imgPreview);
        params.put("share_type", shareTypeName(shareInfo.shareType));
        params.put("img", shareInfo.fileName);

        PageReporter.getInstance().reportEvent("click_h5_shared_where", params,
                new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public void reportShareSocialMedia(String project, String socialMedia) {
        if (shareInfo == null) {
            return;
        }

        // Nine entries are added below, matching the initial capacity.
        final HashMap<String, String> params = new HashMap<>(9);
        params.put("project", project);
        params.put("url", shareInfo.pageUrl);//全路径
        params.put("shared_where", "share_" + socialMedia);
        params.put("title", shareInfo.title);
        params.put("topic", shareInfo.topic);
        params.put("desc", shareInfo.desc);
        params.put("imgprev", shareInfo.imgPreview);
        params.put("share_type", shareTypeName(shareInfo.shareType));
        params.put("img", shareInfo.fileName);

        PageReporter.getInstance().reportEvent("finish_h5_share_social_media", params,
                new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Maps 0 to "img" and 2 to "url"; any other type yields an empty string.
     */
    private String shareTypeName(int shareType) {
        String name = "";
        switch (shareType) {
            case BaseTask.TYPE_DEFAULT:
                name = "img";
                break;
            case BaseTask.TYPE_URL:
                name = "url";
                break;
        }

        return name;
    }

    public void release() {
        shareInfo = null;
        callbackId = null;
    }
}
