/*
 * Stores string, int and long values under a key, either in the system settings table or, when
 * isOnM reports true, in a private app file named key + ".txt". Every put and get first asks
 * isOnM, which caches its answer for the process, so a key's reads and writes go to the same
 * store. The number getters parse the file text and fall back to the caller's default when the
 * file is missing or does not parse. readFileStr relies on HttpUtil.getHttpResult to read the
 * whole stream into a string.
 */
package com.lenovo.lsf.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingsUtil {

    /**
     * Cached storage decision for isOnM: -1 means not yet worked out, 1 or 2 mean file storage,
     * and 0 means system settings.
     */
    private static int sdkOnM = -1;

    private SettingsUtil() {

    }

    public static boolean isOnM(Context context) {
        // The decision is made once, from the first Context passed in; later calls return it even
        // when they pass a different Context.
        if (sdkOnM < 0) {
            // Case 1 is an API 23+ device where the calling package is not "com.lenovo.lsf.device"
            // (also Constant.PACKAGE_NAME) and the app targets 23+. Case 2 is that package itself
            // on API 24+. For example, that package on API 23 falls to 0 and uses system settings.
            if ((Build.VERSION.SDK_INT >= 23)
                    && !"com.lenovo.lsf.device".equals(context.getPackageName())
                    && context.getApplicationInfo().targetSdkVersion >= 23) {
                sdkOnM = 1;
            } else if (Build.VERSION.SDK_INT >= 24 &&
                    "com.lenovo.lsf.device".equals(context.getApplicationContext().getPackageName())) {
                sdkOnM = 2;
            } else {
                sdkOnM = 0;
            }
        }

        return sdkOnM == 1 || sdkOnM == 2;
    }

    /**
     * Returns true only when the device runs below API 23 or the app targets below 23; the result
     * depends on nothing else.
     */
    public static boolean canWriteSD(Context context) {

        if (Build.VERSION.SDK_INT < 23 || context.getApplicationInfo().targetSdkVersion < 23) {
            return true;
        }

        return false;

    }

    public static void putString(Context context, String key, String value) {
        if (isOnM(context)) {
            saveFileStr(context, key, value);
            Log.d("SettingsUtil", "put in TXT: key=" + key);
        } else {
            Settings.System.putString(context.getContentResolver(), key, value);
            Log.d("SettingsUtil", "put in SYS: key=" + key);
        }
    }


    public static String getString(Context context, String key, String defValue) {
        String value;

        if (isOnM(context)) {
            // Passing null as the file default makes a missing file come back as null, so the
            // caller's defValue is returned.
            value = readFileStr(context, key, null);
        } else {
            value = Settings.System.getString(context.getContentResolver(), key);
        }

        return value != null ? value : defValue;
    }

    public static void putInt(Context context, String key, int value) {
        if (isOnM(context)) {
            saveFileStr(context, key, String.valueOf(value));
            Log.d("SettingsUtil", "put in TXT: key=" + key + ", value=" + value);
        } else {
            Settings.System.putInt(context.getContentResolver(), key, value);
            Log.d("SettingsUtil", "put in SYS: key=" + key + ", value=" + value);
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        int value = defValue;
        if (isOnM(context)) {
            try {
                // A missing file yields "", which parseInt rejects with a NumberFormatException,
                // leaving defValue. For example, a file holding "42" gives 42, and an absent file
                // gives defValue.
                value = Integer.parseInt(readFileStr(context, key, ""));
            } catch (RuntimeException e) { }
        } else {
            // Settings.System.getInt returns defValue when the key is absent or its stored text is
            // not an int.
            value = Settings.System.getInt(context.getContentResolver(), key, defValue);
        }

        return value;
    }

    public static void putLong(Context context, String key, long value) {
        if (isOnM(context)) {
            saveFileStr(context, key, String.valueOf(value));
            Log.d("SettingsUtil", "put in TXT: key=" + key + ", value=" + value);
        } else {
            Settings.System.putLong(context.getContentResolver(), key, value);
            Log.d("SettingsUtil", "put in SYS: key=" + key + ", value=" + value);
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        long value = defValue;
        if (isOnM(context)) {
            try {
                // This follows the same fallback as getInt: a missing file gives "",
                // Long.parseLong throws, and defValue stays.
                value = Long.parseLong(readFileStr(context, key, ""));
            } catch (RuntimeException e) { }
        } else {
            value = Settings.System.getLong(context.getContentResolver(), key, defValue);
        }

        return value;
    }

    /**
     * Reads the whole of key + ".txt" from the app's private files. Any IOException, including a
     * missing file, returns defValue unchanged.
     */
    public static String readFileStr(Context context, String key, String defValue) {
        String value = defValue;
        try {
            FileInputStream fis = context.openFileInput(key + ".txt");
            value = HttpUtil.getHttpResult(fis);
            fis.close();
        } catch (IOException ee) {
        }

        return value;
    }

    public static void saveFileStr(Context context, String key, String value) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file. IOExceptions are swallowed,
            // so a failed write leaves no trace for the caller.
            FileOutputStream fos = context.openFileOutput(key + ".txt", Context.MODE_PRIVATE);
            try {
                fos.write(value.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
        }

    }

}
