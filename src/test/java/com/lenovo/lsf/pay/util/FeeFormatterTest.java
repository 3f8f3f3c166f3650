/*
 * formatRmb turns fen into yuan with two decimals plus a suffix (1050 becomes "10.50"),
 * formatAmount shows a tenth of the amount without trailing zeros (1050 becomes "105", 5 becomes
 * "0.5"), and formatNumber drops trailing zeros.
 */
package com.lenovo.lsf.pay.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeeFormatterTest {
    @Test
    public void feesInYuanAndCoins() {
        assertEquals("10.50", FeeFormatter.formatRmb(1050, ""));
        assertEquals("0.05元", FeeFormatter.formatRmb(5, "元"));
        assertEquals("0.29", FeeFormatter.formatRmb(29, ""));
        PayConfigPrefs prefs = new PayConfigPrefs(RuntimeEnvironment.getApplication());
        assertEquals("105", FeeFormatter.formatAmount(prefs, 1050));
        assertEquals("0.5", FeeFormatter.formatAmount(prefs, 5));
        assertEquals("12.5", NumberUtil.formatNumber("12.50"));
        assertEquals("3", NumberUtil.formatNumber("3.0"));
    }
}
