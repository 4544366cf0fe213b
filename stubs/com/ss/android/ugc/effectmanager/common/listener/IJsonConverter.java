// Stand-in for the effect platform SDK's IJsonConverter (outside SDK, not served): the JSON converter the app hands the SDK.
package com.ss.android.ugc.effectmanager.common.listener;

import java.io.InputStream;

public interface IJsonConverter {
    <T> T convertJsonToObj(InputStream json, Class<T> cls);

    <T> String convertObjToJson(T obj);
}
