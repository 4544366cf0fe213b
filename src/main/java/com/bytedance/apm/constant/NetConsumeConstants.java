/*
 * Constants for network consumption records: on/off codes, the JSON keys for sent and received
 * bytes and consume type, and the source type names.
 */
package com.bytedance.apm.constant;

public interface NetConsumeConstants {

    int SEND_ENABLED = 1;
    int SEND_DISABLED = 0;
    int RECEIVE_ENABLED = 1;
    int RECEIVE_DISABLED = 0;
    int CONSUME_ENABLED = 1;
    int CONSUME_DISABLED = 0;

    String KEY_TOTAL_SEND_BYTES = "timing_totalSendBytes";
    String KEY_TOTAL_RECEIVED_BYTES = "timing_totalReceivedBytes";
    String KEY_NET_CONSUME_TYPE = "net_consume_type";

    String TYPE_AD_DOWNLOAD = "ad_download";
    String TYPE_OKHTTP = "okhttp";
    String TYPE_HTTP_URL_CONNECTION = "httpurlconnection";


    /**
     * Each flag is a distinct single bit (4, 1, 2, 8), so they can be OR-ed together: FLAG_ONE |
     * FLAG_FOUR = 0b101 = 5, and & tests one bit.
     */
    int FLAG_FOUR = 0b100;
    int FLAG_ONE= 0b001;
    int FLAG_TWO = 0b010;
    int FLAG_EIGHT = 0b1000;
}
