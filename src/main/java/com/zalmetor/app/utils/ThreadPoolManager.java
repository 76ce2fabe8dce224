/*
 * Keeps one shared fixed-size thread pool behind an eagerly created singleton; execute and remove
 * both ignore null. Core and maximum sizes are processors times two plus one, so 4 processors give
 * 9 threads. The unbounded queue makes extra tasks wait instead of being rejected.
 */
package com.zalmetor.app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的工具类
 */
public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = new ThreadPoolManager();

    /**
     * 空闲线程的存活时间
     */
    private long keepAliveTime = 1L;

    /**
     * 时间单元
     */
    private TimeUnit unit = TimeUnit.HOURS;

    /**
     * 线程数量  cpu个数*2 +1
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

    /**
     * 最大线程池数量 >= corePoolSize
     */
    private int maximumPoolSize = corePoolSize;

    /**
     * 线程池管理类
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveTime,
            unit,
            new LinkedBlockingQueue<Runnable>(),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy()
    );

    /**
     * 单例
     * @return
     */
    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    /**
     * Field initializers run in declaration order, so corePoolSize must stay above maximumPoolSize
     * and executor or they would read 0.
     */
    private ThreadPoolManager() {}

    /**
     * 提交任务
     * @param runnable
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    /**
     * 移除任务
     * @param runnable
     */
    public void remove(Runnable runnable) {
        if (runnable != null) {
            // Only a task still waiting in the queue is removed; one already running is
            // unaffected.
            executor.remove(runnable);
        }
    }
}
