package com.lm.components.network.ttnet.header.option;

import com.lm.components.network.ttnet.core.model.header.cache.CacheHeader;

/**
 * Receives each cache-related header of a response.
 */
public interface CacheHeaderCallback {
    void onCacheHeader(CacheHeader header);
}
