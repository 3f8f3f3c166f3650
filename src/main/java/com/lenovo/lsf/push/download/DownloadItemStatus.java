package com.lenovo.lsf.push.download;

/**
 * Progress of one download: bytes so far and in all (-1 while unknown), and its STATUS_* text.
 */
public class DownloadItemStatus {
    public long soFar = -1;
    public long total = -1;
    public String status = null;
}
