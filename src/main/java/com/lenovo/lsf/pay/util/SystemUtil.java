package com.lenovo.lsf.pay.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * System facts for the cashier: whether bank-card pay should ask for location first, and the
 * configured return schemes (application meta-data).
 */
public class SystemUtil {

    /** True when location is off: the bank-card plug-in asks for it. */
    public static boolean needGpsPrompt(Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** The scheme set under key in the application meta-data, null when none is set. */
    public static String getScheme(String key, Context context) {
        return DeviceUtil.getMetaData(context, key);
    }
}
