/*
 * One cached thread pool, created when the class loads and shared by every caller of
 * getsExecutorService.
 */
package com.zalvotia.kidbook.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static ExecutorService sExecutorService = Executors.newCachedThreadPool();

    public static ExecutorService getsExecutorService() {
        return sExecutorService;
    }
}
