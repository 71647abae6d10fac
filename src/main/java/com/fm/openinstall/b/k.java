/*
 * Wraps a single-thread executor, so tasks run one at a time, in submission order, on a daemon
 * thread named OpenInstall.
 */
package com.fm.openinstall.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks one after another, in the order given, on a thread of its own.
 */
final class k {

    private final ExecutorService a = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "OpenInstall");
        // As a daemon, the thread does not keep the JVM running when only queued work remains.
        thread.setDaemon(true);
        return thread;
    });

    final void a(m task) {
        a.execute(task);
    }
}
