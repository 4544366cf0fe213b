/*
 * Chainable holder that collects key/value pairs into a HashMap. The map is created lazily on the
 * first add, or up front by the two-argument constructor, and build returns that same map.
 */
package com.garreza.plus.albumimport.report;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder<K, V> {
    private Map<K, V> map;

    ParamsBuilder(K constructorKey, V constructorValue) {
        init();
        map.put(constructorKey, constructorValue);
    }


    public ParamsBuilder() {
    }

    /** 添加元素 */
    ParamsBuilder add(K key, V value) {
        if (map == null) {
            init();
        }

        map.put(key, value);
        return this;
    }

    /** 延迟初始化 */
    private void init() {
        map = new HashMap<>();
    }

    /** 构造map */
    public Map<K, V> build() {
        // Returns null when built from the no-argument constructor with no add calls.
        return map;
    }
}
