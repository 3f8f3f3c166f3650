package com.lenovo.lsf.pay.net;

import android.app.Activity;

import com.lenovo.lsf.pay.request.SdkConfigRequest;
import com.lenovo.lsf.pay.response2.ConfigResponse;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.LoadListener;

import java.util.Map;

/**
 * Loads the SDK config from mobile_cache.xhtml and keeps it in prefs. cachedConfig is static, so
 * it holds the last successful response across instances.
 */
public class ConfigLoader {

    static ConfigResponse cachedConfig;
    LoadListener callback;
    private Activity activity;
    private Activity ownerActivity;
    private String channel;
    private PayConfigPrefs prefs;

    public static ConfigResponse getCachedConfig() {
        return cachedConfig;
    }

    public ConfigLoader(Activity activity) {
        if (this.ownerActivity == null) {
            this.ownerActivity = activity;
            this.prefs = new PayConfigPrefs(ownerActivity);
        }
    }


    public void loadConfig() {
        fetchConfig(new ConfigLoadCallback(this));
    }

    /**
     * Sends the stored config versions, which are empty before the first load, with the channel as
     * app id. init must have set the channel first.
     */
    public void fetchConfig(ConfigCallback paramConfigCallback) {
        SdkConfigRequest localSdkConfigRequest = new SdkConfigRequest();
        localSdkConfigRequest.setAppId(this.channel);
        localSdkConfigRequest.setAuthName(SessionStore.getInstance().account);
        String str1 = this.prefs.get("CfgVersion", "");
        String str2 = this.prefs.get("AppCfgVersion", "");
        localSdkConfigRequest.setConfigVer(str1);
        localSdkConfigRequest.setAppConfigVer(str2);
        localSdkConfigRequest.setCashierVer("4.0");
        PayRequestManager.getInstance().fetchCache(this.ownerActivity, localSdkConfigRequest, new ConfigResponseCallback(this, paramConfigCallback));
    }

    final void applyConfig(ConfigResponse paramConfigResponse, ConfigCallback paramRiskCallback) {
        Map localObject;
        Map localObject1 = paramConfigResponse.getConfigList();
        // A null config list keeps the stored values and CfgVersion as they are. A new one replaces
        // them but keeps the stored channel list and its AppCfgVersion for the fallback below.
        if (localObject1 != null) {
            String keptChannels = prefs.get("ChannelList", "");
            String keptAppCfgVersion = prefs.get("AppCfgVersion", "");
            prefs.clear();
            prefs.put("ChannelList", keptChannels);
            prefs.put("AppCfgVersion", keptAppCfgVersion);
            prefs.put("CfgVersion", paramConfigResponse.getConfigVer());
            localObject = paramConfigResponse.getConfigList();
            if ((localObject != null) && (localObject.size() > 0)) {
                prefs.putAll(localObject);
            }
        }
        // keep the stored channel list when the server sends no channels
        String channellist;
        // getActiveChannels() must not be null. An empty list falls back to the stored ChannelList
        // and leaves AppCfgVersion unchanged.
        if (paramConfigResponse.getActiveChannels().size() > 0) {
            prefs.put("AppCfgVersion", paramConfigResponse.getAppConfigVer());
            channellist = paramConfigResponse.getChannelListJson();
            prefs.put("ChannelList", channellist);
        } else {
            channellist = prefs.get("ChannelList", "");
            paramConfigResponse.setChannelList(channellist);
        }
        // With a null callback the result is not reported. getUserInfo() must not be null here.
        if (paramRiskCallback != null) {
            paramRiskCallback.onConfigLoaded(paramConfigResponse.getResultCode(), paramConfigResponse.getUserInfo().getUserId(), SessionStore.getInstance().token);
        }
        return;
    }

    public void reload(boolean paramBoolean) {
        loadConfig();
    }

    /**
     * Stores the listener, activity and channel before loading, because fetchConfig reads the
     * channel.
     */
    public void init(Activity paramActivity, String paramString, boolean paramBoolean, LoadListener paramILoadCallback) {
        this.callback = paramILoadCallback;
        this.activity = paramActivity;
        this.channel = paramString;
        reload(paramBoolean);
    }

    public void init(Activity paramActivity, String paramString, LoadListener paramILoadCallback) {
        init(paramActivity, paramString, false, paramILoadCallback);
    }
}
