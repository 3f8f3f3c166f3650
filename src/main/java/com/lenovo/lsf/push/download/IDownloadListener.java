package com.lenovo.lsf.push.download;

/**
 * Told by a downloader (DownloadConstants.DOWNLOADER_*) how a request ended: onFailedOnce after a
 * failed attempt that may be tried again, onFailed after the last one.
 */
public interface IDownloadListener {

    void onSucceed(String downloader, String fbid);

    void onFailed(String downloader, String fbid, String error);

    void onFailedOnce(String downloader, String fbid, String error);
}
