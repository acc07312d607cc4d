/*
 * Holds one shared pair of executors for the app: a five-thread pool for background work and a
 * two-thread scheduler for delayed tasks. Callers reach both through getInstance, then run,
 * schedule or submit work to get Futures.
 */
package com.wallet.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description:线程池管理类
 */
public class ThreadPoolManager {

    //创建线程池，用于常用耗时操作
    private ExecutorService cachedThreadPool = Executors.newFixedThreadPool(5);

    //创建线程池，用于定时操作
    private ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(2);

    /**
     * Holder class: the JVM creates mInstance only on the first getInstance call, lazily and
     * thread-safely without locking.
     */
    private static class ThreadPoolHandler {
        private static ThreadPoolManager mInstance = new ThreadPoolManager();
    }

    private ThreadPoolManager() {
        // Fixed pools are ThreadPoolExecutors, so this applies: idle threads, core ones included,
        // end after 10 s and are restarted when new work arrives.
        if (cachedThreadPool instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) cachedThreadPool).setKeepAliveTime(10000L, TimeUnit.MILLISECONDS);
            ((ThreadPoolExecutor) cachedThreadPool).allowCoreThreadTimeOut(true);
        }
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHandler.mInstance;
    }

    public void execInCachedPool(Runnable command) {
        cachedThreadPool.execute(command);
    }

    public void execInScheduledPool(Runnable command, long delayMs) {
        // The delay is in milliseconds, so 1500 runs the command 1.5 s later; the returned
        // ScheduledFuture is dropped.
        scheduledThreadPool.schedule(command, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 首先要获得全局通用的Executor对象之后
     * 常用方法 execute，submit，invokeAll
     */
    public ExecutorService obtainCachedPool() {
        // Returns the live pool itself, so shutting it down stops work for every caller.
        return cachedThreadPool;
    }

    public Future<?> submitToCachedPool(Runnable command) {
        // get() yields null on success, and an exception thrown by the command comes out of get()
        // instead.
        return cachedThreadPool.submit(command);
    }

    public <R> Future<R> submitToCachedPool(Runnable command, R result) {
        return cachedThreadPool.submit(command, result);
    }

    public <R> Future<R> submitToCachedPool(Callable<R> task) {
        return cachedThreadPool.submit(task);
    }
}
