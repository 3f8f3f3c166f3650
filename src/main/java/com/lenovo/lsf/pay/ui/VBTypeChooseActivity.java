/*
 * Runs the payment-channel chooser screen. onCreate copies launch extras and the charge_params
 * string into the shared SessionStore and SessionManager singletons, and onResume loads or
 * refreshes the server config, while loadChargeTypes turns the config's active channels into list
 * rows. Tapping a row goes through onChargeTypeSelected to startCharge, which either hands a
 * filled PayHelper straight to a provider or opens an amount or card screen for a result. Outcomes
 * return through onActivityResult, through scheme intents delivered to onIntent, or through
 * callbacks given to QueryOrderFlow. They end either in sendResult, which returns a balance JSON
 * to the SDK caller, or in ChargeResultActivity.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.PayCallback;
import com.lenovo.lsf.pay.SessionManager;
import com.lenovo.lsf.pay.analytics.AnalyticsLogger;
import com.lenovo.lsf.pay.net.ConfigLoader;
import com.lenovo.lsf.pay.flow.QueryOrderFlow;
import com.lenovo.lsf.pay.response.PayChannel;
import com.lenovo.lsf.pay.response2.ConfigResponse;
import com.lenovo.lsf.pay.plugin.bridge.PluginCallback;
import com.lenovo.lsf.pay.plugin.bridge.PluginSession;
import com.lenovo.lsf.pay.session.SessionState;
import com.lenovo.lsf.pay.session.SessionStore;
import com.lenovo.lsf.pay.util.ChargeParamsParser;
import com.lenovo.lsf.pay.util.DeviceUtil;
import com.lenovo.lsf.pay.util.PayConfigPrefs;
import com.lenovo.lsf.pay.util.DialogUtil;
import com.lenovo.lsf.pay.util.FeeFormatter;
import com.lenovo.lsf.pay.util.LogUtil;
import com.lenovo.lsf.pay.util.RequestHelper;
import com.lenovo.lsf.pay.util.ResourceUtil;
import com.lenovo.lsf.pay.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PluginCallback so that scheme intents coming back from the Alipay quick-pay flow
 * reach this instance through onIntent.
 */
public class VBTypeChooseActivity extends BaseActivity implements PluginCallback {
	/**
	 * Static, so every instance shares it; sendResult calls it only when it is non-null, and
	 * fillPayHelper hands it on to the PayHelper.
	 */
	private static PayCallback payCallback;
	private String currentAccount;
	private String sessionToken;
	/**
	 * Zero means charge_params carried no fixed amount, so startCharge opens AmountChooseActivity
	 * instead of paying directly; a positive value makes the screen pay that exact amount.
	 */
	int chargeAmount;
	/**
	 * Rebuilt by each loadChargeTypes call; each row is a HashMap with ItemImage, ItemText, type,
	 * minifee and feerate, and its index matches the ListView position.
	 */
	private ArrayList chargeItems;
	/**
	 * Read from the manifest meta-data in onCreate; when true, loadChargeTypes never lists type
	 * 24.
	 */
	private boolean removeSms;
	private PayConfigPrefs prefs;
	private ProgressDialog loadingDialog;
	private ConfigLoader configLoader;
	private ConfigResponse chargeConfig;
	private VBCloseSmsSdkReceiver closeSmsReceiver;
	/**
	 * Together with selectedMinFee and selectedItem, records the row most recently tapped in
	 * onChargeTypeSelected.
	 */
	private int selectedType;
	private int selectedMinFee;
	/**
	 * Set by startCharge, then read by fillPayHelper and by startResultActivity for the result
	 * screen; the local variable in loadChargeTypes is a separate value.
	 */
	int chargeType;
	private Context activityContext;
	private String appName;
	PayHelper payHelper;
	private String weixinTransId;
	private String aliQuickTransId;
	/**
	 * Prefix that a returning intent's data string must start with before handleSchemeIntent acts
	 * on it; getAliQuickCallbackUrl can replace it with the app's registered scheme.
	 */
	private String aliQuickCallbackUrl;
	private boolean aliQuickReturned;
	private RequestHelper requestHelper;
	/**
	 * -1 means a standalone launch; 0, 1 or 2 mark an SDK caller, and any of those makes
	 * finishCharge and request code 2 return a result to the caller instead of showing
	 * ChargeResultActivity.
	 */
	int fromSdkSource;
	private Map selectedItem;
	private ChargeParamsParser chargeParamsParser;
	
