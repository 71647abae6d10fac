/*
 * Base of every queued request: b() submits the task to its queue, and run, on the queue's thread,
 * asks a(long) for a response, logs it and passes it to the one-argument a, which does nothing
 * unless overridden.
 */
package com.fm.openinstall.b;

/**
 * A request run on the queue; a(long) gets the task's timeout.
 */
abstract class m implements Runnable {

    private final k a;
    private final long b;

    m(k queue, long timeout) {
        this.a = queue;
        this.b = timeout;
    }

    public abstract com.fm.openinstall.d.a_2 a(long delay);

    /**
     * Gets the response, on the queue's thread.
     */
    void a(com.fm.openinstall.d.a_2 response) {
    }

    final void b() {
        a.a(this);
    }

    @Override
    public final void run() {
        // The timeout given at construction is passed in as a(long)'s delay argument.
        com.fm.openinstall.d.a_2 response = a(b);
        com.fm.openinstall.e.b.a(getClass().getName() + ": " + response);
        a(response);
    }
}
