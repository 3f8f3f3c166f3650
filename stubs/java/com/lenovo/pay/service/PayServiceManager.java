/*
 * Stand-in for the billing library's pay service (com.lenovo.pay.service): holds the merchant's
 * session key that the pay requests carry and are signed with. It settles nothing.
 */
package com.lenovo.pay.service;

public class PayServiceManager {
    private static final PayServiceManager INSTANCE = new PayServiceManager();

    public String sessionKey;

    public static PayServiceManager getInstance() {
        return INSTANCE;
    }
}
