/*
 * Walks a map's entries in key-set order and passes them to one callback object, which may
 * implement any mix of the start, per-entry and stop interfaces. Start fires once before the loop,
 * IterateCallback fires for each entry, and Stop fires after the loop with the count of entries
 * fully processed. The value lookup and removal helpers are built on this walk.
 */
package com.pelmebex.lib.data.map;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map 遍历
 */
public class MapIterator {
    protected <K, V> Object iterate(Map<K, V> map) {
        return iterate(map, null);
    }

    /**
     * Iteration stops on any non-null result except Boolean.FALSE, which lets it continue. The
     * returned value is the last callback result, so a run whose final entry returns FALSE returns
     * FALSE, not null. Example: with 3 entries and TRUE returned at index 1, the break skips
     * index++, so Stop gets current=1. A full run passes current=3.
     */
    public <K, V> Object iterate(Map<K, V> map, Callback<K, V> callback) {
        int size = 0;
        int index = 0;
        Object result = null;
        size = map != null ? map.size() : 0;
        if (size <= 0) {
            return null;
        }
        Set<K> keySet = map.keySet();
        Iterator<K> iterator = keySet.iterator();
        if (callback != null && callback instanceof StartCallback) {
            ((StartCallback<K, V>) callback).onMapIterateStart(map, size);
        }
        while (iterator.hasNext()) {
            K k = iterator.next();
            V v = map.get(k);
            result = null;
            if (callback != null
                    && callback instanceof IterateCallback) {
                result = ((IterateCallback<K, V>) callback).onMapIterate(map, k, v, index, size);
                if (result != null) {
                    if (result instanceof Boolean) {
                        if ((Boolean) result) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            index++;
        }
        if (callback != null && callback instanceof StopCallback) {
            ((StopCallback<K, V>) callback).onMapIterateStop(map, size, index);
        }


        return result;
    }

    public <K, V> K indexValueKey(Map<K, V> map, V v) {
        // Compares with equals and returns the key of the first matching value in key-set order.
        // The Object result is cast to K, and a null map or value gives null.
        return v != null && map != null ? (K) iterate(map, new IterateCallback<K, V>() {
            @Override
            public Object onMapIterate(Map<K, V> map, K k, V v2, int i, int total) {
                return v2 != null && v2.equals(v) ? k : null;
            }
        }) : null;
    }

    public <K, V> V removeValue(Map<K, V> map, K k) {
        return map != null && k != null ? map.remove(k) : null;
    }

    public <K, V> V remove(Map<K, V> map, V v) {
        // Removes only the first key whose value equals v. If none matches, removeValue receives a
        // null key and returns null.
        return map != null && v != null ? removeValue(map, indexValueKey(map, v)) : null;
    }

    public interface Callback<K, V> {
    }

    public interface IterateCallback<K, V> extends Callback<K, V> {
        Object onMapIterate(Map<K, V> map, K k, V v, int i, int total);
    }

    public interface StartCallback<K, V> extends Callback<K, V> {
        void onMapIterateStart(Map<K, V> map, int total);
    }

    public interface StopCallback<K, V> extends Callback<K, V> {
        void onMapIterateStop(Map<K, V> map, int total, int current);
    }
}
