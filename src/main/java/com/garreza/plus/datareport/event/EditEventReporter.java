package com.garreza.plus.datareport.event;

import com.garreza.plus.datareport.common.PageReporter;
import com.garreza.plus.datareport.common.ReportChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how the edit (decorate) page was entered: from which place and with what media.
 */
public class EditEventReporter {

    public static final String ENTER_EDIT_PAGE_EVENT = "enter_edit_page";

    /** What the edit page was opened with: a shot photo, a shot video, or media from the album. */
    public enum MediaType {
        PIC("pic"),
        VIDEO("video"),
        ALBUM_PIC_AND_VIDEO("album");

        private final String value;

        MediaType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static void report(String editSource, MediaType type) {
        Map<String, String> params = new HashMap<>(2);
        params.put("enter_from", editSource);
        params.put("media_type", type.getValue());
        PageReporter.reportMapEvent(ENTER_EDIT_PAGE_EVENT, params, ReportChannel.TOUTIAO);
    }
}
