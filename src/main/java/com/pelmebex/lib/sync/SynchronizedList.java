/*
 * Wraps an ArrayList so that its operations lock on the list itself, giving a collection shared
 * between threads that keeps no duplicate items and can be peeked at either end, added to,
 * searched, removed from and cleared. The peek methods never take anything off the list; callers
 * remove items explicitly.
 */
package com.pelmebex.lib.sync;

import java.util.ArrayList;
import java.util.List;

public class SynchronizedList<T> {

    private final List<T> mSendingList;

    public SynchronizedList() {
        this(0);
    }

    public SynchronizedList(int sendingSize) {
        // Negative sizes are clamped to 0 so ArrayList does not throw IllegalArgumentException;
        // the value is only the initial capacity, not a bound.
        mSendingList = new ArrayList<>(sendingSize > 0 ? sendingSize : 0);
    }

    public final int size(){
        synchronized (mSendingList) {
            return mSendingList.size();
        }
    }

    /**
     * 获取第一个项目
     */
    public final T nextFirst() {
        synchronized (mSendingList) {
            T nextSending = null;
            int size = mSendingList != null ? mSendingList.size() : 0;
            // Returns null when the list is empty, so a null result can also mean the list holds a
            // null item at that end.
            if (size > 0) {
                nextSending = mSendingList.get(0);
            }
            return nextSending;
        }
    }

    /**
     * 获取最后一个项目
     */
    public final T nextLast() {
        synchronized (mSendingList) {
            T nextSending = null;
            int size = mSendingList != null ? mSendingList.size() : 0;
            if (size > 0) {
                nextSending = mSendingList.get(size - 1);
            }
            return nextSending;
        }
    }

    /**
     * 将项目添加到同步列表中
     */
    public final boolean add(T item) {
        synchronized (mSendingList) {
            // contains and add run under one lock, so two threads cannot both insert the same
            // equal item; a duplicate gives false.
            if (!mSendingList.contains(item)) {
                mSendingList.add(item);
                return true;
            }
            return false;
        }
    }

    /**
     * 获取给定项目的索引
     */
    public final int indexOf(T item) {
        int index = -1;
        // A null item returns -1 without searching, even if null was added.
        if (item != null) {
            synchronized (mSendingList) {
                return mSendingList.indexOf(item);
            }
        }
        return index;
    }

    /**
     * 清空列表项目
     * @return 清空前列表拥有的项目数
     */
    public final int clear() {
        synchronized (mSendingList) {
            int total = mSendingList.size();
            mSendingList.clear();
            return total;
        }
    }

    /**
     * 从同步列表中移除给定的项目
     */
    public final boolean remove(T item) {
        synchronized (mSendingList) {
		    if(mSendingList.contains(item)) {
                mSendingList.remove(item);
                return true;
            }
            return false;
        }
    }
}
