package com.garreza.sweet.openglfilter.common;

/**
 * Run-time switches of the filter pipeline that developer mode turns on and off
 * (CommandProcessor): verbose logging of recording and profiling of the voip path.
 */
public class FilterConstants {

    public static boolean RECORD_VERBOSE = false;

    public static boolean VOIP_PROFILE = false;
}
