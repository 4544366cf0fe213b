/*
 * Holds the capture-setting fields shared by the photo and video report singletons. Their
 * defaults, mostly empty strings, are what a report carries until a ReportParams setter overwrites
 * them.
 */
package com.garreza.plus.datareport.params;

import com.garreza.plus.datareport.extra.ExtraInfoWriter;

public class CommonParams {

    public static final String CLOSE_VALUE = "close";

    public String captureWay = "";
    public String touchingScreen = "";
    public String flash = "";
    public String camera = "";
    public String orientation = "";
    public String watermark = "";
    public String id = "";
    /**
     * This field has no default, so it stays null until setTraceId is called. Putting null into an
     * org.json object removes the key, so trace_id can be absent from the report.
     */
    public String traceId;
    public String removeAcne = "";
    public float beautyRate = 0.5f;
    public String iso = "";
    public String autoSave = "off";

    //构图参考线状态
    public  String guideLine = CLOSE_VALUE;

    //男性美妆取消状态
    public String maleMakeupCancel = "";

    //前置镜像状态
    public String frontMirror = "";

    //数据上报类型
    public String optionType = "";
    //虚拟形象状态
    public boolean virtualStatus = false;
    //虚拟形象美型比
    public int virtualRate = 80;
    /**
     * This writer is package-private and is set only through ReportParams.setExtraWriter. When it
     * is non-null, buildReportJson asks it to write its keys before the common keys.
     */
    ExtraInfoWriter extraWriter;

}
