/*
 * Turns a JSON ad response into a list of AdItem objects. It walks the top-level "ad_item" array
 * in order and copies each element field by field into a new AdItem, building separate model
 * objects for the nested tracking URL arrays, images, label, share info and video info. The parser
 * keeps no state between calls. Scalar fields are read with the opt* getters, so absent keys
 * become empty strings or zero, while the getJSON* calls throw JSONException for a missing or
 * mistyped value.
 */
package com.garreza.plus.libadbanner

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless singleton: every call works only on the JSONObject passed in, so no setup or call
 * order is required.
 */
object AdResponseParser {
    @Throws(JSONException::class)
    fun parseAdItems(resp: JSONObject): List<AdItem>? {
        val jsonArray = resp.getJSONArray("ad_item")
        if (jsonArray != null && jsonArray.length() > 0) {
            // The list is pre-sized to the array length because each element yields exactly one
            // item or the whole call throws.
            val list = ArrayList<AdItem>(jsonArray.length())
            var n = 0
            val m = jsonArray.length()
            while (n < m) {
                val item = AdItem()
                // getJSONObject throws if an element is not an object, so one bad entry aborts the
                // whole parse and no partial list is returned.
                val o = jsonArray.getJSONObject(n)
                item.id = o.optLong("id")
                item.type = o.optString("type")
                item.logExtra = o.optString("log_extra")
                item.openUrl = o.optString("open_url")
                item.webUrl = o.optString("web_url")
                item.webTitle = o.optString("web_title")
                item.title = o.optString("title")
                item.appleId = o.optString("apple_id")
                item.downloadUrl = o.optString("download_url")
                item.packageName = o.optString("package")
                item.source = o.optString("source")
                val trackList: JSONArray? = o.optJSONArray("track_url_list")
                // The list is assigned only when the array exists and is non-empty, so otherwise
                // trackUrlList keeps whatever default AdItem gives it. Empty-string entries are
                // dropped, so ["a","","b"] becomes ["a","b"].
                if (trackList != null && trackList.length() > 0) {
                    val urls = ArrayList<String>(trackList.length())
                    var i = 0
                    val im = trackList.length()
                    while (i < im) {
                        val url = trackList.optString(i)
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url)
                        }
                        i++
                    }
                    item.trackUrlList = urls
                }

                val clickTrackList: JSONArray? = o.optJSONArray("click_track_url_list")
                // Same rules as the impression list: it is assigned only for a non-empty array,
                // and empty strings are skipped.
                if (clickTrackList != null && clickTrackList.length() > 0) {
                    val urls = ArrayList<String>(clickTrackList.length())
                    var i = 0
                    val im = clickTrackList.length()
                    while (i < im) {
                        val url = clickTrackList.optString(i)
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url)
                        }
                        i++
                    }
                    item.clickTrackUrlList = urls
                }
                //解析品牌广告创意的图片
                val imageList: JSONArray? = o.optJSONArray("image_list")
                if (imageList != null && imageList.length() > 0) {
                    val images = ArrayList<ImageResource>(imageList.length())
                    var i = 0
                    val im = imageList.length()
                    while (i < im) {
                        val image = imageList.optJSONObject(i)
                        // Image entries that are not objects are skipped silently, so the image
                        // list can be shorter than the JSON array.
                        if (image != null) {
                            val imageResource = ImageResource()
                            val urlListObj: JSONArray? = image.optJSONArray("url_list")
                            if (urlListObj != null && urlListObj.length() > 0) {
                                val urlItems = ArrayList<UrlItem>(urlListObj.length())
                                var j = 0
                                val jm = urlListObj.length()
                                while (j < jm) {
                                    // Unlike the image entries, url_list entries go through
                                    // getJSONObject, which throws for a non-object entry and ends
                                    // the parse of the whole response.
                                    val urlObj = urlListObj.getJSONObject(j)
                                    if (urlObj != null) {
                                        val urlItem = UrlItem()
                                        urlItem.url = urlObj.optString("url")
                                        urlItems.add(urlItem)
                                    }
                                    j++
                                }
                                imageResource.urlList = urlItems
                            }

                            // These top-level image fields are read whether or not url_list was
                            // present, so an image can carry a single url, a url_list, or both.
                            imageResource.uri = image.optString("uri")
                            imageResource.width = image.optInt("width")
                            imageResource.height = image.optInt("height")
                            imageResource.url = image.optString("url")

                            images.add(imageResource)
                        }
                        i++
                    }
                    item.imageList = images
                }

                //tag解析
                val labelObj = o.optJSONObject("label")
                // A label is attached only when "label" is a JSON object; in that case missing
                // text, color, color_text or type still produce an empty string or zero.
                if (labelObj != null) {
                    val textTag = TextTag()
                    textTag.text = labelObj.optString("text")
                    textTag.color = labelObj.optString("color")
                    textTag.label = labelObj.optString("color_text")
                    textTag.type = labelObj.optInt("type")
                    item.label = textTag
                }

                item.description = o.optString("description")
                item.avatarUrl = o.optString("avatar_url")
                item.buttonText = o.optString("button_text")
                //show_close 可能是布尔值或整数
                val showClose = o.opt("show_close")
                // A boolean true or false becomes 1 or 0. Any other value goes through optInt,
                // which gives 0 when the key is absent or not numeric, so {"show_close":true} and
                // {"show_close":1} both store 1.
                if (showClose is Boolean) {
                    item.showClose = if (showClose) 1 else 0
                } else {
                    item.showClose = o.optInt("show_close")
                }
                item.hideIfExists = o.optInt("hide_if_exists")
                item.subTitle = o.optString("sub_title")
                item.displayType = o.optInt("display_type")

                //解析share_info
                val shareInfo: JSONObject? = o.optJSONObject("share_info")
                // Share info is built only when "share_info" is an object. Otherwise
                // item.shareInfo keeps its default.
                if (shareInfo != null) {
                    val shareInfo2 = AdLinks()
                    shareInfo2.shareUrl = shareInfo.optString("share_url")
                    shareInfo2.webUrl = shareInfo.optString("share_icon")
                    shareInfo2.openUrl = shareInfo.optString("share_title")
                    shareInfo2.downloadUrl = shareInfo.optString("shareDesc")
                    item.shareInfo = shareInfo2
                }

                val videoInfo = o.optJSONObject("video_info")
                // Video fields go into an AdTrackInfo only when "video_info" is an object. Missing
                // keys inside it become empty strings or zero.
                if (videoInfo != null) {
                    val adTrackInfo = AdTrackInfo()
                    adTrackInfo.videoId = videoInfo.optString("video_id")
                    adTrackInfo.duration = videoInfo.optLong("video_group_id")
                    adTrackInfo.showDelay = videoInfo.optInt("effective_play_time")


                    val playTrackArray = videoInfo.optJSONArray("play_track_url_list")
                    // Unlike the top-level tracking lists, these run blocks assign a list whenever
                    // the array exists, so an empty JSON array yields an empty list rather than
                    // leaving the field untouched.
                    playTrackArray?.run {
                        val urls = ArrayList<String>()
                        var i = 0
                        val m = playTrackArray.length()
                        while (i < m) {
                            val url = playTrackArray.optString(i)
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url)
                            }
                            i++
                        }
                        adTrackInfo.playTrackUrlList = urls
                    }

                    val overPlayTrackArray = videoInfo.optJSONArray("playover_track_url_list")
                    // Builds the play-over list with the same filtering: it is assigned whenever
                    // the array is present, and blank URLs are removed.
                    overPlayTrackArray?.run {
                        val urls = ArrayList<String>()
                        var i = 0
                        val m = overPlayTrackArray.length()
                        while (i < m) {
                            val url = overPlayTrackArray.optString(i)
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url)
                            }
                            i++
                        }
                        adTrackInfo.playOverTrackUrlList = urls
                    }

                    val clickTrackArray = videoInfo.optJSONArray("effective_play_track_url_list")
                    // Fills adTrackInfo.clickTrackUrlList from "effective_play_track_url_list",
                    // with the same presence and blank-URL rules as the two lists above.
                    clickTrackArray?.run {
                        val urls = ArrayList<String>()
                        var i = 0
                        val m = clickTrackArray.length()
                        while (i < m) {
                            val url = clickTrackArray.optString(i)
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url)
                            }
                            i++
                        }
                        adTrackInfo.clickTrackUrlList = urls
                    }


                    adTrackInfo.type = videoInfo.optString("type")
                    adTrackInfo.skipSeconds = videoInfo.optInt("duration")
                    adTrackInfo.replayCount = videoInfo.optInt("effective_inspire_time")
                    adTrackInfo.endType = videoInfo.optInt("height")
                    adTrackInfo.progressType = videoInfo.optInt("width")
                    // This assignment runs after the track lists, so it sets showDelay from the
                    // same key read earlier.
                    adTrackInfo.showDelay = videoInfo.optInt("effective_play_time")
                    adTrackInfo.buttonText = videoInfo.optString("video_group_id_str")

                    adTrackInfo.schema = videoInfo.optString("schema")

                    item.videoInfo = adTrackInfo
                }

                // The item is added even when every optional field was missing, so the result
                // length always equals the "ad_item" array length.
                list.add(item)
                n++
            }
            return list
        }
        // Reached only when the array is present but has zero elements. Callers must handle null
        // as well as a thrown JSONException.
        return null
    }
}
