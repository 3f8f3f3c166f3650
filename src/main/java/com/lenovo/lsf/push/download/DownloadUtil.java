package com.lenovo.lsf.push.download;

import android.content.Context;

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
}
