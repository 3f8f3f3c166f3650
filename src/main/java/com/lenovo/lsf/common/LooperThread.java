package com.lenovo.lsf.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A single process-wide thread running a Looper; its Handler posts work onto this thread.
 */
public class LooperThread extends Thread {

	private static final String TAG = "LooperThread";
	private static LooperThread instance = null;

	private Handler handler = null;
	private Object lock = new Object();

	private LooperThread() {
	}

	public static synchronized LooperThread instance() {

		if (instance == null) {
			instance = new LooperThread();
			instance.start();
		}
		return instance;
	}

	public Handler getHandler() {
		synchronized (lock) {
			if (handler == null) {
				try {
					// Waits at most 1 s for run to create the handler, so the result can still be
					// null.
					lock.wait(1000l);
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
		Looper.prepare();

		synchronized (lock) {
			// Created after Looper.prepare, so it binds to this thread's looper.
			handler = new Handler();
			lock.notify();
		}

		time = System.currentTimeMillis() - time;

		Log.d(TAG, "New handler time = " + time);
		Looper.loop();
	}
}
