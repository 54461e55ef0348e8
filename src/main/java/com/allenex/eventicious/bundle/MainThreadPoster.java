/*
 * Runs or queues Runnables on the main thread through one Handler bound to the main Looper, and
 * postOrRun runs a task inline only when asked to, already on that Looper, with no delay.
 */
package com.allenex.eventicious.bundle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows to run code on the main thread
 */
public final class MainThreadPoster {
    private static final Map<String, HandlerThread> handlerThreads = new HashMap<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean post(final Runnable r) {
        return postOrRun(false, r, 0);
    }

    public static boolean postOrRun(final boolean orRunIfOnThread, final Runnable r, final long delayMillis) {
        final Handler threadHandler = mainHandler;

        // All three conditions must hold to run inline, so a delay such as 500 always goes through
        // postDelayed, even on the main thread.
        if (orRunIfOnThread && Looper.myLooper() == threadHandler.getLooper() && delayMillis == 0) {
            r.run();

            return true;
        } else {
            return threadHandler.postDelayed(r, delayMillis);
        }
    }
}
