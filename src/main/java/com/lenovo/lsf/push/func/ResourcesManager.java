package com.lenovo.lsf.push.func;

import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

/**
 * Fetches the resource files of the messages.
 */
public class ResourcesManager {
    private static final String TAG = "ResourcesManager";
    private static final HashSet<String> loading = new HashSet<String>();

    private ResourcesManager() {
    }

    public interface LoadListener {
        /**
         * result: the local path when the file arrived, else null.
         */
        void onLoadComplete(Object result);
    }

    /**
     * Fetches url into localPath in the background (once at a time per path); the file appears
     * only when complete.
     */
    public static void loadFile(final Context context, final String url, final String localPath,
            final LoadListener listener) {
        synchronized (loading) {
            if (!loading.add(localPath)) {
                return;
            }
        }
        new Thread() {
            public void run() {
                String result = null;
                File tmp = new File(localPath + ".tmp");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(tmp);
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0;) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                        in.close();
                        result = tmp.renameTo(new File(localPath)) ? localPath : null;
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    PushLog.e(context, TAG, "loadFile : " + e);
                } finally {
                    synchronized (loading) {
                        loading.remove(localPath);
                    }
                }
                listener.onLoadComplete(result);
            }
        }.start();
    }
}
