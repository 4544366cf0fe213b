/*
 * Routes log messages to one static Printer2 set by setPrinter; with no printer set, messages are
 * dropped. log always passes show as true.
 */
package com.alvabex.common.videocore.core.playback;

public class LogHelper {

    public interface Printer2{
        void print(String msg,boolean show);
    }

    private static Printer2 printer = null;

    public static void setPrinter(Printer2 realPrinter){
        printer = realPrinter;
    }

    public static void log(String msg) {
        printLog(msg, true);
    }

    public static void printLog(String msg,boolean show){
        if (printer != null) {
            printer.print(msg,show);
        }
    }

}
