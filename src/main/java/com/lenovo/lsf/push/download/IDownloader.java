package com.lenovo.lsf.push.download;

/**
 * A downloader; the int results are DownloadConstants.EXECUTION_*.
 */
public interface IDownloader {

    int addDownload(DownloadRequest downloadRequest);

    DownloadItemStatus getDownloadStatus(DownloadRequest downloadRequest);

    int removeDownload(String fbid);
}
