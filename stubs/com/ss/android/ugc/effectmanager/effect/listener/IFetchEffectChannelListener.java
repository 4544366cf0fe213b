// Stand-in for the effect platform SDK's IFetchEffectChannelListener (outside SDK, not served): a callback interface.
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

public interface IFetchEffectChannelListener {
    void onSuccess(EffectChannelResponse response);

    void onFail(ExceptionResult exceptionResult);
}
