/*
 * A single process-wide controller, made on the first instance() call, drives the push downloads.
 * initDownload must run first: it registers an adapter and creates the downloader, and until then
 * start fails every request. addTask stores a request in DownloadStatus and starts it. The
 * downloader reports back through the IDownloadListener methods, which set the request's status
 * and pass the outcome to AdapterUtil.
 */
package com.lenovo.lsf.push.download;

import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;

import java.util.ArrayList;

/**
 * Owns the download requests of the push messages: hands them to the Android downloader, shows
 * their progress (ProgressBarManager), tries failed ones again (checkPausedTasks) and tells each
 * request's adapter how it ended.
 */
public class DownloadController implements IDownloadListener {
    private static final String TAG = "DownloadController";
    private static DownloadController instance = null;
    private Context context;
    private IDownloader downloader;

    private DownloadController(Context context) {
        // Keeps the application context, so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadController instance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    public synchronized void initDownload(IDownloadAdapter adapter) {
        AdapterUtil.regAdapter(context, adapter);
        // Later calls only register more adapters, because the downloader is made once with this
        // controller as its listener.
        if (downloader == null) {
            downloader = AndroidDownloader.instance(context, this);
        }
    }

    /**
     * Starts dr, in place of an earlier request of the same fbid.
     */
    public synchronized void addTask(DownloadRequest dr) {
        DownloadStatus ds = DownloadStatus.getInstance(context);
        // Stored requests are never null, so when no earlier request with this fbid exists,
        // remove(null) changes nothing.
        ds.getRequestList().remove(ds.getRequest(dr.fbid));
        ds.getRequestList().add(dr);
        dr.downloader = DownloadConstants.DOWNLOADER_ANDROID;
        // Derives the notification id from the fbid hash plus one: a hash of 41 gives 42, and
        // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        dr.notificationID = dr.fbid.hashCode() + 1;
        start(dr);
    }

    private void start(DownloadRequest dr) {
        // Set before the attempt, so an immediate failure reported through onFailed overwrites it
        // with failed.
        dr.status = DownloadConstants.STATUS_RUNNING;
        int result = downloader == null ? DownloadConstants.EXECUTION_FAILED : downloader.addDownload(dr);
        PushLog.i(context, TAG, "start : fbid=" + dr.fbid + ", result=" + result);
        if (result != DownloadConstants.EXECUTION_SUCCEED) {
            // Any non-success result fails the request: insufficient space maps to
            // ERROR_INSUFFICIENT_SPACE, and everything else, including a missing downloader, maps
            // to ERROR_REQUEST.
            onFailed(dr.downloader, dr.fbid, result == DownloadConstants.EXECUTION_FAILED_INSUFFICIENT_SPACE
                    ? DownloadConstants.ERROR_INSUFFICIENT_SPACE : DownloadConstants.ERROR_REQUEST);
        } else if (dr.showProgress) {
            // The progress refresh starts only for accepted requests that asked for progress.
            ProgressBarManager.instance(context).startRefresh();
        }
    }

    /**
     * Starts again the requests whose last attempt failed.
     */
    public synchronized void checkPausedTasks() {
        // Iterates a copy, so changes to the list during the loop cannot break it.
        for (DownloadRequest dr : new ArrayList<DownloadRequest>(DownloadStatus.getInstance(context).getRequestList())) {
            // Only onFailedOnce raises failCount, so a request is retried until that count reaches
            // DOWNLOAD_TIMES.
            if (DownloadConstants.STATUS_FAILED.equals(dr.status) && dr.failCount < DownloadConstants.DOWNLOAD_TIMES) {
                start(dr);
            }
        }
    }

    /**
     * Drops the request of fbid with its file and its progress notification.
     */
    public synchronized void cancelTask(String fbid) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        if (dr != null) {
            // Clears the progress notification and the downloader's task before forgetting the
            // request.
            ProgressBarManager.instance(context).cancelTask(fbid, false);
            if (downloader != null) {
                downloader.removeDownload(fbid);
            }
            DownloadStatus.getInstance(context).getRequestList().remove(dr);
        }
    }

    /**
     * The progress of the request for fbid, null when there is no such request.
     */
    public DownloadItemStatus getDownloadStatus(String fbid) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        // Returns null also before initDownload has created a downloader.
        return dr == null || downloader == null ? null : downloader.getDownloadStatus(dr);
    }

    @Override
    public void onSucceed(String downloader, String fbid) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        // fbid must name a stored request, or dr is null and this throws; the same holds for both
        // failure callbacks.
        dr.status = DownloadConstants.STATUS_SUCCESSFUL;
        ProgressBarManager.instance(context).cancelTask(fbid, false);
        AdapterUtil.downloadSuccess(context, dr);
    }

    @Override
    public void onFailed(String downloader, String fbid, String error) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        dr.status = DownloadConstants.STATUS_FAILED;
        dr.addError(error);
        AdapterUtil.downloadFailed(context, dr, error);
    }

    @Override
    public void onFailedOnce(String downloader, String fbid, String error) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        dr.status = DownloadConstants.STATUS_FAILED;
        dr.failCount++;
        dr.addError(error);
        AdapterUtil.reportError(context, dr, error);
    }
}
