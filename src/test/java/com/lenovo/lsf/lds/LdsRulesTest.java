/*
 * Pins down two parts of the address lookup. LDSCodecV1 is a versioned string codec. ServerAddress
 * parses a services XML reply, saves it under a key and restores it only while its TTL has not run
 * out.
 */
package com.lenovo.lsf.lds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.UnsupportedEncodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LdsRulesTest {

    @Test
    public void codecInterleavesBytesFromBothEnds() throws Exception {
        // In these examples the body after the prefix has two characters per input letter: 3
        // letters give 6 and 4 give 8.
        assertEquals("EM01EDEBEC", LDSCodecV1.encode("ABC"));
        assertEquals("EM01GJGJGFGN", LDSCodecV1.encode("imei"));
        // The round trips include non-ASCII text and a colon-separated string.
        for (String s : new String[] {"ABC", "imei", "中文", "02:00:00:00:00:00"}) {
            assertEquals(s, LDSCodecV1.decode(LDSCodecV1.encode(s)));
        }
        // Text without the EM01 prefix comes back unchanged, and the prefix alone decodes to an
        // empty string.
        assertEquals("plain", LDSCodecV1.decode("plain"));
        assertEquals("", LDSCodecV1.decode("EM01"));
    }

    @Test(expected = UnsupportedEncodingException.class)
    public void codecRefusesAnotherVersion() throws Exception {
        LDSCodecV1.decode("EM02EDEBEC");
    }

    @Test
    public void addressesAreJoinedCachedPerKeyAndExpireAnHourEarly() {
        Application app = RuntimeEnvironment.getApplication();
        // With no address element, parse returns null. Tag names match in any letter case.
        assertNull(ServerAddress.parse("<a><Services><TTL>7200</TTL></Services></a>"));
        ServerAddress address = ServerAddress.parse("<a><services><ttl>3601</ttl><address>http://a/</address>"
                + "<ADDRESS>http://b/</ADDRESS></services></a>");
        assertArrayEquals(new String[] {"http://a/", "http://b/"}, address.getAddresses());
        address.save(app, "k1");
        assertNull(ServerAddress.restore(app, "k2"));
        assertArrayEquals(address.getAddresses(), ServerAddress.restore(app, "k1").getAddresses());

        // A TTL of 3600 counts as expired at once on restore while 3601 did not, and saving k2
        // leaves k1 in place.
        ServerAddress.parse("<a><Services><TTL>3600</TTL><Address>http://c/</Address></Services></a>").save(app, "k2");
        assertNull(ServerAddress.restore(app, "k2"));
        assertNotNull(ServerAddress.restore(app, "k1"));
    }
}
