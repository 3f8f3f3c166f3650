package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.stat.vo.AppInstall;

/**
 * 定义一些 抽取pushservice client 各个对象生成方法中相同的代码。
 *
 */
public class AbstractData {
	public static final String FBID_C = "_c";
	public static final String FBID_D = "_d";
	public static final String FBID_E = "_e";
	public static final String ATI = "_ATI";
	public static final String INS_E = "_INS_e";

	public static final String APP_VERSION = "app_version.txt";
	public static final String APP_FEEDBACK_DATA = "app_feedbackdata.txt";

	public static final String LSF_SYSMSG_FEEDBACK = "lsf_sysmsg_feedback";
	public static final String APPINSTALL_DATA = "appinstall_data";
	public static final String FEEDBACK_DATA = "feedbackdata";

	private AbstractData() {
	}
	
	/**
	 * Cuts suffix.length() characters off the end without checking that fbid really ends with
	 * suffix, e.g. "abc_c" with "_c" gives 5 - 2 = 3, so "abc". fbid must be at least as long as
	 * suffix, or substring throws.
	 */
	public static String removeSuffix(String fbid, String suffix) {
		int index = fbid.length() - suffix.length();
		return fbid.substring(0, index);
	}

	public static final String SUCCESS = "Success";
	public static final String ERROR_NAC_INVALID = "ERROR_NAC_INVALID";
	public static final String ERROR_SHOW_MSG_EXCEPTION = "ERROR_SHOW_MSG_EXCEPTION";
	public static final String ERROR_SHOW_MSG_DIRECT = "ERROR_SHOW_MSG_DIRECT";
	public static final String ERROR_PARSE_MSG_EXCEPTION = "ERROR_PARSE_MSG_EXCEPTION";
	public static final String ERROR_EXCEED_TIME = "ERROR_EXPIRED_TIME";
	public static final String ERROR_EXCEED_COUNT = "ERROR_EXPIRED_COUNT";
	public static final String ERROR_CANCELED_PROGRESS_BAR = "ERROR_CANCELED_PROGRESS_BAR";
	public static final String ERROR_CANCELED = "ERROR_CANCELED";
	public static final String ERROR_ADD_NEW_EXCEPTION = "ERROR_ADD_NEW_EXCEPTION";
	public static final String ERROR_BIG_NOTIF_URI_SYNTAX_EXCEPTION = "ERROR_BIG_NOTIF_URI_SYNTAX_EXCEPTION";
	public static final String ERROR_BIG_NOTIF_RES_DOWNLOAD_FAILED = "ERROR_BIG_NOTIF_RES_DOWNLOAD_FAILED";
	public static final String ERROR_TRIGGER_EXCEPTION = "ERROR_TRIGGER_EXCEPTION";
	public static final String ERROR_NOT_MATCH_LASTVERSION = "ERROR_NOT_MATCH_LASTVERSION";
	public static final String ERROR_SDK_VERSION = "ERROR_SDK_VERSION";
	public static final String ERROR_INVALID_TIME = "ERROR_INVALID_TIME";

	/**
	 * Synchronized on the class, so concurrent callers hand their records to FeedBackDataImpl one
	 * at a time.
	 */
	public synchronized static void addAppDownload(Context context,
			String packageName, String verCode, String messageFBID,
			String result) {
		PushLog.i(context, "AbstractData.addAppDownload", "packageName:"
				+ packageName + "|verCode:" + verCode);
		// The call is always logged, but nothing is recorded when the message id is null or empty.
		if (TextUtils.isEmpty(messageFBID)) {
			return;
		}

		AppInstall app = new AppInstall();
		app.setPackageName(packageName);
		app.setMessageFBID(messageFBID);
		app.setResult(result);
		FeedBackDataImpl.getInstance(context).appDownload(app);

	}
}
