// Stand-in for the crash SDK's BlockProcessor (outside SDK, not served): a block report is put
// together and dispatched like an ANR report.
package com.bytedance.crash.assembly;

import android.content.Context;

import com.bytedance.crash.CrashType;

class BlockProcessor extends AnrProcessor {
    BlockProcessor(Context context, ContextState contextState, SharedDataStore dataStore) {
        super(CrashType.BLOCK, context, contextState, dataStore);
    }
}
