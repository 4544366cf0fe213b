// Stand-in for the JS bridge library's index initialiser (outside SDK, not served): keeps the host
// white list, the receiver of index events and the executor it runs on.
package com.bytedance.article.common.jsbridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class b_2 {
    /** Receiver of bridge index events. */
    public interface b_3 {
    }

    private static volatile List<String> sWhiteList = Collections.emptyList();
    private static volatile b_3 sReceiver;
    private static volatile Executor sExecutor;

    /** init(whiteList, receiver, executor) */
    public static void a(List<String> whiteList, b_3 receiver, Executor executor) {
        sWhiteList = whiteList == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(whiteList));
        sReceiver = receiver;
        sExecutor = executor;
    }

    public static List<String> getWhiteList() {
        return sWhiteList;
    }
}
