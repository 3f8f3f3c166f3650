package com.lenovo.lsf.pay.util;

import org.json.JSONObject;

/**
 * The "charge_params" extra the game side starts the cashier with: a JSON object with the
 * session key (the order), app id and key, merchant and product, the ST token and the amount in
 * fen ("chargeAmount").
 */
public class ChargeParamsParser {
    private JSONObject json;

    public ChargeParamsParser(String chargeParams) {
        try {
            json = new JSONObject(chargeParams);
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    private String get(String key) {
        return json.optString(key, null);
    }

    public String getSessionKey() {
        return get("sessionKey");
    }

    public String getAppId() {
        return get("appId");
    }

    public String getAppKey() {
        return get("appKey");
    }

    public String getSpName() {
        return get("spName");
    }

    public String getToken() {
        return get("token");
    }

    public String getProductName() {
        return get("productName");
    }

    public String getAccountName() {
        return get("accountName");
    }

    public String getMerchantName() {
        return get("merchantName");
    }

    public String getExtraInfo() {
        return get("extraInfo");
    }

    public boolean hasChargeAmount() {
        return getChargeAmount() > 0;
    }

    public int getChargeAmount() {
        return json.optInt("chargeAmount", 0);
    }
}