	public VBTypeChooseActivity() {
		super();
		removeSms = false;
		aliQuickReturned = false;
		fromSdkSource = -1;
		chargeAmount = 0;
		payHelper = new PayHelper();
		requestHelper = new RequestHelper();
		aliQuickCallbackUrl = "alipayquickcallbackl://host/result";
		selectedItem = new HashMap();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		activityContext = this;
		
		LogUtil.debug("paysdk", "zzzzzzzzz:");
		LogUtil.info("vbsdkversion", "sdk version code= 20160425  version name = V5.1.0");
		
		// Reads the app label and the removesms meta-data flag; if either lookup throws, the label
		// falls back to a bundled string and removeSms keeps its false default.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appName = info.applicationInfo.loadLabel(getPackageManager()).toString();
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares no meta-data, so the null check keeps
			// the flag false instead of throwing.
			removeSms = metaData != null && metaData.getBoolean("com.lenovo.lsf.pay.removesms");
		} catch (Exception ex) {
			appName = getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_cur_app_name"));
			ex.printStackTrace();
		}
        
        if (activityContext == null) finish();
        
        Log.i("paysdk", "mRemoveSms:   " + removeSms);
        
        Intent intent = getIntent();
        
        // The flags are tested from newest to oldest, so an intent carrying several of them gets
        // the highest value, e.g. both game flags give 2.
        if (intent.getBooleanExtra("charge_from_game_sdk_new", false)) {
        	fromSdkSource = 2;
        } else if (intent.getBooleanExtra("charge_from_game_sdk", false)) {
        	fromSdkSource = 1;
        } else if (intent.getBooleanExtra("charge_from_sdk", false)) {
        	fromSdkSource = 0;
        }
        // The account and token are written only when non-empty, so values already held by the
        // singletons survive a launch without these extras.
        currentAccount = getIntent().getStringExtra("current_account");
        if (currentAccount != null && !currentAccount.isEmpty()) {
        	SessionStore.getInstance().account = currentAccount;
        }

        sessionToken = getIntent().getStringExtra("current_st");
        if (sessionToken != null && !sessionToken.isEmpty()) {
        	SessionStore.getInstance().setToken(sessionToken);
        }
    	chargeParams = getIntent().getStringExtra("charge_params");
    	// The parser is built once and kept in a field; fillPayHelper reads it again later, and
    	// each value is pushed to SessionManager only when it is non-empty.
    	chargeParamsParser = new ChargeParamsParser(chargeParams);
    	String sessionKey = chargeParamsParser.getSessionKey();
    	String appId = chargeParamsParser.getAppId();
    	String appKey = chargeParamsParser.getAppKey();
    	String spName = chargeParamsParser.getSpName();
    	if (!TextUtils.isEmpty(sessionKey)) {
    		SessionManager.getInstance().setSessionKey(sessionKey);
    	}
    	if (!TextUtils.isEmpty(appId)) {
    		SessionManager.getInstance().setAppId(appId);
    	}
    	if (!TextUtils.isEmpty(appKey)) {
    		SessionManager.getInstance().setAppKey(appKey);
    	}
    	if (!TextUtils.isEmpty(spName)) {
    		SessionManager.getInstance().setSpName(spName);
    	}
    	
        setContentView(ResourceUtil.getLayoutId(activityContext, "com_lenovo_lsf_pay_activity_typechoose"));
        
