/*
 * Connects one report channel to a LogUploader. The uploader reads URLs and retry settings from
 * ApmConfigHolder, and reads the retry delay and last network failure from this object. doSend
 * posts through the Sender in ReporterRegistry and classifies the reply. A success resets backoff.
 * A failing 200 reply or a 5xx status raises backoff, which marks storage as backing off and
 * reschedules reporting. isBackingOff turns true only at the 30-minute delay, which makes
 * ReporterRegistry skip this channel.
 */
package com.bytedance.apm.report;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.data.ApmStorage;
import com.bytedance.apm.log.EventLogger;
import com.bytedance.apm.log.LogTags;
import com.bytedance.apm.upload.ReportScheduler;
import com.bytedance.apm.config2.ApmConfigHolder;
import com.bytedance.frameworks.baselib.log.LogUploader;

import java.util.List;

public class ReportSender implements Reporter{
    LogUploader sender;
    /**
     * Volatile so the Policy callback and isBackingOff see the latest value written by
     * updateBackoff or resetBackoff.
     */
    volatile long retryDelayMillis;
    /**
     * Steps the delay through 5, 15 and 30 minutes; reset to 0 on success.
     */
    int failureCount;
    /**
     * Set when the last request got no result or a non-positive status; cleared by any positive
     * status.
     */
    boolean lastRequestFailed;

    public ReportSender(final String channel) {
        LogUploader.Config config = new LogUploader.Config() {
            @Override
            public String getChannelName() {
                return channel;
            }

            @Override
            public List<String> getChannels() {
                return ApmConfigHolder.getUploadChannels(channel);
            }

            @Override
            public int getMaxRetryCount() {
                return ApmConfigHolder.getRetryCount();
            }

            @Override
            public long getRetryInterval() {
                return ApmConfigHolder.getRetryIntervalMillis();
            }
        };

        LogUploader.Policy backoffConfig = new LogUploader.Policy() {
            @Override
            public boolean isDebug() {
                return ApmConfigHolder.isDebugMode();
            }

            @Override
            public long getRetryDelay() {
                return retryDelayMillis;
            }

            @Override
            public boolean isNetworkFailed() {
                return lastRequestFailed;
            }

            @Override
            public long getMaxCacheTime() {
                return ApmConfigHolder.getMaxCacheMillis();
            }

            @Override
            public int getStatusCode() {
                return 0;
            }
        };

        sender = new LogUploader(ApmContext.getContext(), config, backoffConfig) {
            @Override
            protected boolean doSend(String url, byte[] data) {

                // With no Sender registered, the send fails without touching backoff state.
                if (ReporterRegistry.getSender() != null) {
                    SendResult result = ReporterRegistry.getSender().sendRequest(url, data);

                    if (result != null && result.statusCode > 0) {
                        lastRequestFailed = false;

                        if (result.statusCode == 200 && result.body != null) {
                            // send success
                            if ("success".equals(result.body.opt("message"))) {
                                resetBackoff();
                                return true;
                            } else {
                                // An is_crash of 1 or a "drop data" message triggers the longest
                                // backoff straight away.
                                boolean ensureEventCompleted = result.body.optInt("is_crash", 0)
                                        == 1;
                                boolean dropDataFlag = "drop data".equals(result.body.opt("message"));

                                // crash or dropped data: back off for the longest interval
                                if (ensureEventCompleted || dropDataFlag) {
                                    updateBackoff(true);
                                    return false;
                                } else {
                                    updateBackoff(false);
                                    return false;
                                }
                            }
                            // server fail
                        } else if (500 <= result.statusCode && result.statusCode <= 600) {
                            // backoff
                            updateBackoff(false);
                            return false;
                        }
                    } else {
                        lastRequestFailed = true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Traced from zero: 5 min (count 1), then 15 min (count 2), then 30 min (count 3), then 30 min
     * thereafter. Long timing jumps directly to 30 min with count 3.
     */
    private void updateBackoff(boolean isLongTiming) {
        if (isLongTiming) {
            retryDelayMillis = 30 * 60 * 1000;
            failureCount = 3;
        } else if (failureCount == 0) {
            retryDelayMillis = 5 * 60 * 1000;
            failureCount++;
        } else if (failureCount == 1) {
            retryDelayMillis = 15 * 60 * 1000;
            failureCount++;
        } else if (failureCount == 2) {
            retryDelayMillis = 30 * 60 * 1000;
            failureCount++;
        } else {
            retryDelayMillis = 30 * 60 * 1000;
            failureCount++;
        }
        // Flags storage and reschedules reporting after the newly chosen delay.
        ApmStorage.getInstance().setBackingOff(true);
        ReportScheduler.getInstance().schedule(false, retryDelayMillis);
    }

    private void resetBackoff() {
        failureCount = 0;
        retryDelayMillis = 0;
        ApmStorage.getInstance().setBackingOff(false);
        // Clears the delay so isBackingOff turns false, and asks for a reschedule with no delay.
        ReportScheduler.getInstance().schedule(true, 0);
    }

    @Override
    public boolean send(String data) {
        if (ApmContext.isDebugEnabled()) {
            EventLogger.log(LogTags.SEND, data);
        }
        return sender.send(data);
    }

    @Override
    public boolean isBackingOff() {
        // True only at 1,800,000 ms: after three straight failures or a crash/drop reply, and
        // until a success resets it.
        return retryDelayMillis == 30 * 60 * 1000;
    }
}
