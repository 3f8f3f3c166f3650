package com.lenovo.lsf.push.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

    public static FileInputStream openFileInput(Context context, String name) throws FileNotFoundException {
        return context.openFileInput(name);
    }

    public static FileOutputStream openFileOutput(Context context, String name) throws FileNotFoundException {
        return context.openFileOutput(name, Context.MODE_PRIVATE);
    }

    /**
     * The path of name (starting with "/") in the files directory.
     */
    public static String getFilePath(Context context, String name) {
        return context.getFilesDir().getPath() + name;
    }

    /**
     * Where the resource zip of message fbid is kept; null without a url.
     */
    public static String getResZip(Context context, String fbid, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "push_res");
        dir.mkdirs();
        return new File(dir, fbid + ".zip").getPath();
    }

    /**
     * Unpacks the files of zip into dir (their folders left out).
     */
    public static void unZip(Context context, String zip, String dir) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            byte[] buf = new byte[4096];
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                if (!e.isDirectory()) {
                    OutputStream out = new FileOutputStream(new File(dir, new File(e.getName()).getName()));
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                }
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException("unZip " + zip + " : " + e);
        }
    }
}
