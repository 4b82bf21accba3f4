/*
 * Checks that runAsyncIfMain runs a task in place off the main thread and on a pool thread from
 * it.
 */
package com.vivo.mobilead.util.thread;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gallefen.sdk.AppTest;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThreadUtilsTest extends AppTest {

    @Test
    public void offTheMainThreadTheTaskRunsInPlace() throws InterruptedException {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread caller = new Thread(() -> ThreadUtils.runAsyncIfMain(() -> ranOn.set(Thread.currentThread())));
        caller.start();
        // join makes the task's write finished and visible before the check.
        caller.join();
        assertSame(caller, ranOn.get());
    }

    @Test
    public void fromTheMainThreadTheTaskRunsOnAnAdCommonThread() throws Exception {
        CompletableFuture<String> threadName = new CompletableFuture<>();
        // Under Robolectric the test thread is the main thread, so the task must leave it.
        ThreadUtils.runAsyncIfMain(() -> threadName.complete(Thread.currentThread().getName()));
        assertTrue(threadName.get(5, TimeUnit.SECONDS).startsWith("ad_common-"));
    }
}
