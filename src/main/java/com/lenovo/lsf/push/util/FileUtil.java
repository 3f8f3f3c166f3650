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
}
