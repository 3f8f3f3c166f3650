/*
 * Follows PsServerInfo.queryServerUrl through three cases. The first answer comes from a lookup
 * against StandInServer. A cache hit follows after the lookup URL is replaced. A miss follows once
 * the cached entry's effective time lies in the past.
 */
package com.lenovo.lsf.lds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lenovo.lsf.common.SettingsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PsServerInfoTest {

    @Test
    public void addressIsLookedUpThenServedFromTheCacheUntilItsTtlEnds() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(StandInServer.BASE, PsServerInfo.queryServerUrl(app, "push"));
        // A service name missing from the reply yields null rather than a default.
        assertNull(PsServerInfo.queryServerUrl(app, "unknown"));

        // the lookup is gone: the cached address still answers
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("lenovo.lds.url", "http://127.0.0.1:1/");
        assertEquals(StandInServer.BASE, PsServerInfo.queryServerUrl(app, "push"));

        // once the TTL has run out the cache no longer does
        JSONObject cache = new JSONObject(SettingsUtil.getString(app, "lsf_lds_address_cache", null));
        // The cache is a JSON object in settings keyed by service name. The effective time is set
        // one day back: 86400 × 1000 = 86,400,000 ms.
        cache.getJSONObject("push").put("TimeToLive.EffectiveTime", System.currentTimeMillis() - 86400 * 1000L);
        SettingsUtil.putString(app, "lsf_lds_address_cache", cache.toString());
        assertNull(PsServerInfo.queryServerUrl(app, "push"));
    }
}
