/*
 * Lazily creates one process-wide instance whose executor has a fixed number of threads equal to
 * the available processors, and builds a new executor whenever the held one has been shut down.
 * Both getters are synchronized, so concurrent first calls share one instance and one pool.
 */
package com.zalvotia.kidbook.view.widget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池：线程数与处理器核数相同
 */
public class ThreadPool {
    private static ThreadPool sInstance;
    private ExecutorService mProcessorsPools;

    private ThreadPool() {
    }

    public static synchronized ThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPool();
        }
        return sInstance;
    }

    public synchronized ExecutorService getProcessorsPools() {
        if (mProcessorsPools == null || mProcessorsPools.isShutdown()) {
            mProcessorsPools = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        return mProcessorsPools;
    }
}
