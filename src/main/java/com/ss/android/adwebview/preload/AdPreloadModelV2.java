/*
 * Describes one preloadable sub-resource read from a server JSON object. extractField reads the
 * content type, size, charset and URL, and derives the cache key as the MD5 hex of the resource
 * URL. It then picks image or text handling from the content-type prefix and builds ImageInfo or
 * TextInfo from the nested "resource" object. toJson writes the same fields back, and the isValid
 * checks on ImageInfo and TextInfo decide whether the manager downloads or reads a resource.
 */
package com.ss.android.adwebview.preload;

import android.text.TextUtils;

import com.ss.android.ad.utils.DigestUtils;
import com.ss.android.ad.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 一个子资源对应一个 AdPreloadModel 对象
 */
public class AdPreloadModelV2{
    /**
     * A model stays UNKNOWN when content_type is empty or has another prefix, such as "video/mp4";
     * the manager then neither downloads nor reads it, and toJson returns null.
     */
    public static final int RESOURCE_TYPE_UNKNOWN = -1;
    public static final int RESOURCE_TYPE_TEXT = 1;
    public static final int RESOURCE_TYPE_IMAGE = 2;

    private String mContentType;
    private int mContentSize;
    private String mCharSet;
    private String mResourceUrl;
    private String mKey;

    private ImageInfo mImageInfo;
    private TextInfo mTextInfo;
    private int mResourceType = RESOURCE_TYPE_UNKNOWN;

    public String getContentType() {
        return mContentType;
    }

    public int getContentSize() {
        return mContentSize;
    }

    public String getResourceUrl() {
        return mResourceUrl;
    }

    public String getCharSet() {
        return mCharSet;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    public String getResourceKey() {
        return mKey;
    }


    public TextInfo getTextInfo() {
        return mTextInfo;
    }

    public AdPreloadModelV2 (){}

    /**
     * Reads fields with opt getters, so missing keys give defaults rather than exceptions. For
     * example, "image/png" becomes IMAGE and "application/javascript" or "text/css" becomes TEXT.
     */
    public void extractField(JSONObject object) {
        if (object == null) {
            return;
        }
        mContentType = object.optString("content_type");
        // A missing content_size reads as 0, so it never exceeds the manager's size limit.
        mContentSize = object.optInt("content_size");
        mCharSet = object.optString("charset");
        mResourceUrl = object.optString("resource_url");

        mKey = DigestUtils.md5Hex(mResourceUrl);

        if (!TextUtils.isEmpty(mContentType)) {
            JSONObject resourceObj;
            if (mContentType.startsWith("image/")) {
                mResourceType = RESOURCE_TYPE_IMAGE;
                resourceObj = object.optJSONObject("resource");
                // Passes false, so the image's width and height are not required to be positive.
                mImageInfo = ImageInfo.fromJson(resourceObj, false);
            } else if (mContentType.startsWith("application/")
                    || mContentType.startsWith("text/")) {
                mResourceType = RESOURCE_TYPE_TEXT;
                resourceObj = object.optJSONObject("resource");
                // A missing resource object gives an empty URL, which makes the TextInfo invalid.
                String url = resourceObj == null ? "" : resourceObj.optString("url");
                mTextInfo = new TextInfo(url);
            }
        }
    }

    /**
     * Returns null for UNKNOWN models. For an image without info the "resource" key is left out,
     * because putting null removes it in org.json.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("content_type", mContentType);
            object.put("content_size", mContentSize);
            object.put("charset", mCharSet);
            object.put("resource_url", mResourceUrl);
            if (mResourceType == RESOURCE_TYPE_IMAGE) {
                object.put("resource", mImageInfo == null ? null : mImageInfo.toJsonObj());
            } else if (mResourceType == RESOURCE_TYPE_TEXT) {
                // mTextInfo is always set when extractField chose TEXT.
                object.put("resource", mTextInfo.toJson());
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    static class TextInfo {

        TextInfo(String url) {
            mUrl = url;
        }

        public String mUrl;

        /**
         * The manager reads or downloads a text resource only when this URL is non-empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(mUrl);
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("url", mUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    /**
     * The nested image description; mUri is the first download source, and mUrlList holds
     * fallbacks.
     */
    static class ImageInfo {

        public String mUri;

        /**
         * The raw url_list text is kept so toJsonObj can write it back unchanged.
         */
        private String mUrlListStr;
        public List<String> mUrlList;

        public int mWidth;

        public int mHeight;

        public ImageInfo(String uri, String urlListStr, List<String> urlList, int width,
                int height) {
            mUri = uri;
            mUrlListStr = urlListStr;
            mUrlList = urlList;
            mWidth = width;
            mHeight = height;
        }

        /**
         * Returns null without a uri. When oneUrlMustBeSave is true, it also returns null unless
         * width and height are both positive.
         */
        public static ImageInfo fromJson(JSONObject jsonObject, boolean oneUrlMustBeSave) {
            if (jsonObject == null) {
                return null;
            }
            String uri = jsonObject.optString("uri");
            // optString returns the JSON array's text here, which extractImageUrlList parses
            // again.
            String urlListStr = jsonObject.optString("url_list");
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");

            if (TextUtils.isEmpty(uri)) {
                return null;
            }

            if (oneUrlMustBeSave && (width <= 0 || height <= 0)) {
                return null;
            }

            return new ImageInfo(uri, urlListStr, extractImageUrlList(urlListStr), width, height);
        }

        /**
         * Looks at the first three entries at most; each must be an object with a "url" string. A
         * parse error stops the loop and keeps the URLs gathered so far, so 5 good entries still
         * give 3 URLs.
         */
        private static List<String> extractImageUrlList(String urlListStr) {
            List<String> urlList = new ArrayList<String>();
            if (!TextUtils.isEmpty(urlListStr)) {
                try {
                    JSONArray urlListJSONArray = new JSONArray(urlListStr);
                    int size = urlListJSONArray.length();

                    if (size > 3) {
                        size = 3;
                    }

                    for (int n = 0; n < size; ++n) {
                        JSONObject temp = urlListJSONArray.getJSONObject(n);
                        String url = temp.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            urlList.add(url);
                        }
                    }
                } catch (JSONException exception) {
                    Logger.v("ImageInfo", "extract url_list exception: " + exception);
                }
            }

            return urlList;
        }

        /**
         * Validity depends on the fallback list only, so an image with a uri but no url_list is
         * never downloaded.
         */
        public boolean isValid() {
            return mUrlList != null && !mUrlList.isEmpty();
        }

        /**
         * Returns null without a uri; an unparsable url_list is silently left out of the result.
         */
        public JSONObject toJsonObj() {
            if (TextUtils.isEmpty(mUri)) {
                return null;
            }
            JSONObject obj;
            try {
                obj = new JSONObject();

                obj.put("uri", mUri);
                obj.put("width", mWidth);
                obj.put("height", mHeight);

                if (!TextUtils.isEmpty(mUrlListStr)) {
                    try {
                        obj.put("url_list", new JSONArray(mUrlListStr));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                return null;
            }

            return obj;
        }
    }
}