        prefs = new PayConfigPrefs(this);
        AnalyticsLogger.init(this);
        AnalyticsLogger.logEvent("lenovoid_charge", "charge_type_ui_show");
        if (currentAccount != null && !currentAccount.isEmpty()) {
            SessionStore.getInstance().account = currentAccount;
        }
        // This runs after the current_st extra was stored, so a non-empty token inside
        // charge_params overrides the one from the extra.
        String st = chargeParamsParser.getToken();
        if (st!=null && !st.isEmpty()) {
        	SessionStore.getInstance().setToken(st);
        }
        // When charge_params holds no amount, chargeAmount stays 0 and the user picks an amount
        // later.
        if (chargeParamsParser.hasChargeAmount()) {
            chargeAmount = chargeParamsParser.getChargeAmount();
        }
        // The cashier header with product, account and price is shown only for source 2, and it is
        // filled only when charge_params carries an amount.
        if (fromSdkSource == 2) {
            RelativeLayout layoutCashier = (RelativeLayout) findViewById(ResourceUtil.getId(activityContext, "layout_cashier"));
            layoutCashier.setVisibility(View.VISIBLE);

            TextView goodsNameAndAccount = (TextView) findViewById(ResourceUtil.getId(activityContext, "goods_item_name_and_account_text"));
            TextView needPrice = (TextView) findViewById(ResourceUtil.getId(activityContext, "need_price"));
            TextView needPriceRmb = (TextView) findViewById(ResourceUtil.getId(activityContext, "need_price_rmb"));
            TextView tvChargeType = (TextView) findViewById(ResourceUtil.getId(activityContext, "tv_charge_type"));
            if (chargeParamsParser.hasChargeAmount()) {
            	 String productName = chargeParamsParser.getProductName();
                 String accountName = chargeParamsParser.getAccountName();
                 goodsNameAndAccount.setText(getResources().getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_product_label")) + productName + " | " + getResources().getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_account_label")) + accountName);
                 needPrice.setText(FeeFormatter.formatAmount(prefs, chargeAmount) + " " + FeeFormatter.getCurrencyUnit(prefs));
                 needPriceRmb.setText("(\uFFE5" + FeeFormatter.formatRmb(chargeAmount, "") + ")");
                 tvChargeType.setText(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_charge_pay_Type_title"));
			}
        }
        LogUtil.debug("paysdk", "isFromSDK:" + fromSdkSource);
        LogUtil.debug("paysdk", "chargeParams:" + chargeParams);
    }

    /**
     * Acts only on intents whose data string starts with aliQuickCallbackUrl and that have a
     * non-empty query. When the query has is_success=T, the order is queried; any other query
     * shows the failure result screen.
     */
    private void handleSchemeIntent(Intent currentIntent) {
        Uri uri;
        String scheme;
        
        scheme = currentIntent.getScheme();
        uri = currentIntent.getData();
        
        LogUtil.debug("paysdk","ammount choose activity intent:" + currentIntent.toString());
        LogUtil.debug("paysdk","scheme:" + scheme);
        LogUtil.debug("paysdk","intent.getDataString():" + currentIntent.getDataString());

        // Fields on this activity may be unset when the return arrives, so the transaction id and
        // source used below come from the PluginSession singleton.
        Log.i("paysdk", "queryChargeResult  payhelper.getAliQuickTransId() = " + payHelper.getAliQuickTransId() );
		
        if (uri == null) return;
        
		final String fromAppScheme = currentIntent.getDataString();
    	String query = uri.getQuery();
    	LogUtil.debug("paysdk","queryString:" + query);
    	if (TextUtils.isEmpty(fromAppScheme) || !fromAppScheme.startsWith(aliQuickCallbackUrl) || TextUtils.isEmpty(query)) {
    		return;
    	}
    	aliQuickReturned = true;
    	if (query.contains("is_success=T")) {
    	    String aliQuickTransId = PluginSession.getInstance().getAliQuickTransId();
    	    // fromSdkSource is restored here so that the callback's later finishCharge picks the
    	    // right ending for an SDK caller.
    	    fromSdkSource = PluginSession.getInstance().getFromSdkSource();
    	    Log.i("paysdk", "queryChargeResult  aliQuickTransId = " + aliQuickTransId  + "=isFromSDK==" + fromSdkSource);
            QueryOrderFlow queryOrderFlow = new QueryOrderFlow(requestHelper, VBTypeChooseActivity.this);
            queryOrderFlow.start(aliQuickTransId, fromAppScheme, new AlipayQuickChargeCallback(VBTypeChooseActivity.this));
    	} else {
    	    AnalyticsLogger.logEvent("recharge_click_recharge", "0", "alipayquick", payHelper.getAliQuickTransId(),
                    "first", payHelper.getSource());
    	    // Code 1 opens ChargeResultActivity as a failure and finishes this screen.
    	    startResultActivity(1);
    	}
    }
    
    @Override
    protected void onResume() {
        
		super.onResume();

        // The receiver is registered only once per instance, even though onResume runs many times;
        // onDestroy unregisters it.
        if (closeSmsReceiver == null) {
        	closeSmsReceiver = new VBCloseSmsSdkReceiver(VBTypeChooseActivity.this, VBTypeChooseActivity.this);
        	IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("close_sms_activity");
        	registerReceiver(closeSmsReceiver, intentFilter);
        }
        // Checks run in order: a missing account closes the screen, no network shows a blocking
        // retry dialog, and only then is the config loaded.
        if (!hasAccount()) {
            finishWithError();
        } else if (!DeviceUtil.isNetworkAvailable(this)) {
		    final Drawable errorIcon = getResources().getDrawable(ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_network_error"));
            // The dialog cannot be cancelled or dismissed by an outside touch, so
            // NetworkRetryListener is the only way forward from it.
            new AlertDialogBuilder(this).setMessage(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_network_unconnent")).setCancelable(false).setIcon(errorIcon).setCanceledOnTouchOutside(false).setOnConfirmListener(new NetworkRetryListener(VBTypeChooseActivity.this)).show();
        } else {
            // On first load only a progress dialog is shown and the list is not built in this
            // branch. Once the config is loaded, the list is built at once from the cache while
            // ConfigReloadCallback refreshes it.
            if (!SessionState.getInstance().isConfigLoaded()) {
        		configLoader = new ConfigLoader(this);
        		// Any dialog left from an earlier resume is dismissed before a new one is
        		// assigned, so the old reference is not lost while its dialog is still on screen.
        		dismissLoading();
        		loadingDialog = showProgressDialog(this, null, getResources().getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_loading_cashier")), false, true);
                String sessionKey = SessionManager.getInstance().getSessionKey();
            	configLoader.init(this, sessionKey, new ConfigInitCallback(VBTypeChooseActivity.this));
            } else {
                if (configLoader == null) {
                    configLoader = new ConfigLoader(this);
                }
                String sessionKey = SessionManager.getInstance().getSessionKey();
                configLoader.init(this, sessionKey, new ConfigReloadCallback(VBTypeChooseActivity.this));
                loadChargeTypes();
            }
        }
    }
    
    
	@Override
	protected void onDestroy() {
        Log.i("VBTypeChooseActivity", "onDestroy");
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // to let super.onDestroy still run.
        try {
            if (closeSmsReceiver != null)
                unregisterReceiver(closeSmsReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
		super.onDestroy();
	}
	
    @Override
    public String getChargeTitle() {
    	// The cashier title is used only for source 2, matching the cashier header that onCreate
    	// shows.
    	if (fromSdkSource == 2) {
        	return getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_cashier_title"));
    	}
    	return getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_vb_charge"));
    }
	
    private boolean hasAccount() {
        if (TextUtils.isEmpty(SessionStore.getInstance().account)) {
            return false;
        }
		return true;
    }

    /**
     * Used when SessionStore has no account: shows an error toast and closes the screen without
     * setting a result.
     */
    final void finishWithError() {
    	String toastText;
    	
        toastText = getString(ResourceUtil.getStringId(activityContext,"com_lenovo_lsf_pay_tgt_error"));
        
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        
        finish();
    }
    
    /**
     * Unlike finishWithError, this leaves the activity open so that the user can pick another
     * channel.
     */
    final void showPayFailed() {
    	String toastText;
    	
        toastText = "支付失败";
        
		dismissLoading();
        
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
    }

	/**
	 * Sets the reference to null on both paths, so later calls are no-ops; dismiss can throw once
	 * the window is gone.
	 */
	final void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			loadingDialog = null;
		}
	}
    
    /**
     * Builds the channel list from ConfigLoader's cached config; with no cached config the list is
     * empty, but the adapter and click listener are still attached.
     */
    final void loadChargeTypes() {
    	chargeConfig = ConfigLoader.getCachedConfig();
        // A fresh list on every call keeps repeated onResume calls from adding duplicate rows.
        chargeItems = new ArrayList();
        
    	String wxAppId = SessionManager.getInstance().getWxAppId();
    	String wxAppKey = SessionManager.getInstance().getWxAppKey();
    	String wxPartnerId = SessionManager.getInstance().getWxPartnerId();
        
        if (chargeConfig != null) {
	        ArrayList activeChannels = chargeConfig.getActiveChannels();

	        Iterator iter = activeChannels.iterator();

    		int chargeType;

    		while (iter.hasNext()) {
        		PayChannel channel = (PayChannel) iter.next();
    			chargeType = channel.getType();
            	// A type 24 (SMS) channel is dropped when any of the listed conditions holds,
            	// including removeSms or a fixed amount above 1500.
            	if(chargeType == 24){
            		// SMS charge
            		if (removeSms || wxAppId == null || wxAppId.isEmpty() || wxAppKey == null || wxAppKey.isEmpty() || 
    						!DeviceUtil.isNetworkAvailable(VBTypeChooseActivity.this) || chargeAmount > 1500) {
    					continue;
    				}
                } else if (chargeType == 7 || chargeType == 21) {
        			// bank card or UnionPay
        			if (chargeAmount > 0 && chargeAmount < channel.getMinFee()) {
        				continue;
        			}
    			} else if (chargeType == 25) {
            		// WeChat
            		if (wxPartnerId == null || wxPartnerId.isEmpty()) {
            			continue;
            		}
    			} else if (chargeType == 8) {
            		// Alipay
            		payHelper.setAliQuickMaxAmount(channel.getMaxAliQuickAmount());
    			}

    		// The device locale picks the label: CN uses getName, TW or HK use getTwName, and
    		// every other country uses getEnName.
    		String mcc = getResources().getConfiguration().locale.getCountry();
            Log.i("test","======country="+mcc);
            HashMap item = new HashMap();
            int iconId = getItemIcon(channel);
            // A channel whose type has no icon in getItemIcon is never listed, even when the
            // server marks it active.
            if (iconId != -1) {
    	            item.put("ItemImage", iconId);
    	            if (mcc.equals("CN")) {
    	            	item.put("ItemText", channel.getName());
    	            }else if( mcc.equals("TW") || mcc.equals("HK") ){
    	            	item.put("ItemText", channel.getTwName());
    	            }else{
    	            	item.put("ItemText", channel.getEnName());
    	            }
    	            item.put("type", channel.getType());
    	            item.put("minifee", channel.getMinFee());
    	            item.put("feerate", channel.getFeeRate());
    	            chargeItems.add(item);
            }
        }
        }
        
        ListView listView = (ListView)findViewById(ResourceUtil.getId(activityContext, "list_charge_type"));
        // Only ItemImage and ItemText are bound to views; type, minifee and feerate stay in each
        // map for onChargeTypeSelected.
        ListAdapter adapter = new SimpleAdapter(this, chargeItems, ResourceUtil.getLayoutId(activityContext, "com_lenovo_lsf_pay_activity_list_typechoose_item"), new String[] {"ItemImage", "ItemText"}, new int[] {ResourceUtil.getId(activityContext, "iv_otherlogin_item_ico"), ResourceUtil.getId(activityContext, "iv_otherlogin_item_text")});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new TypeItemClickListener(VBTypeChooseActivity.this));
        showServiceInfo();
    }
    
	/**
	 * Fills the service phone text from prefs, and shows the notice and ad areas only when the
	 * config has a non-empty announcement or payment tip; any exception is swallowed so the list
	 * stays usable.
	 */
	private void showServiceInfo() {
		try {
			if (chargeConfig != null) {
				TextView customServicePhone = (TextView) findViewById(ResourceUtil.getId(activityContext, "use_custom_service_phonenumber"));
				String serviceInfo = prefs.getString("service_info", "");
				customServicePhone.setText(serviceInfo);
	        	if (!TextUtils.isEmpty(chargeConfig.getAnnouncement())) {
	                TextView tvConfig = (TextView) findViewById(ResourceUtil.getId(activityContext, "tv_notice"));
	                LinearLayout lvConfig = (LinearLayout) findViewById(ResourceUtil.getId(activityContext, "ll_notice"));
	                tvConfig.setText(chargeConfig.getAnnouncement());
	                lvConfig.setVisibility(View.VISIBLE);
	            }
	            LinearLayout adLayout = (LinearLayout) findViewById(ResourceUtil.getId(activityContext, "ll_charge_ad"));
	            TextView adText = (TextView) findViewById(ResourceUtil.getId(activityContext, "tv_charge_ad"));
	            if (!TextUtils.isEmpty(chargeConfig.getPaymentTip())) {
	            	adText.setText(chargeConfig.getPaymentTip());
	            	adLayout.setVisibility(View.VISIBLE);
	            }
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Maps a channel type to its drawable id; types 25 and 28 share the WeChat icon, and every
     * other type returns -1, which excludes it from the list.
     */
    private int getItemIcon(PayChannel item) {
    	if (item.getType() == 7) {
    		return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_bankcard");
		} else if (item.getType() == 8) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_zhifubao");
		} else if (item.getType() == 9) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_caifutong");
		} else if (item.getType() == 27) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_gamecard");
		} else if (item.getType() == 10) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_chargecard");
		} else if (item.getType() == 24) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_chargesms");
		} else if (item.getType() == 25) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_wechat");
		}else if (item.getType() == 21) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_unionpayicon");
		}else if (item.getType() == 28) {
			return ResourceUtil.getDrawableId(activityContext, "com_lenovo_lsf_pay_wechat");
		}

		return -1;
	}

    /**
     * Positions at or beyond the row count are ignored; otherwise the row's values are stored and
     * the tap is dispatched by type.
     */
    final void onChargeTypeSelected(int position) {
        int type = -1, minFee = -1;

        if (position < chargeItems.size()) {
            HashMap itemMap = (HashMap) chargeItems.get(position);
            type = ((Integer) itemMap.get("type")).intValue();
            minFee = ((Integer) itemMap.get("minifee")).intValue();
            selectedItem = itemMap;
            selectedType = type;
            selectedMinFee = minFee;
            int feeRate = ((Integer) itemMap.get("feerate")).intValue();
            AnalyticsLogger.logEvent("lenovoid_charge", "charge_type_choosed",(String)itemMap.get("ItemText"));
            Intent intent;
            String weixinVersion;
            switch (type) {
                case 7:
                case 8:
                case 9:
				case 21:{
                    startCharge(itemMap, type, minFee);
                    break;
                }
				// Phone cards always use their own amount screen, whatever chargeAmount is, and
				// use request code 2 so success flows into sendResult.
				case 10:{
					intent = new Intent(this, PhoneCardAmountChooseActivity.class );
                    intent.putExtra("charge_type", type);
                    intent.putExtra("charge_from_sdk", fromSdkSource);
					intent.putExtra("charge_params", chargeParams);
                    startActivityForResult(intent, 2);
                    break;
                }
                case 25:
                case 28: {
					// Needs WeChat installed at version 6.0.2 or later: an empty version shows the
					// install toast, and e.g. 6.0.1 compares lower and shows the version toast.
					weixinVersion = DeviceUtil.getAppVersion(this, "com.tencent.mm");
                    if (!TextUtils.isEmpty(weixinVersion)) {
                        if (DeviceUtil.compareVersion(weixinVersion, "6.0.2") >= 0) {
                            startCharge(itemMap ,type, minFee);
                        } else {
                            Toast.makeText(this, getResources().getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_weixin_version_low_text")), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_weixin_needinstall_text")), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
				// Game cards pass the row's fee rate and the current account to
				// GameCardChargeActivity, and also return through request code 2.
				case 27: {
					intent = new Intent(this, GameCardChargeActivity.class);
					intent.putExtra("charge_type", type);
					intent.putExtra("feerate", feeRate);
					intent.putExtra("current_account", SessionStore.getInstance().account);
					intent.putExtra("charge_from_sdk", fromSdkSource);
					intent.putExtra("charge_params", chargeParams);
					startActivityForResult(intent, 2);
					break;
				}
            }
        }
    }
    
    /**
     * Stores the type in chargeType for later steps, then either shows the GPS prompt (bank card
     * only), pays directly when an amount is fixed, or asks for an amount.
     */
    private void startCharge(HashMap itemMap, int type, int minFee) {
	    chargeType = type;
        // For type 7, when SystemUtil asks for a GPS prompt, payment continues from
        // ChargeTypeCallback, which carries minFee.
        if (SystemUtil.needGpsPrompt(VBTypeChooseActivity.this) && chargeType == 7) {
            DialogUtil.showDialog(VBTypeChooseActivity.this, "gps_title", ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_gps_content"), null, ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_lenovouser_btn_ok"), ResourceUtil.getStringId(activityContext, "com_lenovo_lsf_pay_dlg_cancel_text"), true, new ChargeTypeCallback(VBTypeChooseActivity.this, minFee));
        }
        else {
        	if (chargeAmount > 0) {
            	// The helper must be filled before a payBy call so that it holds the order, amount
            	// and callbacks.
            	fillPayHelper(payHelper);
            	if (chargeType == 8) {
                    // The activity is registered with TempVBTypeChooseActivity before Alipay quick
                    // pay starts.
                    TempVBTypeChooseActivity.setCallback(VBTypeChooseActivity.this);
                   payHelper.payByAliQuick();
                } else if (chargeType == 7 || chargeType == 21) {
					payHelper.payByBankCard();
                } else if (chargeType == 25 || chargeType == 28) {
					payHelper.payByWeixin();
				}
			} else {
        		Intent intent = new Intent(this, AmountChooseActivity.class);
				intent.putExtra("charge_type", type);
				intent.putExtra("minifee", minFee);
				intent.putExtra("charge_from_sdk", fromSdkSource);
				intent.putExtra("charge_params", chargeParams);
				startActivityForResult(intent, 2);
            }
        }
    }

	/**
	 * Request 2 handles child screens, REQUEST_WEIXIN handles the H5 WeChat return, and every
	 * other code is read as a UnionPay result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// A successful child screen returns a result only to SDK callers; for a standalone
			// launch this activity stays open.
			if (resultCode == RESULT_OK
					&& (fromSdkSource == 0 || fromSdkSource == 1 || fromSdkSource == 2)) {
				sendResult();
			}
			break;
		case PayHelper.REQUEST_WEIXIN: {

			if(data!=null){
				String path = data.getStringExtra("From");
				// Only a return marked H5WEIXIN_RETURN starts an order query, and it uses the
				// WeChat transaction id held by payHelper.
				if("H5WEIXIN_RETURN".equals(path)){
				    
				    Log.i("paysdk","=======onActivityResult==" + data.getStringExtra("From"));
					String tradeNo = data.getStringExtra("tradeNo");
					String merchantOrderId = data.getStringExtra("merchantOrderId");
					String merchantId = data.getStringExtra("merchantId");
					QueryOrderFlow queryOrderFlow = new QueryOrderFlow(requestHelper, VBTypeChooseActivity.this);
		            queryOrderFlow.start(payHelper.getWeixinTransId(), null, new WeixinChargeCallback(VBTypeChooseActivity.this));
				}
				
			}
		}break;

		// The UnionPay outcome comes from the pay_result extra; a null intent returns before
		// super.onActivityResult is called.
		default:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String result = bundle.getString("pay_result");
					handleUnionPayResult(result);
				}
			} else {
				return;
			}
			break;
		}
		
        super.onActivityResult(requestCode, resultCode, data);
	}
	
    /**
     * Produces {"status":1,"balance":...} from SessionStore; if JSONException is thrown, it
     * returns the empty string.
     */
    private String buildBalanceJson() {
        String balanceJson = "";
        
        try {
            JSONObject json = new JSONObject();
            json.put("status", 1);
            json.put("balance", SessionStore.getInstance().balance);
            balanceJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return balanceJson;
    }
    
    /**
     * The dialog is shown at once and cannot be cancelled by the back key or an outside touch, so
     * it stays until dismissLoading runs.
     */
    private ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean canceledOnTouchOutside) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Notifies the static callback when one is set, then sets RESULT_OK with the same balance JSON
     * in charge_result and finishes. The JSON is built twice, so both uses read the current
     * balance.
     */
    final void sendResult() {
        Log.i("paysdk", "sendResult    " );
        String data;
        if (payCallback != null) {
            data = buildBalanceJson();
            payCallback.onPayResult(true, 0, data);
        }
        
        Intent dataIntent = new Intent();
        data = buildBalanceJson();
        dataIntent.putExtra("charge_result", data);
        setResult(RESULT_OK, dataIntent);
        finish();
    }
    
    /**
     * Fills the helper only for SDK sources when charge_params has an amount; otherwise the helper
     * is left as it was. Source 0 leaves appId, callbackUrl and productName null, 1 adds appId and
     * callbackUrl, and 2 also adds productName.
     */
    final void fillPayHelper(PayHelper helper) {
    	int amount;
        String orderId, merchantName, appId = null, callbackUrl = null, productName = null;
        
        LogUtil.debug("VBTypeChooseActivity", "buildUpPayHelper strWeiXinTransId:" + weixinTransId + "=aliQuickTransId=" + aliQuickTransId);
        if (fromSdkSource == 0 || fromSdkSource == 1 || fromSdkSource == 2) {
    		if (chargeParamsParser.hasChargeAmount()) {
                amount = chargeParamsParser.getChargeAmount();
    			// The session key from charge_params is used as the order id.
    			orderId = chargeParamsParser.getSessionKey();
    			merchantName = chargeParamsParser.getMerchantName();
    			if (fromSdkSource == 1 || fromSdkSource == 2) {
                   	appId = chargeParamsParser.getAppId();
                   	callbackUrl = chargeParamsParser.getToken();
			   	}
			   	if (fromSdkSource == 2) {
                    productName = chargeParamsParser.getExtraInfo();
			   	}
    			
    			helper.setActivity(this);
    			helper.setRequestHelper(requestHelper);
    			helper.setAppId(appId);
    			helper.setOrderId(orderId);
    			helper.setMerchantName(merchantName);
    			helper.setChargeType(chargeType);
    			helper.setFromSdkSource(fromSdkSource);
    			helper.setChargeAmount(amount);
                helper.setWeixinTransId(weixinTransId);
                helper.setAliQuickTransId(aliQuickTransId);
                // getAliQuickCallbackUrl also updates the field, so handleSchemeIntent later
                // matches the same prefix that was sent here.
                helper.setAliQuickCallbackUrl(getAliQuickCallbackUrl());
    			helper.setCallbackUrl(callbackUrl);
    			helper.setProductName(productName);
    			helper.setPayCallback(payCallback);
    		}
    	}
    }

	private String getAliQuickCallbackUrl() {
        String scheme = SystemUtil.getScheme("alipayquick",VBTypeChooseActivity.this);
        if (TextUtils.isEmpty(scheme)) {
            return aliQuickCallbackUrl;
        } else {
            aliQuickCallbackUrl = scheme + "://host/result";
            return aliQuickCallbackUrl;
        }
    }
    /**
     * An empty result is ignored, success queries the UnionPay order, cancel logs a back event,
     * and any other value logs two failure events.
     */
    public void handleUnionPayResult(String result) {
    	if (TextUtils.isEmpty(result)) {
			return;
		} else if (result.equalsIgnoreCase("success")) {
			try {
                QueryOrderFlow queryOrderFlow = new QueryOrderFlow(requestHelper, VBTypeChooseActivity.this);
                queryOrderFlow.start(payHelper.getUnionPayTransId(), result, new UnionPayChargeCallback(VBTypeChooseActivity.this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
		} else if (result.equalsIgnoreCase("cancel")) {
			AnalyticsLogger.logEvent("recharge_unionpay_back", payHelper.getSource());
		} else {
		    AnalyticsLogger.logEvent("recharge_click_recharge", "0", "unionpay", payHelper.getUnionPayTransId(),result,
		    		payHelper.getSource()); 
			AnalyticsLogger.logEvent("lenovoid_charge", "unionpay_charge_error", payHelper.getUnionPayTransId(), "", "failed");
		}
    }
    
    /**
     * Ends a successful charge: SDK callers get sendResult, and standalone launches get the result
     * screen with code 0.
     */
    final void finishCharge() {
        if (fromSdkSource == 0 || fromSdkSource == 1 || fromSdkSource == 2) {
            sendResult();
        } else {
            startResultActivity(0);
        }
    }
    
    /**
     * finishCharge passes 0 and a failed Alipay return passes 1; if starting the activity throws,
     * the exception is swallowed and this screen stays open.
     */
    final void startResultActivity(int resultCode) {
        try {
            Intent intent = new Intent(this, ChargeResultActivity.class);
            intent.putExtra("chargeType", chargeType);
            intent.putExtra("charge_result", resultCode);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            
        }
    }

	/**
	 * PluginCallback entry point; every delivered intent goes through the Alipay return check in
	 * handleSchemeIntent.
	 */
	@Override
	public void onIntent(Intent intent) {
        handleSchemeIntent(intent);
	}

	/**
	 * The raw charge_params string from the launch intent, passed unchanged to every child screen
	 * this activity starts.
	 */
	String chargeParams;
}
