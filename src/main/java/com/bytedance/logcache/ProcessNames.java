/*
 * Looks up the current process name and a short tag derived from it, caching each in a static
 * field on first call.
 */
package com.bytedance.logcache;

import android.content.Context;

import com.ss.android.common.util.ToolUtils;

public class ProcessNames {

    private static String processTag, processName;

    public static String getProcessTag(Context context) {
        if(processTag == null) {
            // For package com.example.app, process com.example.app:push gets the tag p_push and
            // the main process gets p.
            String currentProcess = ToolUtils.getCurProcessName(context);
            // package name becomes "p", ':' and '.' become '_'
            processTag = currentProcess.replace(context.getPackageName(), "p");
            processTag = processTag.replace(":", "_");
            processTag = processTag.replace(".", "_");
        }
        return processTag;
    }

    public static String getProcessName(Context context) {
        if(processName == null) {
            processName = ToolUtils.getCurProcessName(context);
        }
        return processName;
    }
}
