package com.lenovo.lsf.pay.util;

/**
 * What is charged through a plug-in: channel and amount in fen.
 */
public class ChargeInfo {
    public final int chargeType;
    public final int amount;

    public ChargeInfo(int chargeType, int amount) {
        this.chargeType = chargeType;
        this.amount = amount;
    }
}
