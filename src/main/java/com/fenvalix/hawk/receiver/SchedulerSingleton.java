/*
 * Lazily creates one shared single-thread ScheduledExecutorService. The volatile field and the
 * lock-then-recheck steps ensure concurrent first callers build one executor and all see it.
 */
package com.fenvalix.hawk.receiver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SchedulerSingleton {
    private static volatile ScheduledExecutorService scheduler;

    private SchedulerSingleton() {
    }

    public static ScheduledExecutorService getInstance() {
        if (scheduler == null) {
            synchronized (SchedulerSingleton.class) {
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(1);
                }
            }
        }
        return scheduler;
    }
}
