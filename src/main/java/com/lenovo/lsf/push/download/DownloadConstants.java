package com.lenovo.lsf.push.download;

public class DownloadConstants {
	private DownloadConstants() {}

	/**
	 * One-letter downloader tags. They are passed to listener callbacks and held in
	 * DownloadRequest.downloader.
	 */
	public static final String DOWNLOADER_ANDROID = "A";
	public static final String DOWNLOADER_HTTP = "H";
	public static final String DOWNLOADER_MAGIC = "M";

	/**
	 * Return codes of the downloader calls: 0 means success and each negative value is a kind of
	 * failure.
	 */
	public static final int EXECUTION_SUCCEED = 0;
	public static final int EXECUTION_FAILED = -1;
	public static final int EXECUTION_FAILED_INSUFFICIENT_SPACE = -2;
	public static final int EXECUTION_FAILED_NAC = -3;
	public static final int EXECUTION_FAILED_NET = -4;
	public static final int EXECUTION_FAILED_ARG = -5;

	/**
	 * Once a request's failCount reaches this value, AndroidDownloader reports onFailed instead of
	 * onFailedOnce.
	 */
	public static final int DOWNLOAD_TIMES = 10;
	public static final int PRE_DOWNLOAD_TIMES = 5;

	/**
	 * AndroidDownloader treats every value other than NET_ALL and NET_MOBILE as Wi-Fi only.
	 */
	public static final int NET_ALL = 0x00;
	public static final int NET_WIFI = 0x01;
	public static final int NET_MOBILE = 0x02;

	/**
	 * The error string if the space in the filesystem is not enough.
	 */
	public static final String ERROR_INSUFFICIENT_SPACE = "ERROR_INSUFFICIENT_SPACE";

	public static final String ERROR_LOCAL_FILE = "ERROR_LOCAL_FILE";

	/**
	 * The error string if the error contains no fbid.
	 */
	public static final String ERROR_FBID = "ERROR_FBID";

	/**
	 * The error string if the error contains no url.
	 */
	public static final String ERROR_URL = "ERROR_URL";

	/**
	 * The error string if the error contains no title.
	 */
	public static final String ERROR_TITLE = "ERROR_TITLE";

	/**
	 * The error string if the download object can not convert to the type (pkg,
	 * check).
	 */
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

	/**
	 * The error string if the error contains no downloader type.
	 */
	public static final String ERROR_NONE_DOWNLOADER = "ERROR_NONE_DOWNLOADER";

	/**
	 * These names mirror the DownloadManager ERROR_* reasons that AndroidDownloader maps to text.
	 */
	public static final String ERROR_UNKNOWN = "ERROR_UNKNOWN";
	public static final String ERROR_CANNOT_RESUME = "ERROR_CANNOT_RESUME";
	public static final String ERROR_DEVICE_NOT_FOUND = "ERROR_DEVICE_NOT_FOUND";
	public static final String ERROR_FILE_ALREADY_EXISTS = "ERROR_FILE_ALREADY_EXISTS";
	public static final String ERROR_FILE_ERROR = "ERROR_FILE_ERROR";
	public static final String ERROR_HTTP_DATA_ERROR = "ERROR_HTTP_DATA_ERROR";
	public static final String ERROR_TOO_MANY_REDIRECTS = "ERROR_TOO_MANY_REDIRECTS";
	public static final String ERROR_UNHANDLED_HTTP_CODE = "ERROR_UNHANDLED_HTTP_CODE";

	public static final String ERROR_DOWNLOAD = "ERROR_DOWNLOAD";
	public static final String ERROR_REQUEST = "ERROR_REQUEST";
	public static final String ERROR_DNS = "ERROR_DNS";
	public static final String ERROR_NET = "ERROR_NET";
	public static final String ERROR_NAC_FAILED = "ERROR_NAC_FAILED";
	public static final String ERROR_APK_FILE = "ERROR_APK_FILE";
	public static final String ERROR_FAILCOUNT_EXCEEDS = "ERROR_FAILCOUNT_EXCEEDS";


	/**
	 * Same text that AndroidDownloader produces for DownloadManager status codes.
	 */
	public static final String STATUS_PENDING = "STATUS_PENDING";
	public static final String STATUS_RUNNING = "STATUS_RUNNING";
	public static final String STATUS_PAUSED = "STATUS_PAUSED";
	public static final String STATUS_SUCCESSFUL = "STATUS_SUCCESSFUL";
	public static final String STATUS_FAILED = "STATUS_FAILED";
	public static final String STATUS_NOT_EXIST = "STATUS_NOT_EXIST";

	/**
	 * Tags appended by DownloadRequest.getOption, pre-download first, for example
	 * "(pre_download)(wifi_only)".
	 */
	public static final String WIFI_ONLY = "(wifi_only)";
	public static final String PRE_DOWNLOAD = "(pre_download)";
	public static final String SUCCESS_PRE_DOWNLOAD = "Success_pre_download";

}
