package com.lenovo.lsf.push.pid;

import android.content.Context;

/**
 * Service ids that the address lookup (LDS) knows.
 */
public class ServiceID {
    private static final String USS_SID = "uss";

    private ServiceID() {
    }

    /**
     * The account server (pid, ticket granting and service tickets).
     */
    public static String getUssSid(Context context) {
        return USS_SID;
    }
}
