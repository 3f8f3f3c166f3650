/*
 * Stand-in for the billing library: the account id type setting.
 */
package com.lenovo.pay.mobile.utils;

public final class ToolUtils {
	private static int idType;

	private ToolUtils() {
	}

	public static void setIDType(int type) {
		idType = type;
	}
}
