package com.lenovo.lsf.push.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;

/**
 * Helpers of the download and display code.
 */
public class DownloadUtil {

    private DownloadUtil() {
    }

    /**
     * The id of the named resource of pkg, 0 when there is none.
     */
    public static int getResourceId(Context context, String pkg, String type, String name) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    /**
     * Free bytes on the external storage.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableExternalSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    /**
     * {status, id} of the DownloadManager task whose description is fbid; {0, -1} when none.
     */
    public static int[] getStatusAndIDInDownloadManager(Context context, String fbid) {
        int[] result = {0, -1};
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (fbid.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)))) {
                    result[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    result[1] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Runs r off the caller's thread.
     */
    public static void execute(Context context, Runnable r) {
        new Thread(r).start();
    }
}
