// Stand-in for the TTNet base library's IDownloadPublisher (outside SDK, not served): progress of a
// file download.
package com.bytedance.frameworks.baselib.network.http.util;

public interface IDownloadPublisher<K> {
    void publishProgress(K key, int progress);
}
