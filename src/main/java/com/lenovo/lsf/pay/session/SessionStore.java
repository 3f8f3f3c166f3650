package com.lenovo.lsf.pay.session;

/**
 * The signed-in user's pay session: account, ST token, balance (in coins' fen), user id, and the
 * Alipay quick-pay contract status.
 */
public class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    public String account;
    public String token;
    public String userId;
    public String stData;
    public int balance;
    public int contractStatus;

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStData(String stData) {
        this.stData = stData;
        this.token = stData;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }
}
