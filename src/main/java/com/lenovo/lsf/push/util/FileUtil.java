package com.lenovo.lsf.push.util;

import android.content.Context;

import java.io.File;

/**
 * Files of the push engine in the app's private files directory.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The path of the named push file, or null when there is no such file.
     */
    public static String getPushPath(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        return file.exists() ? file.getPath() : null;
    }

    /**
     * The directory (ending in "/") that holds the unpacked resources of message fbid.
     */
    public static String getResDir(Context context, String fbid) {
        File dir = new File(context.getFilesDir(), "push_res/" + fbid);
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /**
     * The path of a progress bar's saved state.
     */
    public static String getProgressBarPath(Context context, String name) {
        File dir = new File(context.getFilesDir(), "push_progress");
        dir.mkdirs();
        return new File(dir, name).getPath();
    }
}
