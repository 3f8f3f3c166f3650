package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lenovo.lsf.common.HttpUtil;
import com.lenovo.lsf.push.dao.PushDAONetAware;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.net.PushAlarmProxy;
import com.lenovo.lsf.push.util.PushUtil;

import java.util.List;

/**
 * 安装应用列表处理类
 *
 */
public class InstallAppListReportImpl extends PushDAONetAware {
	
	private static InstallAppListReportImpl instance = null;

	private InstallAppListReportImpl(Context context) {
		super(context);
	}

	public static synchronized InstallAppListReportImpl getInstance(Context context) {
		if (instance == null) {
			instance = new InstallAppListReportImpl(context);
		}
		return instance;
	}

	/**
	 * 应用安装列表上报处理，在新线程中执行，上报失败时设置重试闹钟。
	 */
	public void doInstallAppReport(){
		
		// When the data limit applies, nothing is sent and no retry alarm is set.
		if (PushUtil.isDataLimit(context)) {
			PushLog.i(context,"InstallAppListReportImpl.doInstallAppReport", "doInstallAppReport Data limit, return."); 
			return;
		}
		
		// The package query and the HTTP post block, so they run off the caller's thread.
		new Thread() {
			public void run() {
				// 获取手机安装的应用列表
				List<PackageInfo> packages = context
						.getPackageManager().getInstalledPackages(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					// Only report the non-system apps
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
						continue;
					}				
					String packagename = packageInfo.packageName;
					PushLog.i(context,"InstallAppListReportImpl.doInstallAppReport", 
							"packageName: " + packagename);

					// The body looks like "[a,b]", with unquoted names. With no non-system apps it
					// is "[]".
					if (sb.length() == 0) {
						sb.append("[").append(packagename);
					} else {
						sb.append(",").append(packagename);
					}
				}
				if (sb.length() == 0) {
					sb.append("[");
				}
				sb.append("]");
				final String uri = PushDataReportImpl.getReportUrl(context) + "pushservice/2.0/appListInfo";
				PushLog.i(context, "InstallAppListReportImpl.doInstallAppReport", 
						"appInstallList=" + sb.toString()); 
				boolean reportResult = appReport(context, uri, sb.toString());
				if (!reportResult) {
					// A failed report, including one with no st or an exception, schedules a retry
					// through the alarm.
					PushAlarmProxy.updateInstallListAlarm(context, 3);
				}
			}			
		}.start();
	}

	private boolean appReport(Context context, String uri, String body) {
		final String TAG = "InstallAppListReportImpl.doInstallAppReport";
		boolean reportSuccess = false;
		try {
			String st = getSt();
			// Without an st no request is made, and the report counts as failed.
			if (st != null) {
				StringBuilder uriSb = new StringBuilder(uri);
				uriSb.append("?lpsst=").append(st);

				String response = HttpUtil.httpPost(context,
						uriSb.toString(), body, null);
				PushLog.i(context, TAG, "response=" + response +
						", uri=" + uri + " , body:" + body);
				// Only this exact response counts as success.
				if ("appListInfo:OK".equals(response)) {
					reportSuccess = true;
				}
			}
		} catch (Exception e) {
			PushLog.e(context, TAG, "e=" + e);
		}
		return reportSuccess;
	}
	
}
