package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;

import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.vo.AppFeedback;
import com.lenovo.lsf.push.stat.vo.DynamicData;
import com.lenovo.lsf.push.util.PushUtil;

import java.util.ArrayList;

/**
 * The statistics report to the data server; dataRunning is true while one is sent.
 */
public class PushDataReportImpl {
    private static final String TAG = "PushDataReportImpl";
    private static final String REPORT_URL = "lenovo.push.report.url";
    private static final String REPORT_TIME = "lsf_data_report_time";
    private static final long REPORT_INTERVAL = 24 * 60 * 60 * 1000L;
    private static PushDataReportImpl instance = null;
    public boolean dataRunning = false;
    private Context context;

    private PushDataReportImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushDataReportImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PushDataReportImpl(context);
        }
        return instance;
    }

    /**
     * Whether statistics wait to be reported: the last report was tried a day or more ago.
     */
    public boolean needReport() {
        return System.currentTimeMillis() - SettingsUtil.getLong(context, REPORT_TIME, 0) >= REPORT_INTERVAL;
    }

    /**
     * Sends the device data, the dynamic data and the stored feedback (PullBuildXMLService) in
     * the background when forced or due and the network may be used; the feedback sent is
     * cleared. The installed apps are reported with it.
     */
    public synchronized void doDataReport(boolean force) {
        if (dataRunning || !(force || needReport()) || PushUtil.isDataLimit(context)) {
            return;
        }
        dataRunning = true;
        SettingsUtil.putLong(context, REPORT_TIME, System.currentTimeMillis());
        new Thread() {
            public void run() {
                try {
                    report();
                    InstallAppListReportImpl.getInstance(context).doInstallAppReport();
                } catch (RuntimeException e) {
                    PushLog.e(context, TAG, "doDataReport : " + e);
                } finally {
                    dataRunning = false;
                }
            }
        }.start();
    }

    private void report() {
        FeedBackDataImpl feedback = FeedBackDataImpl.getInstance(context);
        ArrayList<String> lines = feedback.getFeedBackData();
        IDynamicData dynamic = DynamicDataImpl.getInstance();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        DynamicData dynamicData = new DynamicData(dynamic.getCellInfo(context), dynamic.getDataAccessInfo(context),
                new DynamicData.StateChange(battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
        String secret = PullBuildXMLService.buildAllXmlSecret(context,
                DeviceDataImpl.getInstance().getDevice(context), dynamicData, AppFeedback.toFeedBackData(lines));
        if (secret == null) {
            PushLog.i(context, TAG, "report : nothing to send");
            return;
        }
        String response = HttpUtil.httpPost(context, getReportUrl(context) + "pushservice/2.0/dataReport", secret, null);
        PushLog.i(context, TAG, "report : response=" + response);
        if ("dataReport:OK".equals(response)) {
            feedback.clearFeedBackData(lines);
        }
    }

    /**
     * The report server's address (ending in "/"): the application meta-data
     * "lenovo.push.report.url".
     */
    static String getReportUrl(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(REPORT_URL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
