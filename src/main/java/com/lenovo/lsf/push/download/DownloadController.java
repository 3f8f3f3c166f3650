package com.lenovo.lsf.push.download;

import android.content.Context;

/**
 * Owns the download requests of the push messages.
 */
public class DownloadController {
    private static DownloadController instance = null;
    private Context context;

    private DownloadController(Context context) {
        this.context = context;
    }

    public static synchronized DownloadController instance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    /**
     * The progress of the request for fbid, null when there is no such request.
     */
    public DownloadItemStatus getDownloadStatus(String fbid) {
        DownloadRequest dr = DownloadStatus.getInstance(context).getRequest(fbid);
        if (dr == null) {
            return null;
        }
        DownloadItemStatus item = new DownloadItemStatus();
        item.status = dr.status;
        return item;
    }
}
