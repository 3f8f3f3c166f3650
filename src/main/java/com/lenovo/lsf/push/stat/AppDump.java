package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.os.Environment;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.vo.AppInstall;
import com.lenovo.lsf.push.util.AppUtil;
import com.lenovo.lsf.push.util.FileUtil;
import com.lenovo.lsf.push.util.NacMagic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a per-file list of app records in one-JSON-object-per-line form. It uses shell commands on
 * the app's data directory to tell whether an app was launched after its record was added.
 */
public class AppDump {

	public static final String APP_AD = "lsf_app_ad.txt";
	public static final String APP_INFO = "lsf_app_info.txt";
	/**
	 * Times are kept to the minute, so every time comparison here treats the same minute as equal.
	 */
	private static final String TIME = "yyyy-MM-dd HH:mm";
	/**
	 * 只保留最近设置的30条app记录
	 */
	private static final int APP_LIST_SIZE = 30;

	private static class AppEntry {
		private String msgId;
		private String pkgName;
		private String addTime;
		private String useTime;
		private String endTime;

		/**
		 * Null fields are left out of the line. A comma is added only once something follows the
		 * opening brace.
		 */
		private void append(StringBuilder sb, String k, Object v) {
			if (v == null)
				return;

			if (sb.length() > 1)
				sb.append(",");

			sb.append("\"").append(k);
			if (v instanceof String)
				sb.append("\":\"").append(v).append("\"");
			else
				sb.append("\":").append(v);
		}

		/**
		 * Each record must stay on a single line because getAppList parses the file line by line.
		 */
		private String getLine() {
			StringBuilder sb = new StringBuilder(200);
			sb.append("{");
			append(sb, "msgId", msgId);
			append(sb, "pkgName", pkgName);
			append(sb, "addTime", addTime);
			append(sb, "useTime", useTime);
			append(sb, "endTime", endTime);
			sb.append("}\n");
			return sb.toString();
		}
	}

	private AppDump() {
	}

	/**
	 * Does nothing when either id is null or a record for this msgId already exists. The shell
	 * command below runs only for new records.
	 */
	public static void addAppEntry(Context c, AppInstall appInstall,
			String appFile) {
		String msgId = appInstall.getMessageFBID();
		String pkgName = appInstall.getPackageName();
		if(msgId == null || pkgName == null){
			return;
		}
		ArrayList<AppEntry> appList = getAppList(c, appFile);

		AppEntry app = getAppEntry(appList, msgId);
		if (app == null) {
			SimpleDateFormat sdf = new SimpleDateFormat(TIME, Locale.getDefault());
			String now = sdf.format(new Date());

			// 将同一包名下尚未结束的记录标记为结束
			for (AppEntry pre : appList) {
				// Fields loaded by getAppList are never null (missing keys become ""), so these
				// length checks cannot fail on loaded records.
				if (pre.pkgName.equals(pkgName)) {
					if (pre.endTime.length() <= 0) {
						pre.endTime = now;
					}
				}
			}

			app = new AppEntry();
			app.msgId = msgId;
			app.pkgName = pkgName;
			app.addTime = now;
			appList.add(app);

			// The record is saved with its addTime before the cache is removed. isStart later
			// counts a cache entry dated at or after addTime as a launch.
			saveAppUsageFile(c, appList, appFile);

			String tag = "AppDump.addAppEntry";
			PushLog.d(c, tag, "pkg=" + app.pkgName);

			// 包名会拼进shell命令，只接受合法的包名字符
			if (pkgName.matches("[A-Za-z0-9_.]+")) {
				String cmd = "am force-stop " + pkgName + ";rm -rf "
						+ Environment.getDataDirectory() + "/data/" + pkgName
						+ "/cache";
				NacMagic.execCmd(c, cmd, 10);
			}
		}

	}

	private static AppEntry getAppEntry(ArrayList<AppEntry> appEntryList,
			String msgId) {
		AppEntry app = null;
		for (AppEntry old : appEntryList) {
			if (msgId.equals(old.msgId)) {
				app = old;
				break;
			}
		}
		return app;
	}

