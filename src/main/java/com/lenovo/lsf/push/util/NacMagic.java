package com.lenovo.lsf.push.util;

import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;

/**
 * Shell commands of the engine. They act on other apps (force-stop, their data directories), which
 * only a privileged (system) engine may do; elsewhere such a command fails and leaves no output.
 */
public class NacMagic {

    private NacMagic() {
    }

    /**
     * Runs cmd with "sh -c" and waits for it at most seconds.
     */
    public static void execCmd(Context context, String cmd, int seconds) {
        try {
            Process p = Runtime.getRuntime().exec(new String[] {"sh", "-c", cmd});
            long end = System.currentTimeMillis() + seconds * 1000L;
            while (isRunning(p)) {
                if (System.currentTimeMillis() > end) {
                    p.destroy();
                    break;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            PushLog.e(context, "NacMagic", "execCmd : " + e);
        }
    }

    private static boolean isRunning(Process p) {
        try {
            p.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }
}
