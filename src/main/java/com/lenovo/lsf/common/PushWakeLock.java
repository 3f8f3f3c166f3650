package com.lenovo.lsf.common;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.util.HashMap;

/**
 * WakeLock for PUSH message
 *
 */
public class PushWakeLock {

    private static final String TAG = "PushWakeLock";
    private static final long ONE_SECOND = 1000L;

    /**
     * One wake lock per tag, created on the first acquire and dropped from the map on release.
     * Access it only inside the synchronized methods.
     */
    private static HashMap<String, PowerManager.WakeLock> wakeLockMap = new HashMap<String, PowerManager.WakeLock>();

    private PushWakeLock() {
    }

    /**
     * Acquire lock
     * @param context content
     * @param tag tag
     * @param maxTimeout max timeout to acquire, in seconds
     */
    public static synchronized void acquire(Context context, String tag, int maxTimeout) {
        try {
            PowerManager.WakeLock wakeLock = wakeLockMap.get(tag);

            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                // Not reference-counted, so any number of acquires with one tag needs a single
                // release, and each acquire restarts the timeout.
                wakeLock.setReferenceCounted(false);
                wakeLockMap.put(tag, wakeLock);
            }
            // maxTimeout is in seconds, e.g. 30 gives 30000 ms. After that the system lets the
            // lock go by itself.
            wakeLock.acquire(maxTimeout * ONE_SECOND);
        } catch (RuntimeException e) {
            Log.e(TAG, "wakeLock acquire failed.");
        }
    }

    /**
     * Release lock
     * @param context content
     * @param tag release by the tag
     */
    public static synchronized void release(Context context, String tag) {
        try {
            PowerManager.WakeLock wakeLock = wakeLockMap.get(tag);
            // Released only while held. After a timeout the entry stays in the map and is reused
            // by the next acquire.
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLockMap.remove(tag);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "wakeLock release failed.");
        }
    }
}
