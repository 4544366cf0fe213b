// Stand-in for the effect platform SDK's ICheckChannelListener (outside SDK, not served): a callback interface.
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;

public interface ICheckChannelListener {
    void checkChannelSuccess(boolean needUpdate);

    void checkChannelFailed(ExceptionResult exceptionResult);
}
