package com.lenovo.lsf.lds;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Server addresses by service id: from the cache while its TTL lasts, else from the address
 * lookup (LDS), whose base address is the application meta-data "lenovo.lds.url".
 */
public class PsServerInfo {
    private static final String LDS_URL = "lenovo.lds.url";

    private PsServerInfo() {
    }

    /**
     * The first address of the service (ending in "/"), or null when the lookup fails.
     */
    public static synchronized String queryServerUrl(Context context, String sid) {
        ServerAddress address = ServerAddress.restore(context, sid);
        if (address == null) {
            String lds = getLdsUrl(context);
            if (lds == null) {
                return null;
            }
            address = new QueryAddressRequest(context, sid, null).getServerAddress(lds);
            if (address == null) {
                return null;
            }
            address.save(context, sid);
        }
        return address.getAddresses()[0];
    }

    private static String getLdsUrl(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(LDS_URL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
