package com.lenovo.lsf.push.download;

import android.content.Context;

/**
 * Told how the downloads it asked for (DownloadRequest.adapterName) went.
 */
public interface IDownloadAdapter {

    void downloadSuccess(Context context, String fbid);

    void downloadFailed(Context context, String fbid, String error);

    void reportError(Context context, String fbid, String error);
}
