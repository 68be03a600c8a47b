package com.adventnet.zoho.websheet.model.ext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's concurrent map (style tables, sheet tables, feed time stamps). A plain
 * ConcurrentHashMap throws on a null key; here a lookup or removal by a null key finds nothing.
 */
public class ZSConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    public ZSConcurrentHashMap() {
        super();
    }

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && super.containsKey(key);
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : super.remove(key);
    }
}
