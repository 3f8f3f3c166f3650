package com.lenovo.lsf.gamesdk;

/**
 * Result of a payment: resultCode is one of LenovoGameApi.PAY_SUCCESS, PAY_FAIL, PAY_CANCEL or
 * PAY_HANDLING; signValue is the billing library's signature of a successful payment.
 */
public interface IPayResult {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
