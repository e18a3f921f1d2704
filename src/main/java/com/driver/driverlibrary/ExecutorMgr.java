/*
 * Keeps one process-wide thread pool, built eagerly with the class, that runs each submitted task
 * on a daemon thread named "driver-pool".
 */
package com.driver.driverlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool for network and disk work.
 */
public class ExecutorMgr {
    private static final ExecutorMgr sInstance = new ExecutorMgr();
    /**
     * A cached pool reuses idle threads and adds new ones without an upper bound, and daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "driver-pool");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorMgr getInstance() {
        return sInstance;
    }

    public void runWithPool(Runnable runnable) {
        mPool.execute(runnable);
    }
}
