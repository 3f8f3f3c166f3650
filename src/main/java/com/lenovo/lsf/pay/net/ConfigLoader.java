/*
 * Loads the SDK's remote configuration and stores it in PayConfigPrefs. init keeps the listener
 * and channel and starts reload, which runs loadConfig and then fetchConfig. fetchConfig sends the
 * stored config versions through PayRequestManager.fetchCache, and ConfigResponseCallback calls
 * applyConfig on success. The last good response is kept in the static cachedConfig for other code
 * to read.
 */
package com.lenovo.lsf.pay.net;

import android.app.Activity;

import com.lenovo.lsf.pay.request.SdkConfigRequest;
import com.lenovo.lsf.pay.response2.ConfigResponse;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.LoadListener;

import java.util.Map;

public class ConfigLoader {

    /**
     * Set and cleared by ConfigResponseCallback on every reply, so it is null after a failed load.
     */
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

    public void fetchConfig(ConfigCallback callback) {
        SdkConfigRequest request = new SdkConfigRequest();
        // channel stays null until init has run, so fetchConfig called earlier sends a null app
        // id.
        request.setAppId(this.channel);
        request.setAuthName(SessionStore.getInstance().account);
        // Versions saved by the last applyConfig are sent back, empty on a first run.
        String configVersion = this.prefs.get("CfgVersion", "");
        String appConfigVersion = this.prefs.get("AppCfgVersion", "");
        request.setConfigVer(configVersion);
        request.setAppConfigVer(appConfigVersion);
        request.setCashierVer("4.0");
        PayRequestManager.getInstance().fetchCache(this.ownerActivity, request, new ConfigResponseCallback(this, callback));
    }

    final void applyConfig(ConfigResponse config, ConfigCallback callback) {
        Map configList = config.getConfigList();
        // A null config list keeps the stored values and CfgVersion as they are. A new one replaces
        // them but keeps the stored channel list and its AppCfgVersion for the fallback below.
        if (configList != null) {
            String keptChannels = prefs.get("ChannelList", "");
            String keptAppCfgVersion = prefs.get("AppCfgVersion", "");
            // clear removes every key, which is why ChannelList and AppCfgVersion are read
            // beforehand and written back.
            prefs.clear();
            prefs.put("ChannelList", keptChannels);
            prefs.put("AppCfgVersion", keptAppCfgVersion);
            prefs.put("CfgVersion", config.getConfigVer());
            if ((configList != null) && (configList.size() > 0)) {
                prefs.putAll(configList);
            }
        }
        // keep the stored channel list when the server sends no channels
        String channelList;
        if (config.getActiveChannels().size() > 0) {
            prefs.put("AppCfgVersion", config.getAppConfigVer());
            channelList = config.getChannelListJson();
            prefs.put("ChannelList", channelList);
        } else {
            channelList = prefs.get("ChannelList", "");
            // The same object was stored as cachedConfig by ConfigResponseCallback, so setting the
            // stored list here also changes what getCachedConfig returns.
            config.setChannelList(channelList);
        }
        if (callback != null) {
            // getUserInfo is read without a null check, so a successful response must carry user
            // info; the token comes from SessionStore, not from the response.
            callback.onConfigLoaded(config.getResultCode(), config.getUserInfo().getUserId(), SessionStore.getInstance().token);
        }
        return;
    }

    public void reload(boolean paramBoolean) {
        loadConfig();
    }

    public void init(Activity activity, String channel, boolean paramBoolean, LoadListener listener) {
        this.callback = listener;
        this.activity = activity;
        this.channel = channel;
        reload(paramBoolean);
    }

    public void init(Activity activity, String channel, LoadListener listener) {
        init(activity, channel, false, listener);
    }
}
