/*
 * Handles ENSURE payloads without building a device header: after base processing it fills the
 * stack and dispatches with a null header.
 */
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.report.CrashPayload;
import com.bytedance.crash.sysinfo.ReportDispatcher;

public class EnsureProcessor extends BaseProcessor {

    EnsureProcessor(Context context, ContextState stateProvider, SharedDataStore dataStore) {
        super(CrashType.ENSURE, context, stateProvider, dataStore);
    }

    @Override
    public CrashPayload process(CrashPayload read) {
        CrashPayload reportPayload = super.process(read);
        fillStack(reportPayload);
        ReportDispatcher.dispatch(reportPayload, null, mReportConfig);
        return reportPayload;
    }

    /**
     * These overrides answer false to the base class's header-collection and retry questions for
     * this type.
     */
    @Override
    protected boolean shouldCollectHeader() {
        return false;
    }

    @Override
    protected boolean shouldRetry() {
        return false;
    }
}
