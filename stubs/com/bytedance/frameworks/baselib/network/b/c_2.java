// Stand-in for the TTNet base library's API request base class (outside SDK, not served): the API
// path and the priority a request runs with.
package com.bytedance.frameworks.baselib.network.b;

public abstract class c_2 {
    protected final String mApiPath;
    protected final f.a_2 mPriority;

    protected c_2(String apiPath, f.a_2 priority) {
        this.mApiPath = apiPath;
        this.mPriority = priority == null ? f.a_2.NORMAL : priority;
    }

    public String getApiPath() {
        return mApiPath;
    }

    public f.a_2 getPriority() {
        return mPriority;
    }
}
