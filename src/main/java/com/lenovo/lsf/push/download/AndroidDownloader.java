/*
 * Downloads the files described by DownloadRequest objects through the system DownloadManager and
 * reports the outcomes to one IDownloadListener. addDownload enqueues a system download, writes
 * the request's fbid into the download description, and stores the fbid-to-download-id pair in the
 * "download_id" preferences. When the system broadcasts a completed download, the receiver hands
 * the id to completeDownload on a DownloadUtil worker. That worker reads the fbid back from the
 * description, fetches the stored request from DownloadStatus, and calls onSucceed, onFailedOnce
 * or onFailed. getDownloadStatus finds a download through the stored id, while removeDownload
 * finds it by scanning descriptions.
 */
package com.lenovo.lsf.push.download;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.PushSharedPreferences;

import java.io.File;

/**
 * The downloader which use the Android system's download feature.<br>
 *
 */
public class AndroidDownloader implements IDownloader {

	private static final String TAG = "AndroidDownloader";

	/**
	 * Written only inside the synchronized instance(), so at most one downloader, and one
	 * registered receiver, exists per process.
	 */
	private static volatile AndroidDownloader instance = null;

	/**
	 * Kept as the application context, which also holds the receiver registration made in the
	 * constructor.
	 */
	private final Context context;
	private DownloadManager mDownloadManager;
	private IDownloadListener listener = null;
	/**
	 * Holds the stored DownloadRequest for each fbid; completeDownload and removeDownload read the
	 * failCount and filePath from it.
	 */
	private DownloadStatus downloadStatusManager;

	private AndroidDownloader(Context context, IDownloadListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		intentFilter.setPriority(1000);
		// downloadRecevier is a field initializer, so it is already set before this constructor
		// body registers it.
		this.context.registerReceiver(downloadRecevier, intentFilter);
		mDownloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadStatusManager = DownloadStatus.getInstance(this.context);
	}

	/**
	 * Get the single instance of {@link AndroidDownloader}.<br>
	 *
	 * @param context
	 *            The instance of {@link android.content.Context}
	 * @param listener
	 *            The download listener;
	 * @return The single instance of {@link AndroidDownloader}.
	 */
	public static synchronized AndroidDownloader instance(Context context, IDownloadListener listener) {
		// Returns null on devices below Gingerbread or when listener is null. Once the instance
		// exists, the listener passed to any later call is ignored.
		AndroidDownloader local = null;
		if (checkIfSdkVersionEnough(context) && listener != null) {
			if (instance == null) {
				instance = new AndroidDownloader(context, listener);
			}
			local = instance;
		}
		return local;
	}

