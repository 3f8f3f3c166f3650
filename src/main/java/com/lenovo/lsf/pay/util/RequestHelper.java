package com.lenovo.lsf.pay.util;

/**
 * The state of one payment on the cashier screens: the transaction the server opened for it.
 */
public class RequestHelper implements PaymentState {
    public String transId;
}
