package com.lenovo.lsf.pay.util;

/**
 * The state of one payment that the screens hand to the pay helper and the order query.
 */
public interface PaymentState {
}
