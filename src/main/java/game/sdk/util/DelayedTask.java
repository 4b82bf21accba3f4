/*
 * Schedules work on the main looper from any thread.
 */
package game.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once, on the main thread, after a delay.
 */
public class DelayedTask {

    private final long delayMs;
    private final Runnable task;

    public DelayedTask(long delayMs, Runnable task) {
        this.delayMs = delayMs;
        this.task = task;
    }

    public void start() {
        // Each call posts again, so two calls run the task twice; nothing here cancels it.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