	private static void saveAppUsageFile(Context context,
			ArrayList<AppEntry> appEntryList, String appFile) {
		try {
			// 只保留最新的 APP_LIST_SIZE 条记录
			int count = appEntryList.size();
			// New records are appended at the end, so removing from index 0 drops the oldest. For
			// example, 33 records lose the first 3 and keep 30.
			if (count > APP_LIST_SIZE) {
				int removeCount = count - APP_LIST_SIZE;
				for (int i = 0; i < removeCount; i++) {
					appEntryList.remove(0);
				}
			}
			FileOutputStream fosNew = FileUtil.openFileOutput(context, appFile);
			try {
				for (AppEntry app : appEntryList) {
					fosNew.write(app.getLine().getBytes());
				}
			} finally {
				// An IOException anywhere above is swallowed and the list is not stored.
				fosNew.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * A missing or unreadable file gives an empty list, and lines that are not valid JSON are
	 * skipped.
	 */
	private static ArrayList<AppEntry> getAppList(Context context, String appFile) {
		ArrayList<AppEntry> appList = new ArrayList<AppEntry>();
		try {

			FileInputStream fis = FileUtil.openFileInput(context, appFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));

			String line;
			while ((line = br.readLine()) != null) {
				try {
					JSONObject jo = new JSONObject(line);
					AppEntry app = new AppEntry();
					app.msgId = jo.optString("msgId", "");
					app.pkgName = jo.optString("pkgName", "");
					app.addTime = jo.optString("addTime", "");
					app.useTime = jo.optString("useTime", "");
					app.endTime = jo.optString("endTime", "");

					appList.add(app);
				} catch (JSONException e) {
				}
			}
			br.close();
		} catch (IOException e) {
		}
		return appList;
	}
	
	/**
	 * Walks newest first and checks only records with neither useTime nor endTime. A detected
	 * launch sets both, so each msgId is returned at most once.
	 */
	public static ArrayList<String> getMsgList(Context c, String appFile) {
		String tag = "AppDump.checkApp";
		
		ArrayList<String>msgList = new ArrayList<String>();
		ArrayList<AppEntry> appList = getAppList(c, appFile);
		int count = appList.size();
		if (count > 0) {
			boolean hasUsed = false;
			SimpleDateFormat sdf = new SimpleDateFormat(TIME, Locale.getDefault());
			String now = sdf.format(new Date());
			for (int i = count - 1; i >= 0; i--) {
				AppEntry app = appList.get(i);
				if(app.useTime.length() <= 0 && app.endTime.length() <= 0){
					boolean running = isStart(c,app);
					if (running) {
						PushLog.d(c, tag, app.pkgName + ", set useTime=" + now);
						msgList.add(app.msgId);
						
						app.useTime = now;
						app.endTime = now;
						hasUsed =  true;
					}
				}
			}
			
			// The file is rewritten only when some record changed.
			if( hasUsed){
				saveAppUsageFile(c, appList, appFile);
			}
		}
		
		return msgList;
	}

	/**
	 * 检查app是否启动过
	 * @param c
	 * @param app
	 * @return
	 */
	private static boolean isStart(Context c, AppEntry app) {
		String tag = "AppDump.isStart";

		boolean start = false;
		// Only installed packages (version code above 0) are checked. Anything else returns false.
		int version = AppUtil.getVersionCode(c, app.pkgName);
		// 包名会拼进shell命令，只接受合法的包名字符
		if (version > 0 && app.pkgName.matches("[A-Za-z0-9_.]+")) {
			File tmp = new File(FileUtil.getFilePath(c, "/tmp96.txt"));
			// Deleted first so output from an earlier run is never read as this run's listing.
			tmp.delete();

			String cmd = "ls -l " + Environment.getDataDirectory() + "/data/"
					+ app.pkgName + " > " + tmp;
			NacMagic.execCmd(c, cmd, 3);
			if (tmp.exists()) {
				BufferedReader br = null;
				try {
					FileInputStream fis = new FileInputStream(tmp);
					br = new BufferedReader(
							new InputStreamReader(fis));
					String line;
					while ((line = br.readLine()) != null) {
						int cacheIndex = line.indexOf(" cache");
						// Takes the 20 characters before " cache" on the first listing line that
						// matches past position 50 as the cache time. Only that line is used.
						if (cacheIndex > 50) {
							String time = line.substring(cacheIndex - 20, cacheIndex).trim();

							PushLog.d(c, tag, "app.addTime=" + app.addTime
									+ ", cache time=" + time);

							SimpleDateFormat sdf = new SimpleDateFormat(TIME,
									Locale.getDefault());
							Date cacheDate = sdf.parse(time);
							Date addDate = sdf.parse(app.addTime);

							// A parse failure of either time is caught below and leaves the result
							// false.
							if (cacheDate.compareTo(addDate) >= 0) {
								start = true;
							}
							break;
						}
					}

				} catch (IOException e) {
					PushLog.d(c, tag, "e=" + e);
				} catch (ParseException e) {
					PushLog.d(c, tag, "e=" + e);
				} finally{
					tmp.delete();
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return start;
	}
}
