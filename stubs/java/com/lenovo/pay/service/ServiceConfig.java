/*
 * Stand-in for the billing library's service configuration (com.lenovo.pay.service): holds the
 * app key that charges are signed with when the request has no session key.
 */
package com.lenovo.pay.service;

public class ServiceConfig {
    private static final ServiceConfig INSTANCE = new ServiceConfig();

    public String appKey;

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }
}
