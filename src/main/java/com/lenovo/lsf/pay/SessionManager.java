package com.lenovo.lsf.pay;

import com.lenovo.lsf.pay.net.PayRequestManager;
import com.lenovo.pay.service.PayServiceManager;
import com.lenovo.pay.service.ServiceConfig;

/**
 * The merchant's pay session as the cashier was started with it. The session key and app key go
 * on to the pay service, whose values the requests are signed with.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private String appId;
    private String spName;
    private String wxAppId;
    private String wxAppKey;
    private String wxPartnerId;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionKey() {
        return PayServiceManager.getInstance().sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        PayServiceManager.getInstance().sessionKey = sessionKey;
    }

    public void setAppKey(String appKey) {
        ServiceConfig.getInstance().appKey = appKey;
        PayRequestManager.getInstance().refreshAppKey(appKey);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSt() {
        return com.lenovo.lsf.pay.session.SessionStore.getInstance().token;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }
}
