package com.lenovo.lsf.push.download;

import android.text.TextUtils;

/**
 * The download request.
 */
public class DownloadRequest {

	/**
	 * The fbid of the push message.
	 */
	public String fbid = null;
	/**
	 * The title of the push message.
	 */
	public String title = null;

	/**
	 * The download mode, including {@link DownloadConstants#NET_ALL},
	 * {@link DownloadConstants#NET_WIFI}, {@link DownloadConstants#NET_MOBILE}.
	 */
	public int netMode = DownloadConstants.NET_ALL;

	/**
	 * (Optional) The pre-download flag.
	 */
	public boolean predownload = false;

	/**
	 * The http url for the download.
	 */
	public String url = null;

	/**
	 * (Optional) The full path of the local file name that the downloader save.
	 */
	public String filePath = null;

	/**
	 * (Optional) The error string of the request object; several errors are joined by commas.
	 */
	public String error = null;

	/**
	 * (Optional) The status string of the downloaded item, includes :<br>
	 * {@link DownloadConstants#STATUS_RUNNING}<br>
	 * {@link DownloadConstants#STATUS_PAUSED}<br>
	 * {@link DownloadConstants#STATUS_SUCCESSFUL}<br>
	 * {@link DownloadConstants#STATUS_FAILED}<br>
	 */
	public String status = DownloadConstants.STATUS_RUNNING;

	/**
	 * (Optional) The visible flag of the notification bar item. The default value is false.
	 */
	public boolean visible = false;

	/**
	 * (Optional) The ok flag to force the download flag. The default value is false.
	 */
	public boolean confirmed = false;

	/**
	 * (Optional) The flag for whether the downloader should show a progress
	 * bar during the downloading. The default value is false.
	 */
	public boolean showProgress = false;

	/**
	 * (Optional) The flag for whether the downloader should force show the downloading
	 * progress bar. The default value is false.
	 */
	public boolean forceShow = false;

	/**
	 * (Optional) The flag for whether the downloader can cancel the downloading by the user.
	 * The default value is false.
	 */
	public boolean barCancelable = false;

	/**
	 * (Optional) The class name of the IDownloadAdapter which is notified of the download result.
	 */
	public String adapterName = null;

	/**
	 * (Optional) A fake package name.
	 */
	public String fakePkg = null;

	/**
	 * (Optional) The check type and check code for the downloaded file.
	 */
	public String checkType = null;
	public String checkCode = null;

	//---------------------------not use extern, either is private---------------------------
	String downloader = null; // See DOWNLOADER_HTTP or DOWNLOADER_ANDROID
	/**
	 * Set and read only inside this package. AndroidDownloader compares failCount with
	 * DownloadConstants.DOWNLOAD_TIMES.
	 */
	String lastReportDate = null;
	int failCount = 0;
	int temporaryErrorCount = 0;

	int notificationID = -1;

	/**
	 * Check whether the request is legal.
	 *
	 * @return true, if the request is legal; otherwise return false.
	 */
	public boolean requestLegality() {
		// Needs a non-empty fbid and title, and a url starting with "http", which also admits
		// "https". filePath is not checked.
		return !TextUtils.isEmpty(fbid) && !TextUtils.isEmpty(url) && url.startsWith("http")
				&& !TextUtils.isEmpty(title);
	}

	/**
	 * @return The string of all the information of the request object.
	 */
	public String getAllInString() {
		String all = "fbid:" + fbid + ", url:" + url + ", title:" + title + ", filePath:" + filePath;
		return all;
	}

	/**
	 * Get the download option.
	 *
	 * @return The download option.
	 */
	public String getOption() {
		// Empty when neither flag applies. NET_MOBILE and NET_ALL add nothing, and only NET_WIFI
		// adds the Wi-Fi tag.
		String option = "";
		if (predownload) {
			option += DownloadConstants.PRE_DOWNLOAD;
		}
		if (netMode == DownloadConstants.NET_WIFI) {
			option += DownloadConstants.WIFI_ONLY;
		}
		return option;
	}

	/**
	 * Joins errors with commas. addError("A") followed by addError("B") gives "A,B", and an empty
	 * err after "A" gives "A,".
	 */
	public void addError(String err) {
		if (TextUtils.isEmpty(error)) {
			error = err;
		} else {
			error += "," + err;
		}
	}
}
