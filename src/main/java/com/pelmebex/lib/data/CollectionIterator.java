/*
 * Walks an arbitrary value and hands each element to a set of callbacks, stopping at the first
 * non-null result, which becomes the return value. Arrays are expanded recursively, so nested
 * arrays flatten and their container elements expand too. Iterables, iterators, maps and the three
 * Android sparse arrays have their elements passed to the callbacks without further descent, and
 * any other object is passed as its own element. Both callback kinds get the container, but only
 * OnMapIterateCallback also receives the key.
 */
package com.pelmebex.lib.data;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CollectionIterator {

    public Object iterate(final Object data, final Callback... callbacks) {
        if (data != null && callbacks != null && callbacks.length > 0) {
            Class<?> cls = data != null ? data.getClass() : null;
            if (cls != null && cls.isArray()) {
                final int size = Array.getLength(data);
                for (int k = 0; k < size; k++) {
                    // A null array element returns null from the recursive call, so it is skipped
                    // without any callback, unlike a null inside an Iterable.
                    final Object obj = Array.get(data, k);
                    final Object res = iterate(obj, callbacks);
                    if (res != null) {
                        return res;
                    }
                }
            } else if (data instanceof Iterable) {
                // The callbacks then receive the iterator, not the Iterable, as their container
                // argument.
                return iterate(((Iterable) data).iterator(), callbacks);
            } else if (data instanceof Map) {
                return iterate((Map) data, callbacks);
            } else if (data instanceof SparseArray) {
                return iterate((SparseArray) data, callbacks);
            } else if (data instanceof SparseBooleanArray) {
                return iterate((SparseBooleanArray) data, callbacks);
            } else if (data instanceof SparseIntArray) {
                return iterate((SparseIntArray) data, callbacks);
            } else if (data instanceof Iterator) {
                return iterate((Iterator) data, callbacks);
            } else {
                return notifyIterate(data, null, data, callbacks);
            }
        }
        return null;
    }

    private Object iterate(final SparseIntArray data, final Callback... callbacks) {
        final int size = data != null && callbacks != null ? data.size() : 0;
        for (int k = 0; k < size; k++) {
            final int key = data.keyAt(k);
            // Values are boxed to Integer, and the int key is passed as an Integer to map
            // callbacks.
            final Object obj = data.get(key);
            final Object res = notifyIterate(data, key, obj, callbacks);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    private <T> Object iterate(final SparseArray<T> data, final Callback... callbacks) {
        final int size = data != null && callbacks != null ? data.size() : 0;
        for (int k = 0; k < size; k++) {
            final int key = data.keyAt(k);
            final Object obj = data.get(key);
            final Object res = notifyIterate(data, key, obj, callbacks);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    private Object iterate(final SparseBooleanArray data, final Callback... callbacks) {
        final int size = data != null && callbacks != null ? data.size() : 0;
        for (int k = 0; k < size; k++) {
            final int key = data.keyAt(k);
            // Values reach the callbacks as Boolean objects.
            final Object obj = data.get(key);
            final Object res = notifyIterate(data, key, obj, callbacks);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    private <K, V> Object iterate(final Map<K, V> data, final Callback... callbacks) {
        // Here size is the callback count and only guards against empty input; the map's own size
        // is never used.
        final int size = data != null && callbacks != null ? callbacks.length : 0;
        final Set<K> keySet = size > 0 ? data.keySet() : null;
        final Iterator<K> iterator = keySet != null ? keySet.iterator() : null;
        if (iterator != null) {
            // Keys are walked through the Iterator path with an adapter, whose first argument is
            // that iterator and second the key; the value is then looked up and passed on with the
            // original map as container.
            return iterate(iterator, new OnIterateCallback() {
                @Override
                public Object onIterate(final Object obj, final Object key) {
                    // A null key gives a null value without calling get, even if the map holds a
                    // mapping for null.
                    final Object value = key != null ? data.get(key) : key;
                    return notifyIterate(data, key, value, callbacks);
                }
            });
        }
        return null;
    }

    private <T> Object iterate(final Iterator<T> data, final Callback... callbacks) {
        if (data != null && data.hasNext()) {
            do {
                final T obj = data.next();
                final Object res = notifyIterate(data, null, obj, callbacks);
                if (res != null) {
                    return res;
                }
            } while (data.hasNext());
        }
        return null;
    }

    private Object notifyIterate(final Object data, final Object key, final Object obj, final Callback... callbacks) {
        Object res = null;
        final int size = callbacks != null ? callbacks.length : 0;
        // Every callback runs and res keeps only the last result from a matching interface.
        // Example: A returns "x" and B returns null, so res is null and the walk continues. A
        // callback implementing both interfaces is called twice and onMapIterate's result wins.
        for (int k = 0; k < size; k++) {
            final Callback callback = callbacks[k];
            if (callback != null && callback instanceof OnIterateCallback) {
                res = ((OnIterateCallback) callback).onIterate(data, obj);
            }
            if (callback instanceof OnMapIterateCallback) {
                res = ((OnMapIterateCallback) callback).onMapIterate(data, key, obj);
            }
        }
        return res;
    }

    public static interface Callback {
    }

    public static interface OnIterateCallback extends Callback {
        Object onIterate(Object container, Object obj);
    }

    public static interface OnMapIterateCallback extends Callback {
        Object onMapIterate(Object container, Object key, Object obj);
    }
}
