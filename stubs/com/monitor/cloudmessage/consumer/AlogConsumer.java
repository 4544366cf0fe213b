// Stand-in for the cloud message SDK's AlogConsumer (outside SDK, not served): answers a remote
// "pull the logs of this time span" command with the log files.
package com.monitor.cloudmessage.consumer;

import com.monitor.cloudmessage.result.ConsumerResult;

import java.util.List;

import org.json.JSONObject;

public interface AlogConsumer {
    List<String> collectLogFiles(long start, long end, JSONObject extra);

    ConsumerResult buildResult();
}
