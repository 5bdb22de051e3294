package com.anythink.core.common.s.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad core SDK's task runner (an ad service, not rebuilt): tasks run in order on
 * one worker thread.
 */
public class b {

    private static final b instance = new b();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ad-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static b a() {
        return instance;
    }

    public void a(Runnable task, int type, boolean background) {
        worker.execute(task);
    }
}
