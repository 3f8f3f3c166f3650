/*
 * Holds the process's single, lazily created list of download requests. getRequestList hands out
 * the live list, so callers add and remove directly.
 */
package com.lenovo.lsf.push.download;

import android.content.Context;

import java.util.ArrayList;

/**
 * The process's download requests.
 */
public class DownloadStatus {
    private static DownloadStatus instance = null;
    private final ArrayList<DownloadRequest> requestList = new ArrayList<DownloadRequest>();

    private DownloadStatus() {
    }

    public static synchronized DownloadStatus getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadStatus();
        }
        return instance;
    }

    public ArrayList<DownloadRequest> getRequestList() {
        return requestList;
    }

    public DownloadRequest getRequest(String fbid) {
        for (DownloadRequest dr : requestList) {
            // Returns the first request with an equal fbid, or null. Every stored request needs a
            // non-null fbid, or the search throws.
            if (dr.fbid.equals(fbid)) {
                return dr;
            }
        }
        return null;
    }
}
