/*
 * Checks that DeviceSimInfo fills in the cell, location and system IDs from a GSM TelephonyManager
 * even when permission to read the phone state is refused.
 */
package com.lenovo.lsf.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceSimInfoTest {

    @Test
    public void gsmCellIsReadWhenTheSimSerialMayNotBe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton keeps the TelephonyManager of the first test that made it.
        Field instance = MultiSIMDeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field drops the cached instance, so the next lookup builds a new one
        // over this test's shadowed manager.
        instance.set(null, null);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        tm.setNetworkOperator("46000");
        // The permission is refused on purpose, because the cell data must still come through
        // without it.
        tm.setReadPhoneStatePermission(false);
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 7 and CID 42 come back below as location ID "7" and cell ID "42". The system ID is
        // the operator string as set.
        cell.setLacAndCid(7, 42);
        tm.setCellLocation(cell);

        DeviceSimInfo info = new DeviceSimInfo(app);
        info.setCellIDLocationIDSystemID(0);

        assertEquals("42", info.getCellID());
        assertEquals("7", info.getLocationID());
        assertEquals("46000", info.getSystemID());
    }
}
