package com.lenovo.lsf.push.stat;

import android.content.Context;

/**
 * The statistics report to the data server; dataRunning is true while one is sent.
 */
public class PushDataReportImpl {
    private static PushDataReportImpl instance = null;
    public boolean dataRunning = false;

    private PushDataReportImpl() {
    }

    public static synchronized PushDataReportImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PushDataReportImpl();
        }
        return instance;
    }

    /**
     * Whether statistics wait to be reported.
     */
    public boolean needReport() {
        return false;
    }
}
