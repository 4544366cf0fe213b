package com.garreza.plus.albumimport;

import android.text.TextUtils;

import com.garreza.plus.mc.preview.panel.module.base.FilterItem;

/**
 * The name an editor item is reported under: its remark name, or "remark_exception" when it has
 * none (the same rule the camera page's filter reports follow).
 */
public class ReportNameHelper {

    public static String getReportName(FilterItem item) {
        String remarkName = item.getRemarkName();
        return TextUtils.isEmpty(remarkName) ? "remark_exception" : remarkName;
    }
}
