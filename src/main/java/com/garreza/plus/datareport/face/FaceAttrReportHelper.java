/*
 * Adds face-detection results from the shared FaceInfoManager to an existing report JSON object.
 * addFaceAttrInfo reads the current detect info and attribute info. If either one, or its array,
 * is null, it returns the object unchanged. Otherwise it writes four keys: the face count capped
 * at five, whether any face reads as male, whether any reads as female, and the ages as a
 * comma-separated list.
 */
package com.garreza.plus.datareport.face;

import android.text.TextUtils;

import com.garreza.sweet.plugin.face.FaceInfoManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.ss.android.vesdk.faceinfo.VEFaceAttribute;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;

import java.util.Locale;

import org.json.JSONObject;

public class FaceAttrReportHelper {

    private static final int MAX_FACE_COUNT = 5;
    private static String TAG = "FaceAttrInfoReportHelper";

    public static JSONObject addFaceAttrInfo(JSONObject info) {
        if (info == null) {
            return null;
        }

        VEFaceAttributeInfo attributeInfo = FaceInfoManager.INSTANCE.getAttributeInfo();
        VEFaceDetectInfo detectInfo = FaceInfoManager.INSTANCE.getDetectInfo();
        if (attributeInfo == null || detectInfo == null || attributeInfo.getInfo() == null || detectInfo.getInfo() == null) {
            return info;
        }

        int totalFaceCount = detectInfo.getInfo().length;
        if (totalFaceCount > 0) {
            // The cap applies only to the reported count. For example, 7 detected faces give "5",
            // and 3 give "3".
            int reportCount = totalFaceCount > MAX_FACE_COUNT ? MAX_FACE_COUNT : totalFaceCount;
            VEFaceAttribute[] attributes = attributeInfo.getInfo();
            boolean hasFaceMale = false;
            boolean hasFaceFemale = false;
            String ageInfo = "";

            // The loop walks the whole attribute array rather than stopping at reportCount, so the
            // male, female and age values describe every attribute entry.
            for (VEFaceAttribute attribute : attributes) {
                // A boy probability of exactly 0.5 counts as male. Every face sets exactly one of
                // the two flags.
                if (attribute.getBoyProb() >= 0.5d) {
                    hasFaceMale = true;
                } else {
                    hasFaceFemale = true;
                }
                // The age is truncated, not rounded. Ages 23.7 and 31.2 build "23,31," before the
                // trailing comma is stripped below.
                ageInfo += ((int) attribute.getAge() + ",");
            }

            // The string is empty only when the attribute array is empty. The guard stops
            // substring from receiving -1 in that case.
            if (!TextUtils.isEmpty(ageInfo)){
                ageInfo = ageInfo.substring(0, ageInfo.length() - 1);
            }

            Logger2.i(TAG, String.format(Locale.getDefault(), "faceCount:%d,male:%d,female:%d", reportCount, hasFaceMale? 1:0, hasFaceFemale? 1:0));

            // If any put fails, the error is logged and the same object is still returned,
            // possibly with only some of the keys written.
            try {
                info.put("people_cnt", String.valueOf(reportCount));
                info.put("male", String.valueOf(hasFaceMale ? 1 : 0));
                info.put("female", String.valueOf(hasFaceFemale ? 1 : 0));
                info.put("age", ageInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.e(TAG, "addInfo has exception", e);
            }
        }
        return info;
    }
}
