package com.garreza.plus.datareport.helper;

/**
 * Report key of an effect type (the panel types DefaultItemProvider selects by): the same names
 * the user-experience upload writes for each type.
 */
public class ReportKeyHelper {

    public static String getReportKey(long type) {
        switch ((int) type) {
            case 3:
                return "smooth";
            case 4:
                return "reshape";
            case 5:
                return "filter";
            case 6:
                return "lipstick";
            case 7:
                return "blusher";
            case 8:
                return "eyebrow";
            case 9:
                return "facial";
            case 18:
                return "white";
            default:
                return "";
        }
    }
}
