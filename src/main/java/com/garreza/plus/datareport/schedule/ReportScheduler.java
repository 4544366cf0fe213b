package com.garreza.plus.datareport.schedule;

import com.garreza.plus.datareport.common.ReportEventBuffer;
import com.lm.components.report.ReportFacade;

/**
 * Run by the main page once it is created: the events that were held in ReportEventBuffer
 * while the report client was not yet up go out now, if the client is up by then; otherwise
 * they stay held for AppLogManager's init to send.
 */
public class ReportScheduler {

    public static void execute() {
        if (!ReportFacade.INSTANCE.isInit()) {
            return;
        }
        ReportEventBuffer.INSTANCE.report();
        ReportEventBuffer.INSTANCE.clear();
    }
}
