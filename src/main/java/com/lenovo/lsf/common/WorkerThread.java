/*
 * Provides one process-wide background thread with its own Looper. getInstance creates and starts
 * it on first use, and getHandler returns a Handler that posts work onto it. The handler is built
 * inside run and published under lock. getHandler therefore waits at most one second for it and
 * returns null if run has not reached that point yet.
 */
package com.lenovo.lsf.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WorkerThread extends Thread {
    private static final String TAG = "WorkerThread";
    private static WorkerThread instance = null;
    private Handler handler = null;
    private Object lock = new Object();

    private WorkerThread() {
        ;
    }

    public static synchronized WorkerThread getInstance() {
        if (null == instance) {
            instance = new WorkerThread();
            instance.start();
        }

        return instance;
    }

    public Handler getHandler() {
        // If the handler is not ready, the caller waits once, for up to 1000 ms; the notify in run
        // wakes it early.
        synchronized (lock) {
            if (null == handler) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                }
            }
        }

        Log.d(TAG, "Return handler = " + handler);
        return handler;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();

        // Looper.prepare must run before new Handler() so that the handler binds to this thread's
        // looper and not to the caller's.
        Looper.prepare();
        synchronized (lock) {
            handler = new Handler();
            lock.notify();
        }

        time = System.currentTimeMillis() - time;
        Log.d(TAG, "New handler time = " + time);

        Looper.loop();
    }
}
