package com.lenovo.lsf.pay.plugin.alipay;

/**
 * The Alipay SDK's answer, "resultStatus={9000};memo={...};result={...}": its status, or null
 * when there is no answer.
 */
public class AlipayResult {
    public String resultStatus;

    public AlipayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }
}
