/*
 * Holds one process-wide set of report strings, all starting empty, created by the holder class
 * the first time getInstance is called.
 */
package com.garreza.plus.recorder;

public class ReportConfig {
    private static final class InstanceHolder {
        private static ReportConfig instance = new ReportConfig();
    }
    public String stringValue="";
    public String enterPanel = "";
    public String function = "";
    public String currentExperimentGroup = "";
    private ReportConfig() {
    }

    public static ReportConfig getInstance() {

        return InstanceHolder.instance;
    }

}
