/*
 * Fixes SignUtil.sign's output for one input, and checks that the result is empty when the key is
 * empty or null.
 */
package com.lenovo.lsf.pay.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignUtilTest {
    @Test
    public void signIsTheMd5OfTextAndKeyAndEmptyWithoutKey() {
        assertEquals("187ef4436122d1cc2f40dc2b92f0eba0", SignUtil.sign("a", "b", "utf-8"));
        assertEquals("", SignUtil.sign("a", "", "utf-8"));
        assertEquals("", SignUtil.sign("a", null, "utf-8"));
    }
}
