/*
 * Wraps another CallAdapter.Factory so that each adapter it returns is put in WrappedCallAdapter,
 * which reads the call's request tag before handing adapt to the inner adapter. All other adapter
 * methods go straight to the inner adapter, and a null from the inner factory stays null.
 */
package com.lemon.ltcommon.net

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class CallAdapterFactoryWrapper(val stub: CallAdapter.Factory) : CallAdapter.Factory() {

    // 包装原始CallAdapter，其余调用转交给原对象
    class WrappedCallAdapter<R, T> constructor(val delegate: CallAdapter<R, T>) :
        CallAdapter<R, T> by delegate {

        override fun adapt(call: Call<R>?): T {
            call?.request()?.tag()
            return delegate.adapt(call)
        }
    }

    override fun get(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): CallAdapter<*, *>? {
        return stub.get(type, annotations, retrofit)?.let { WrappedCallAdapter(it) }

    }
}
