/*
 * Gives executor threads readable names, told apart in logs and dumps.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread after the prefix with a running number, e.g. ad_common-1.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicInteger number = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet starts from 0, so the first thread is number 1, and no two calls share a
        // number.
        return new Thread(runnable, prefix + "-" + number.incrementAndGet());
    }
}
