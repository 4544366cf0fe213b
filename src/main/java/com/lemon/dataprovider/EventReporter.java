/*
 * Sends analytics events, either with a map of parameters or as a single string.
 */
package com.lemon.dataprovider;

import java.util.Map;

public interface EventReporter {

    void reportEvent(String event, Map<String, String> params);

    void logEvent(String params);
}
