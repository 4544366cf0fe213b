package com.garreza.plus.datareport.state;

/**
 * Process-wide report state shared by the pages that report: "status" is the current page's
 * report state, set to "off" when the decorate page is left.
 */
public class ReportState {

    public volatile String status = "";

    private ReportState() {
    }

    public static ReportState getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final ReportState INSTANCE = new ReportState();
    }
}
