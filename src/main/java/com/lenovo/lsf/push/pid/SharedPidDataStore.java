/*
 * Keeps the device's pid and password in settings as one Base64 string of pid:password, through
 * one shared instance that holds the application context. Saving and resetting write the same
 * settings key, while reading goes through PushRegData.getPid64.
 */
package com.lenovo.lsf.push.pid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.lsf.common.SettingsUtil;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.util.PushRegData;

public class SharedPidDataStore {

    private String tag = "SharedPidDataStore";

    private static SharedPidDataStore instance = null;
    private Context context = null;

    public static synchronized SharedPidDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPidDataStore(context);
        }

        return instance;
    }

    private SharedPidDataStore(Context context) {
        // The application context is kept so that the singleton never holds the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    public void resetPidPassword(){
        // Clears by writing an empty string under the key instead of removing it.
        SettingsUtil.putString(context, "cm_lnv_lsf_pid_share", "");
    }

    public boolean savePidAndPassword(String pid, String password) {
        boolean result = false;
        try {
            String pidPwd = pid + ":" + password;
            String pidPwdEncoded = Base64.encodeToString(pidPwd.getBytes(), Base64.DEFAULT);
            SettingsUtil.putString(context, "cm_lnv_lsf_pid_share", pidPwdEncoded);
            result = true;
        } catch (RuntimeException re) {
            PushLog.i(context, tag, "savePidAndPassword : " + re);
        }

        return result;
    }

    /**
     * Returns two nulls unless the decoded text splits on : into exactly two parts, each longer
     * than 4 characters, so a pid or password containing : reads back as invalid.
     */
    public String[] getPidAndPassword() {
        String[] result = new String[2];
        try {
            String base64Info = PushRegData.getPid64(context);
            if (!TextUtils.isEmpty(base64Info)) {
                String[] pidPwd = new String(Base64.decode(base64Info, Base64.DEFAULT)).split(":");
                //分割后检查对应信息长度是否合法
                if (pidPwd.length == 2 && pidPwd[0].length() > 4 && pidPwd[1].length() > 4) {
                    result = pidPwd;
                }
            }
        } catch (RuntimeException re) {
            PushLog.i(context, tag, "getPidAndPassword : " + re);
        }

        return result;
    }

}
