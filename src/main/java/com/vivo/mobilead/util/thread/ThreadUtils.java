/*
 * Runs tasks on one shared four-thread pool that the nested holder class creates on first use.
 * runAsyncIfMain moves a task to that pool only when the caller is on the main looper, and
 * otherwise runs it inline on the calling thread.
 */
package com.vivo.mobilead.util.thread;

import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *  线程工具类
 */
public class ThreadUtils {

    /**
     * 将任务放在工作线程执行
     */
    public static void execute(Runnable command) {
        ExecutorHolder.pool.execute(command);
    }

    /**
     * 判断当前是否在主线程，如果是，就放在子线程执行，不是就在当前线程执行
     */
    public static void runAsyncIfMain(Runnable command) {
        // Looper.myLooper() returns null on a thread with no looper, so such a thread is treated
        // as non-main and runs the command inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ExecutorHolder.pool.execute(command);
        } else {
            command.run();
        }
    }

    //在用到的时候执行初始化
    private static class ExecutorHolder {

        /**
         * With an unbounded queue the pool never grows past its four core threads, because extra
         * tasks wait in the queue. Core threads are not timed out unless allowCoreThreadTimeOut is
         * set, so with core equal to max the keep-alive never retires a thread.
         */
        private static final ThreadPoolExecutor pool =
                new ThreadPoolExecutor(
                        // 核心线程与最大线程均为4个
                        4, 4,
                        // 空闲线程存活时间15秒
                        15L, TimeUnit.SECONDS,
                        // 无界队列
                        new LinkedBlockingDeque<>(), new NamedThreadFactory("ad_common"));
    }
}
