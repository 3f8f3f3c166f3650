/*
 * Maps each known negative error code to the prompt text shown to the player, with a generic
 * message for any other code.
 */
package com.quararex.ghome.sdk.common;

public final class Constants {
	private Constants() {
	}

	/** 错误码对应的提示信息。 */
	public static String getErrorMsg(int code) {
		switch (code) {
		case -100:
			return "激活已取消";
		case -10869601:
			return "网络请求失败";
		case -10869602:
			return "服务器返回错误";
		case -10869604:
			return "支付失败";
		case -10869607:
			return "请先登录";
		case -10869608:
			return "登录失败";
		case -10869609:
			return "支付已取消";
		case -10869610:
			return "未初始化或初始化失败";
		case -10869613:
			return "不支持的扩展命令";
		// Any other code, success code 0 included, gets the generic text with the number appended,
		// e.g. -5 gives 未知错误:-5.
		default:
			return "未知错误:" + code;
		}
	}
}
