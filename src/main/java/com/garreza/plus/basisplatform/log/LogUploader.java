package com.garreza.plus.basisplatform.log;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

/**
 * Uploads the log files of one stored log-upload record (type 1), identified by its local id:
 * the UploadLogProcessor run, with the record as the web page's feedback task writes it.
 */
public class LogUploader extends UploadLogProcessor {

    /**
     * One log-upload request. Packed at the same indexes as UploadParams, so start() reads it back
     * as those: time is the request time, token the upload token, day the first day of logs,
     * logType the number of days and platform the network level ("wifi" or "mobile").
     */
    @Message
    public static class LogRecord {
        @Index(0)
        public long time;
        @Index(1)
        public String fileKey;
        @Index(2)
        public String token;
        @Index(3)
        public String day;
        @Index(4)
        public String logType;
        @Index(5)
        public String platform;
    }
}
