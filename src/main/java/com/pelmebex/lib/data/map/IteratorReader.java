/*
 * Copies the non-null elements of an iterator, an Iterable or a map's key set into a list,
 * creating an ArrayList when no list is supplied.
 */
package com.pelmebex.lib.data.map;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IteratorReader {
    public <K, V> List<K> readMapKeys(List<K> container, Map<K, V> map) {
        Set<K> iterable = null;
        if (map != null && map.size() > 0) {
            iterable = map.keySet();
        }
        // A null or empty map returns the given container unchanged, which may itself be null.
        return iterable != null ? readIeteratorValues(container, iterable) : container;
    }

    public <V> List<V> readIeteratorValues(List<V> container, Iterator<V> iterator) {
        if (iterator == null
                || !iterator.hasNext()) {
            // An empty or null iterator yields null rather than the passed container.
            return null;
        }
        if (container == null) {
            container = new ArrayList<V>();
        }
        do {
            V v = iterator.next();
            // Null elements are dropped, so the list can be shorter than the source.
            if (v != null) {
                container.add(v);
            }
        } while (iterator.hasNext());
        return container;
    }

    public <V> List<V> readIeteratorValues(List<V> container, Iterable<V> iterable) {
        return iterable != null ? readIeteratorValues(container, iterable.iterator()) : container;
    }
}