	private static boolean checkIfSdkVersionEnough(Context context) {
		boolean enough = true;
		// DownloadManager first appeared at API level 9 (Gingerbread), so older devices get no
		// downloader.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) { 
			enough = false;
			PushLog.k(context, "Lower android SDK_INT = " + Build.VERSION.SDK_INT);
		}
		return enough;
	}

	private static void log(Context context, String msg) {
		PushLog.i(context, TAG, msg);
	}

	/**
	 * The returned names match the STATUS_* strings in DownloadConstants; any other code,
	 * including the one returned for a missing download, maps to STATUS_NOT_EXIST.
	 */
	private static String getStringStatus(int status) {
		String strStatus = "STATUS_NOT_EXIST";
		switch (status) {
		case DownloadManager.STATUS_PAUSED:
			strStatus = "STATUS_PAUSED";
			break;
		case DownloadManager.STATUS_PENDING:
			strStatus = "STATUS_PENDING";
			break;
		case DownloadManager.STATUS_RUNNING:
			strStatus = "STATUS_RUNNING";
			break;
		case DownloadManager.STATUS_SUCCESSFUL:
			strStatus = "STATUS_SUCCESSFUL";
			break;
		case DownloadManager.STATUS_FAILED:
			strStatus = "STATUS_FAILED";
			break;
		default:
		}
		return strStatus;
	}

	@Override
	public int addDownload(DownloadRequest downloadRequest) {
		if (downloadRequest == null || !downloadRequest.requestLegality()) {
			log(context, "Error Requset! return.");
			return DownloadConstants.EXECUTION_FAILED;
		}

		long spaceAvailable = DownloadUtil.getAvailableExternalSize(context);
		// 20971520 bytes equals 20 × 1024 × 1024, which is 20 MB of free external storage needed
		// before enqueuing.
		if (spaceAvailable < 20971520L) {
			log(context, "space in the filesystem is below 20MB availability. return.");
			return DownloadConstants.EXECUTION_FAILED_INSUFFICIENT_SPACE;
		}

		// Index 0 holds the system status and index 1 holds the download id for this fbid.
		int[] idAndStatus = DownloadUtil.getStatusAndIDInDownloadManager(context, downloadRequest.fbid);
		int status = idAndStatus[0];
		switch (status) {
		case DownloadManager.STATUS_RUNNING:
		case DownloadManager.STATUS_PENDING:
		case DownloadManager.STATUS_PAUSED:
			// A download that is already running, pending or paused counts as success, so no
			// duplicate is enqueued.
			return DownloadConstants.EXECUTION_SUCCEED;
		case DownloadManager.STATUS_SUCCESSFUL:
		case DownloadManager.STATUS_FAILED:
			// A finished or failed download is removed and then enqueued afresh. Any other status,
			// such as no existing download, goes straight to a new enqueue.
			mDownloadManager.remove(idAndStatus[1]);
			break;
		}

		Request mrequest = new Request(Uri.parse(downloadRequest.url));
		mrequest.setTitle(downloadRequest.title);

		// NET_ALL allows Wi-Fi and mobile, and NET_MOBILE allows mobile only. Every other value,
		// including NET_WIFI, restricts the download to Wi-Fi.
		if (downloadRequest.netMode == DownloadConstants.NET_ALL) {
			mrequest.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);
		} else if (downloadRequest.netMode == DownloadConstants.NET_MOBILE) {
			mrequest.setAllowedNetworkTypes(Request.NETWORK_MOBILE);
		} else {
			mrequest.setAllowedNetworkTypes(Request.NETWORK_WIFI);
		}
		mrequest.setShowRunningNotification(false);
		mrequest.setVisibleInDownloadsUi(false);
		// With a filePath, the system writes to that file URI, and any existing file at the path
		// is deleted first. Without one, the system picks the location.
		if (!TextUtils.isEmpty(downloadRequest.filePath)) {
			Uri uri = Uri.parse("file://" + downloadRequest.filePath);
			mrequest.setDestinationUri(uri);
			File file = new File(downloadRequest.filePath);
			file.delete();
		}

		// The description carries the fbid, which is the only link completeDownload and
		// removeDownload have from a system download back to its request.
		mrequest.setDescription(downloadRequest.fbid);
		long id = mDownloadManager.enqueue(mrequest);
		putID(downloadRequest.fbid, id);
		log(context, "start download id=" + id + ", filePath=" + downloadRequest.filePath
				+ ", title=" + downloadRequest.title);
		return DownloadConstants.EXECUTION_SUCCEED;
	}

	/**
	 * All three helpers use the "download_id" preferences, keyed by fbid; getID returns -1 when no
	 * id was stored.
	 */
	private void putID(String fbid, long id) {
		PushSharedPreferences sp = new PushSharedPreferences(context, "download_id");
		sp.putLong(fbid, id);
	}

	private long getID(String fbid) {
		PushSharedPreferences sp = new PushSharedPreferences(context, "download_id");
		return sp.getLong(fbid, -1);
	}

	private void deleteID(String fbid) {
		PushSharedPreferences sp = new PushSharedPreferences(context, "download_id");
		sp.remove(fbid);
	}

	@Override
	public DownloadItemStatus getDownloadStatus(DownloadRequest dr) {
		long downloadId = getID(dr.fbid);
		DownloadItemStatus downloadItemStatus = new DownloadItemStatus();
		// With no stored id, the query filters on -1 and finds no row, so the returned object
		// keeps its default values.
		Query query = new Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = mDownloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				downloadItemStatus.soFar = cursor
						.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				downloadItemStatus.total = cursor
						.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				downloadItemStatus.status = getStringStatus(status);
				log(context, "getDownloadPercent : fbid=" + dr.fbid + ", status=" + downloadItemStatus.status + "soFar="
						+ downloadItemStatus.soFar + ",total=" + downloadItemStatus.total);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return downloadItemStatus;
	}

	@Override
	public int removeDownload(String fbid) {
		// Holds the id of the last matching row; it stays 0 when nothing matches, which only
		// triggers the log below.
		int id = 0;
		if (TextUtils.isEmpty(fbid)) {
			log(context, "removeDownload : Invalid fbid or mDownloadManager.");
			return DownloadConstants.EXECUTION_FAILED;
		} else {
			// The local file and the stored id are cleared before the query, so they are gone even
			// when the cursor is null and the call reports failure.
			DownloadRequest dr = downloadStatusManager.getRequest(fbid);
			if (dr != null && !TextUtils.isEmpty(dr.filePath)) {
				File file = new File(dr.filePath);
				file.delete();
			}
			deleteID(fbid);
			Query query = new Query();
			// An unfiltered query returns every download, and each row whose description equals
			// fbid is removed, so duplicates for one fbid all go.
			Cursor cursor = mDownloadManager.query(query);
			if (cursor == null) {
				return DownloadConstants.EXECUTION_FAILED;
			}
			while (cursor.moveToNext()) {
				String des = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
				if (fbid.equals(des)) {
					id = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
					log(context, "removeDownload : id=" + id + ", fbid=" + fbid);

					mDownloadManager.remove(id);
				}
			}
			cursor.close();
			// Finding no task is logged, but the method still returns EXECUTION_SUCCEED.
			if (id <= 0) {
				log(context, "removeDownload : No task found. fbid=" + fbid);
			}
		}
		return DownloadConstants.EXECUTION_SUCCEED;
	}

	/**
	 * Runs the lookup on DownloadUtil.execute rather than in the broadcast receiver. Rows whose
	 * fbid has no stored request are skipped, so downloads that this code does not track are left
	 * alone.
	 */
	private void completeDownload(final long completeId) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Cursor cursor = null;
				try {
					Query query = new Query();
					query.setFilterById(completeId);
					cursor = mDownloadManager.query(query);
					if (cursor != null) {
						log(context, "completeDownload : count=" + cursor.getCount());
						while (cursor.moveToNext()) {
							String fbid = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
							DownloadRequest dr = downloadStatusManager.getRequest(fbid);
							if (dr == null) {
								log(context, "completeDownload : Not service fbid : " + fbid);
								continue;
							}
							int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
							log(context, "fbid=" + fbid + ", status=" + getStringStatus(status));
							String error = null;
							// On success, error stays null and the failure branch below is
							// skipped. Any other status gets a reason string, which is never null,
							// so it takes the failure path.
							if (DownloadManager.STATUS_SUCCESSFUL == status) {
								listener.onSucceed(DownloadConstants.DOWNLOADER_ANDROID, fbid);

							} else {
								int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
								error = getStringReason(reason);
							}
							if (error != null) {
								log(context, "Download failed=" + error);
								// On failure, the system entry and the partial file are both
								// removed, so the next addDownload starts from nothing.
								mDownloadManager.remove(completeId);

								if (!TextUtils.isEmpty(dr.filePath)) {
									File file = new File(dr.filePath);
									file.delete();
								}
								log(context, "failCount=" + dr.failCount + ", downloadTimes="
										+ DownloadConstants.DOWNLOAD_TIMES);

								// failCount is only read here. For example, a failCount of 9 gives
								// onFailedOnce, while 10 or more (DOWNLOAD_TIMES) gives the final
								// onFailed.
								if (dr.failCount >= DownloadConstants.DOWNLOAD_TIMES) {
									listener.onFailed(DownloadConstants.DOWNLOADER_ANDROID, fbid, error);
								} else {
									listener.onFailedOnce(DownloadConstants.DOWNLOADER_ANDROID, fbid, error);
								}
							}
						}
					}
				} catch (Exception e) {
					// Every exception, including one thrown by the listener, is caught and logged,
					// and the finally block still closes the cursor.
					PushLog.e(context, TAG, "completeDownload error : " + e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		};
		DownloadUtil.execute(context, r);
	}

	/**
	 * Known DownloadManager reasons map to the matching DownloadConstants error strings. Any other
	 * reason is wrapped, so a reason of 404 becomes "ERROR_404".
	 */
	private static String getStringReason(int reason) {
		String error = null;

		if (DownloadManager.ERROR_CANNOT_RESUME == reason) {
			error = DownloadConstants.ERROR_CANNOT_RESUME;
		} else if (DownloadManager.ERROR_DEVICE_NOT_FOUND == reason) {
			error = DownloadConstants.ERROR_DEVICE_NOT_FOUND;
		} else if (DownloadManager.ERROR_FILE_ALREADY_EXISTS == reason) {
			error = DownloadConstants.ERROR_FILE_ALREADY_EXISTS;
		} else if (DownloadManager.ERROR_FILE_ERROR == reason) {
			error = DownloadConstants.ERROR_FILE_ERROR;
		} else if (DownloadManager.ERROR_HTTP_DATA_ERROR == reason) {
			error = DownloadConstants.ERROR_HTTP_DATA_ERROR;
		} else if (DownloadManager.ERROR_INSUFFICIENT_SPACE == reason) {
			error = DownloadConstants.ERROR_INSUFFICIENT_SPACE;
		} else if (DownloadManager.ERROR_TOO_MANY_REDIRECTS == reason) {
			error = DownloadConstants.ERROR_TOO_MANY_REDIRECTS;
		} else if (DownloadManager.ERROR_UNHANDLED_HTTP_CODE == reason) {
			error = DownloadConstants.ERROR_UNHANDLED_HTTP_CODE;
		} else if (DownloadManager.ERROR_UNKNOWN == reason) {
			error = DownloadConstants.ERROR_UNKNOWN;
		} else {
			error = "ERROR_" + reason;
		}
		return error;
	}

	private BroadcastReceiver downloadRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			log(context, "downloadRecevier action=" + action);
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// -1 is the default when the extra is missing, and such broadcasts are ignored.
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				log(context, "onReceive ACTION_DOWNLOAD_COMPLETE>>> id=" + id);
				if (id != -1) {
					completeDownload(id);
				}
			}
		}
	};

}
