/*
 * Stand-in for the game-platform client library (com.shandagames.gameplus): the game server paths
 * it posts to, under Config.DOMAIN.
 */
package com.shandagames.gameplus.network;

import com.shandagames.gameplus.config.Config;

public final class RequestConstant {
	public static final String PUBLICKEY = "/v1/basic/publickey";
	public static final String CONFIGURATION = "/v1/basic/appconfig";
	public static final String HANDSHAKE = "/v1/basic/handshake";
	public static final String LOGOUT = "/v1/account/logout";
	public static final String ORDER_STATUS = "/v1/pay/order/status";

	private RequestConstant() {
	}

	/** The network probe. */
	public static String getPublickeyUrl() {
		return Config.DOMAIN + PUBLICKEY;
	}
}
