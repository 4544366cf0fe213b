/*
 * Keeps one Reporter per channel name and one shared Sender for the network request. sendToChannel
 * routes data to the channel's Reporter unless the channel or data is empty, the Reporter is
 * missing, or it is backing off.
 */
package com.bytedance.apm.report;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ReporterRegistry {
    private static ConcurrentHashMap<String, Reporter> reporters = new ConcurrentHashMap<>();

    /**
     * Until setSender is called this is null and ReportSender uploads fail.
     */
    private static Sender sender;

    public static void setSender(Sender sender) {
        ReporterRegistry.sender = sender;
    }

    public static Sender getSender() {
        return sender;
    }

    public static void register(String channel, Reporter reporter) {
        if (TextUtils.isEmpty(channel) || reporter == null) {return;}
        // Registering the same channel again replaces the earlier reporter.
        reporters.put(channel, reporter);
    }

    public static boolean sendToChannel(String channel, String data) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(data)) {
            return false;
        }
        Reporter reporter = reporters.get(channel);
        // While backing off, data is refused here and never reaches the uploader.
        if (reporter == null || reporter.isBackingOff()) {
            return false;
        }
        return reporter.send(data);
    }

    public static boolean send(String data) {
        // Shortcut for the "monitor" channel.
        return sendToChannel("monitor", data);
    }
}
