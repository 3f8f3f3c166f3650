package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.dao.SysMessage;
import com.lenovo.lsf.push.dao.SysMsgStatus;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.vo.AppFeedback;
import com.lenovo.lsf.push.stat.vo.AppInstall;
import com.lenovo.lsf.push.stat.vo.NacData;
import com.lenovo.lsf.push.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Push反馈数据处理
 *
 */
public class FeedBackDataImpl {

	/**
	 * Single shared instance; every feedback read and write goes through mSaveLock on this object.
	 */
	private static FeedBackDataImpl instance = null;
	private Context mContext;
	private SysMsgStatus sysMsgStatus;
	private Object mSaveLock = new Object();

	private FeedBackDataImpl(Context context) {
		// Keeps the application context so the long-lived singleton does not hold on to the
		// caller's context.
		mContext = context.getApplicationContext();
		sysMsgStatus = SysMsgStatus.getInstance(mContext);
	}

	public static synchronized FeedBackDataImpl getInstance(Context context) {
		if (instance == null) {
			instance = new FeedBackDataImpl(context);
		}
		return instance;
	}

	/**
	 * 读取文件中存储的反馈数据，每条反馈以"\n"分隔，返回字数据列表
	 */
	private ArrayList<String> readFeedBackData() {
		String TAG = "FeedBackDataImpl.readFeedBackData";
		ArrayList<String> list = new ArrayList<String>();
		try {
			FileInputStream fis = FileUtil.openFileInput(mContext,
					AbstractData.APP_FEEDBACK_DATA);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(fis));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines of two characters or fewer, including blank lines, are dropped.
				if (line.length() > 2) {
					list.add(line);
				}
			}
			reader.close();
			fis.close();
		} catch (FileNotFoundException e) {
			// File Not Found, then return empty ArrayList
		} catch (IOException e) {
			PushLog.e(mContext, TAG, "e=" + e);
		}
		return list;
	}

	/**
	 * 将要反馈的数据写到一个文件中，数据之间以"\n"分隔
	 */
	private void writeFeedBackData(String data) {
		String TAG = "FeedBackDataImpl.writeFeedBackData";
		try {
			FileOutputStream fos = FileUtil.openFileOutput(mContext,
					AbstractData.APP_FEEDBACK_DATA);
			try {
				fos.write(data.getBytes());
			} finally {
				fos.close();
			}
		} catch (RuntimeException e) {
			PushLog.e(mContext, TAG, "e=" + e);
		} catch (IOException e) {
			PushLog.e(mContext, TAG, "e=" + e);
		}
	}

	/**
	 * 获取所有的反馈数据，以列表形式返回
	 */
	public ArrayList<String> getFeedBackData() {
		ArrayList<String> msgList = AppDump.getMsgList(mContext,
				AppDump.APP_INFO);
		for (String fbid : msgList) {
			// An id such as "abc_step_3" becomes fbid "abc" and step 3. A marker at index 0 falls
			// through to the activation branch.
			int stepIndex = fbid.lastIndexOf("_step_");
			if (stepIndex > 0) {
				try {
					// A non-numeric step throws NumberFormatException, and that entry is skipped.
					int stepId = Integer.parseInt(fbid.substring(stepIndex + "_step_".length()));
					final String data = AppFeedback.getEventStr(
							fbid.substring(0, stepIndex), stepId, "Activate", AbstractData.SUCCESS);
					// saveFeedBackData takes mSaveLock again. This works because Java monitors are
					// reentrant, and the event methods below rely on it.
					saveFeedBackData(data);
				} catch (RuntimeException e) {
					// malformed step id, ignore
				}
			}else {
				// The "_ATI" suffix makes getFbidArray report this as an "activate" event.
				clickMessages(fbid + AbstractData.ATI, AbstractData.SUCCESS);
			}
		}

		return readFeedBackData();
	}

	/**
	 * 清除指定的反馈数据
	 */
	public void clearFeedBackData(ArrayList<String> toDeleteList) {
		synchronized (mSaveLock) {
			ArrayList<String> currentList = readFeedBackData();
			StringBuilder sb = new StringBuilder(1024);
			for (String current : currentList) {
				if (!toDeleteList.contains(current)) {
					sb.append(current).append("\n");
				}
			}
			// Entries are matched by exact string. trim drops the final newline, and removing
			// everything writes an empty file.
			writeFeedBackData(sb.toString().trim());
		}
	}

	/**
	 * 保存最新的反馈数据
	 *
	 * @param data
	 *            反馈数据
	 */
	public void saveFeedBackData(String data) {
		synchronized (mSaveLock) {
			ArrayList<String> list = readFeedBackData();
			// A duplicate entry causes no write and no report.
			if (!list.contains(data)) {
				list.add(data);
				final StringBuilder sb = new StringBuilder(1024);
				final int size = list.size();
				// Only the newest 30 entries are kept. With 31, begin is 1 and the oldest is
				// dropped.
				final int begin = size > 30 ? size - 30 : 0;
				for (int i = begin; i < size; i++) {
					sb.append(list.get(i)).append("\n");
				}
				writeFeedBackData(sb.toString().trim());
				// Each new entry triggers a report while the lock is still held.
				PushDataReportImpl.getInstance(mContext).doDataReport(false);
			}
		}
	}

	/**
	 * Checks order matters: "_INS_e" must come before "_e", which it also ends with. For example,
	 * "12_INS_e" gives {"12", "displayInstall"}. An empty input comes back unchanged with
	 * defaultEvent.
	 */
	private String[] getFbidArray(String fbidWithSuffix, String defaultEvent) {
		String[] array = {fbidWithSuffix, defaultEvent};
		if (TextUtils.isEmpty(fbidWithSuffix)) return array;
		if (fbidWithSuffix.endsWith(AbstractData.ATI)) {
			array[0] = AbstractData.removeSuffix(fbidWithSuffix, AbstractData.ATI);
			array[1] = "activate";
		} else if (fbidWithSuffix.endsWith(AbstractData.INS_E)) {
			array[0] = AbstractData.removeSuffix(fbidWithSuffix, AbstractData.INS_E);
			array[1] = "displayInstall";
		} else if (fbidWithSuffix.endsWith(AbstractData.FBID_C)) {
			array[0] = AbstractData.removeSuffix(fbidWithSuffix, AbstractData.FBID_C);
			array[1] = "click2nd";
		} else if (fbidWithSuffix.endsWith(AbstractData.FBID_D)) {
			array[0] = AbstractData.removeSuffix(fbidWithSuffix, AbstractData.FBID_D);
			array[1] = "display2nd";
		} else if (fbidWithSuffix.endsWith(AbstractData.FBID_E)) {
			array[0] = AbstractData.removeSuffix(fbidWithSuffix, AbstractData.FBID_E);
			array[1] = "exist";
		}
		return array;
	}
	
	public void displayError(SysMessage msg, String responseCode) {
		synchronized (mSaveLock) {
			if (msg != null) {
				String data = AppFeedback.getEventStr(mContext, "display", msg, responseCode);
				saveFeedBackData(data);
			}	
		}
	}
	
	public String displayMessages(String fbidWithSuffix, String responseCode) {
		synchronized (mSaveLock) {
			String[] array = getFbidArray(fbidWithSuffix, "display");
			String fbid = array[0];String event = array[1];
			// Nothing is recorded if the message is neither running nor removed.
			SysMessage msg = sysMsgStatus.getRunningOrRemovedMsg(fbid);
			if (msg != null) {
				String data = AppFeedback.getEventStr(mContext, event, msg, responseCode);
				saveFeedBackData(data);
			} 
			// Returns null whether or not an event was saved.
			return null;
		}
	}

	public String clickMessages(String fbidWithSuffix, String responseCode) {
		synchronized (mSaveLock) {
			String[] array = getFbidArray(fbidWithSuffix, "click");
			String fbid = array[0];String event = array[1];
			SysMessage msg = sysMsgStatus.getRunningOrRemovedMsg(fbid);
			if (msg != null) {
				String data = AppFeedback.getEventStr(mContext, event, msg, responseCode);
				saveFeedBackData(data);
			} 
			return null;
		}
	}
	
	public boolean appInstall(AppInstall app) {
		synchronized (mSaveLock) {
			SysMessage msg = sysMsgStatus.getRunningOrRemovedMsg(app.messageFBID);
			if (msg != null) {
				String data = AppFeedback.getEventStr(mContext, "install", msg, app);
				saveFeedBackData(data);
			}
			// Returns false whether or not an event was saved.
			return false;
		}
	}
	
	public boolean engineUpgrade(AppInstall app) {
		synchronized (mSaveLock) {
			SysMessage msg = sysMsgStatus.getRunningOrRemovedMsg(app.messageFBID);
			if (msg != null) {
				String data = AppFeedback.getEventStr(mContext, "engineUpgrade", msg, app);
				saveFeedBackData(data);
			}
			return false;
		}
	}

	public boolean appDownload(AppInstall app) {
		synchronized (mSaveLock) {
			SysMessage msg = sysMsgStatus.getRunningOrRemovedMsg(app.messageFBID);
			if (msg != null) {
				String data = AppFeedback.getEventStr(mContext, "download", msg, app);
				saveFeedBackData(data);
			}
			return false;
		}
	}

	public boolean addNacData(NacData nacData) {
		synchronized (mSaveLock) {
				SysMessage msg = sysMsgStatus.getRunningOrRemovedMsg(nacData.messageFBID);
				if (msg != null) {
					String data = AppFeedback.getEventStr(mContext, "nacData", msg, nacData.result);
					saveFeedBackData(data);
				}
			return false;
		}
	}
}
