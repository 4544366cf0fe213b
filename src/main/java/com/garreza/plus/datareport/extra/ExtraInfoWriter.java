package com.garreza.plus.datareport.extra;

import com.garreza.sweet.common.faceadjust.FaceAdjustConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Look/filter state captured for a shot (FilterReport.buildReport fills it); ReportParams lets it
 * write its keys into the photo or video report before the common keys.
 */
public class ExtraInfoWriter {

    /** One filter type's selection: its remark name, resource id and intensity. */
    public static class ItemInfo {
        public String name = "";
        public long resourceId;
        public int intensity;
    }

    public String styleId = "";
    public long styleResId;
    public int intensityCustom;
    public int intensityStyle;
    public String caseOfSelect = "";
    public Map<Integer, ItemInfo> filterMap;
    public FaceAdjustConfig.FaceAdjustValues faceLiftIntensity;
    public int eyeMakeupIntensity;
    public int hdMakeupIntensity;

    public void writeExtraInfo(JSONObject common) throws JSONException {
        common.put("looks", styleId);
        common.put("looks_id", styleResId);
        common.put("looks_category", caseOfSelect);
        common.put("looks_filter_value", intensityCustom);
        common.put("looks_makeup_value", intensityStyle);
        if (filterMap != null) {
            for (Map.Entry<Integer, ItemInfo> entry : filterMap.entrySet()) {
                ItemInfo item = entry.getValue();
                if (item == null) {
                    continue;
                }
                String prefix = "type_" + entry.getKey();
                common.put(prefix, item.name);
                common.put(prefix + "_id", item.resourceId);
                common.put(prefix + "_value", item.intensity);
            }
        }
        if (faceLiftIntensity != null) {
            common.put("face_lift_id", faceLiftIntensity.getId());
        }
        common.put("eye_makeup_value", eyeMakeupIntensity);
        common.put("hd_makeup_value", hdMakeupIntensity);
    }
}
