/*
 * Tracks work in progress as invoker-to-tasking pairs and refuses a tasking already held under any
 * invoker, with an optional one-time callback per tasking and a shared result listener.
 * notifyTaskResult looks up the tasking by invoker, drops the pair, then calls the per-tasking
 * callback, removed first, and after it the shared listener. None of the methods synchronize on
 * the maps.
 */
package com.pelmebex.lib.task;

import com.pelmebex.lib.data.map.MapIterator;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class TaskQuener<K, V, T> {

    private final MapIterator mIterator = new MapIterator();
    private final Map<K, V> mTasking = new HashMap<>();
    private final Map<V, OnTaskResultCallback<K, V, T>> mSelfResultCallbacks = new HashMap<>();
    private OnTaskResultCallback<K, V, T> mResultCallback;

    public void setResultListener(OnTaskResultCallback<K, V, T> resultCallback) {
        this.mResultCallback = resultCallback;
    }

    /**
     * 填充任务项目到队列，同一项目只允许填充一次
     */
    public boolean fill(K invoker, V tasking) {
        return fill(invoker, tasking, null);
    }

    public boolean fill(K invoker, V tasking, OnTaskResultCallback<K, V, T> callback) {
        // containsValue scans every entry, so the same tasking cannot be filled twice; an invoker
        // key already present is overwritten with the new tasking.
        if (invoker != null && tasking != null && mTasking != null && !mTasking.containsValue(tasking)) {
            mTasking.put(invoker, tasking);
            // Filling without a callback removes any old callback left for this tasking, so that
            // callback is never fired for the new fill.
            if (mSelfResultCallbacks != null && callback != null) {
                mSelfResultCallbacks.put(tasking, callback);
            } else if (mSelfResultCallbacks != null) {
                mSelfResultCallbacks.remove(tasking);
            }
            return true;
        }
        return false;
    }

    /**
     * 检查项目是否在操作中
     */
    public boolean isTasking(final V key) {
        if (mTasking != null && key != null) {
            return (boolean) mIterator.iterate(mTasking, new MapIterator.IterateCallback<K, V>() {
                @Override
                public Object onMapIterate(Map<K, V> map, K sameKey, V sameValue, int index, int size) {
                    // The callback returns TRUE only for the very same object (==), not an equal
                    // one, and null for other entries.
                    return sameValue != null && key == sameValue ? Boolean.TRUE : null;
                }
            });
        }
        return false;
    }

    /**
     * 完成任务，删除任务并回调结果处理程序
     */
    protected void notifyTaskResult(K invoker, boolean success, T result) {

        V tasking = null;
        if (invoker != null && mTasking != null) {
            tasking = mTasking.get(invoker);
        }

        if (tasking != null) {
            // The pair is removed before the callbacks run, so a callback may fill the same
            // tasking again without being refused.
            removeTask(invoker);
            OnTaskResultCallback<K, V, T> selfResultCallback = null;
            if (mSelfResultCallbacks != null) {
                selfResultCallback = mSelfResultCallbacks.get(tasking);
            }
            if (selfResultCallback != null) {

                // Removing the callback before calling it makes it one-time and lets it register a
                // new one.
                mSelfResultCallbacks.remove(tasking);
                selfResultCallback.onTaskResult(invoker, tasking, success, result);
            }
            if (mResultCallback != null) {
                mResultCallback.onTaskResult(invoker, tasking, success, result);
            }
        }
    }


    /**
     * 根据invoker标识取消项目
     */
    public boolean removeTask(K invoker) {
        // Removes only the pair; a stored per-tasking callback stays until that tasking is filled
        // again.
        return mTasking != null && invoker != null && mTasking.remove(invoker) != null;
    }

    public boolean remove(V tasking) {
        return mTasking != null && tasking != null && mIterator.remove(mTasking, tasking) != null;
    }

    /**
     * 通过调用程序标识获取任务项目
     */
    public V getTasking(K invoker) {
        V value = null;
        if (invoker != null && mTasking != null) {
            value = mTasking.get(invoker);
        }
        return value;
    }

    public interface OnTaskResultCallback<K, V, T> {
        void onTaskResult(K invoker, V tasking, boolean result, T body);
    }
}
