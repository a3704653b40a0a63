/*
 * Keeps Dispatchable listeners in a map keyed by K and broadcasts each posted value to all of
 * them. put and the two delete methods manage registrations. Lookups by listener go through
 * MapIterator.indexValueKey, which returns the first key whose value equals the listener. post
 * walks the same map with MapIterator and calls each listener in key-set order.
 */
package com.pelmebex.lib.data.map;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息派发器
 */
public class MapDispatcher<K,V> {
    private final MapIterator mIterator = new MapIterator();

    private final Map<K,Dispatchable<V>> mMaps;

    public MapDispatcher(Map<K, Dispatchable<V>> maps) {
        // A null argument is replaced by a fresh HashMap, so mMaps is never null. A supplied map
        // is kept by reference, so changes made to it from outside are visible here.
        this.mMaps = maps == null?new HashMap<K, MapDispatcher.Dispatchable<V>>():maps    ;
    }
    public MapDispatcher() {
        this(null);

    }

    public boolean put(K key,Dispatchable<V> dispatchable){
        if (mMaps == null
                || key == null
                ||dispatchable == null){
            return false;
        }
        mMaps.put(key, dispatchable);
        return true;
    }

    public boolean deleteWithKey(K key){
        if (mMaps == null
                ||key == null){
            return false;
        }
        if (mMaps.containsKey(key)){
            mMaps.remove(key);
            return true;
        }
        return false;
    }

    public boolean deleteWithValue(Dispatchable<V> dispatchable){
        // If the listener is not registered, the key lookup gives null and deleteWithKey returns
        // false. If the same listener sits under several keys, only the first key found is
        // removed.
        return deleteWithKey(mIterator.indexValueKey(mMaps,dispatchable));
    }

    public  boolean isExistKey(K key) {
        return mMaps != null
                && key != null
                && mMaps.containsKey(key);
    }

    public boolean isExistValue(Dispatchable<V> v){
        return mMaps != null
                && v != null
                && mMaps.containsValue(v);
    }

    public Dispatchable<V> getValue(K key){
        return mMaps != null
                && key != null
                ?mMaps.get(key):null;
    }

    public K index(Dispatchable<V> dispatchable){
        return mIterator.indexValueKey(mMaps,dispatchable);
    }



    public boolean post(final V v) {
        if (v == null) {
            return false;
        }
        // The callback always returns null, so MapIterator never stops early. post returns true
        // even when no listener is registered.
        mIterator.iterate(mMaps, new MapIterator.IterateCallback<K,Dispatchable<V>>() {
            @Override
            public Object onMapIterate(Map<K,Dispatchable<V>> map,K k, Dispatchable<V> dispatchable, int i, int total) {
                if (dispatchable != null) {
                    dispatchable.onMapDispatch(v);
                }
                return null;
            }
        });
        return true;
    }
    public interface Dispatchable<V> {
        void onMapDispatch(V v);
    }
}
