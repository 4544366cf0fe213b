package com.garreza.plus.datareport.extra;

import com.garreza.plus.datareport.params.ReportParamsHelper;

import org.json.JSONObject;

/**
 * Adds the current capture's look/filter selection (the ExtraInfoWriter set through
 * ReportParams.setExtraWriter) to a photo report.
 */
public class ExtraParamsReporter {

    public static JSONObject appendExtraParams(JSONObject params) {
        return ReportParamsHelper.appendExtraInfo(params);
    }
}
