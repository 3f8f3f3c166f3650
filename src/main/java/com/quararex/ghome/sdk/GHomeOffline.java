/*
 * Implements the game SDK interface for a channel build that can run with or without a network.
 * The public initialize, login and pay methods first probe the server with my_checkNetworkStatus,
 * then take either an online path (GamePlus server calls plus LenovoGameApi login and payment) or
 * an offline fallback (manifest app id, a local login result, SMS payment). State is shared
 * through static fields: initFlag gates login and the quit command, hasLogin gates online payment,
 * and muserid links a finished login to later order requests. The expected order is initialize,
 * then login, then pay; logout clears hasLogin and destroy clears both flags. Results reach the
 * IGHomeApi.Callback through doCallback or doToastAndCallback from GHomeApiBase.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.shandagames.gameplus.GamePlus;
import com.shandagames.gameplus.api.impl.network.GLPostRequest;
import com.shandagames.gameplus.api.impl.network.GLRequestExecutor;
import com.shandagames.gameplus.callback.CheckPayOrderStatusCallback;
import com.shandagames.gameplus.callback.ConfigurationCallback;
import com.shandagames.gameplus.callback.LogoutCallback;
import com.shandagames.gameplus.callback.SmsPayCallback;
import com.shandagames.gameplus.callback.my_activateCodeCallback;
import com.shandagames.gameplus.callback.my_checkNetworkStatusCallback;
import com.shandagames.gameplus.callback.my_handshakeCallback;
import com.shandagames.gameplus.config.Assembly;
import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.log.LogDebugger;
import com.shandagames.gameplus.model.LoginInfoModel;
import com.shandagames.gameplus.network.RequestConstant;
import com.shandagames.gameplus.util.DESUtil;
import com.shandagames.gameplus.util.EncoderUtil;
import com.shandagames.gameplus.util.IMEIUtil;
import com.shandagames.gameplus.util.MD5Util;
import com.shandagames.gameplus.util.ManifestUtil;
import com.shandagames.gameplus.util.SignUtil;
import com.quararex.ghome.sdk.common.Constants;
import com.quararex.ghome.sdk.common.GHomeApiBase;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One shared object, handed out by getInstance, while all session state sits in static fields that
 * every anonymous callback below can read and write.
 */
public final class GHomeOffline extends GHomeApiBase {

    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static GHomeOffline instance = null;

    /**
     * App id passed to LenovoGameApi.doInit and put into each GamePayRequest as appid; it is
     * overwritten by the manifest meta-data value offlineappid on the offline init path or by
     * openAppId from the server configuration on the online path.
     */
    private static String GameAppID = "YOUR_LENOVO_APP_ID";

    /**
     * Market code registered with GamePlus during initialize, sent with the configuration request,
     * and returned by getChannelCode.
     */
    private static final String CHANNEL_LENOVO_MARKET_CODE = "G32";//渠道号
    /**
     * Channel SDK version reported to GamePlus and written into the initialize log line.
     */
    private static final String ChannelSDKVersion = "V2.6.4_201611071420";
    /** 是否初始化 */
    private static boolean initFlag = false;
    /** 横竖屏 */
    private static boolean isPortrait = false;
    /** 是否登录 */
    private static boolean hasLogin = false;
    /**
     * Log tag for the Log.e calls in the online payment result handler.
     */
    private String TAG = "GHome";
	/**
	 * User ids from the last successful online login; muserid is signed into and posted with every
	 * order request, so it only holds a value once hasLogin has been set.
	 */
	private static String muid_outer,muserid;
	
    /**
     * Secret placed at both ends of the order parameter string before it is hashed in _pay.
     */
    private static final String KEY = "YOUR_SIGN_KEY";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GHomeOffline getInstance() {
        if (instance == null) {
            instance = new GHomeOffline();
        }
        return instance;
    }

    /**
     * 
     * 初始化单机游戏SDK
     * 
     * @param activity
     *            上下文对象
     */
    private void initOffline(final Activity activity, final IGHomeApi.Callback callback){
    	// Offline fallback for initialize, reached when the network probe fails or the
    	// configuration data cannot be parsed; the app id comes from the manifest instead of the
    	// server, and the caller gets the same success result, tagged 1, as on the online path.
    	GameAppID = ManifestUtil.getMetaData(activity, "offlineappid");
    	LenovoGameApi.doInit(activity, GameAppID);
    	// Setting initFlag here is what lets _login and the quit command in doExtend go ahead
    	// later.
    	initFlag = true;
        doCallback(activity, callback, 1, "initialize success", "", 0, "初始化成功", new HashMap<String, String>());
        return;
    }
    
    @Override
    public void initialize(final Activity activity, final String gameId,
            final IGHomeApi.Callback callback) {
        // Logs the core SDK, wrapper and channel SDK versions on every call, including repeat
        // calls after a successful initialize.
        LogDebugger.println("GHomeOffline.initialize() -> " + "activity=" + activity + 
                "GHome Core SDK Version=v3.3.2.3" +
                "GHome SDK Version=" + Version.VERSION +
                "channelSDK=" + 
                ChannelSDKVersion + "gameId=" + gameId + "callback=" + callback);
        // Set before any other GamePlus call in this method.
        GamePlus.isOfflineGame = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A repeat initialize after success does no setup and answers with the short
                // doCallback form and code 0; destroy resets initFlag so the full sequence runs
                // again next time.
                if (initFlag) {
                    doCallback(activity, callback,
                            0, "", new HashMap<String, String>());
                } else {
                    // Market code and versions are handed to GamePlus and my_initGame runs before
                    // the network probe and configuration request that follow.
                    GamePlus.setMarketCode(CHANNEL_LENOVO_MARKET_CODE);
                    GamePlus.setSdkVersion(Version.VERSION);
                    GamePlus.setChannelSdkVersion(ChannelSDKVersion);
                    GamePlus.my_initGame(activity, gameId);
                    GamePlus.my_checkNetworkStatus(activity, new my_checkNetworkStatusCallback() {
                        @Override
                        public void callback(Map<?, ?> data) {
                            // Only a response whose code is the string "0" counts as online; a
                            // null map, a missing code or any other value sends initialization
                            // down the offline path.
                            if (data != null && data.get("code") != null
                                    && "0".equals(data.get("code"))) {
                                GamePlus.my_getAppConfiguration(activity, CHANNEL_LENOVO_MARKET_CODE, new ConfigurationCallback(){
                                    @Override
                                    public void callback(int code, String message,
                                            String data) {
                                        LogDebugger.println("GHome.initialize() -> "+data);
                                        try{
                                            JSONObject mJson = new JSONObject(data);
                                            // Missing keys fall back to defaults: log_enable 0
                                            // leaves logging off and orientation 1 leaves
                                            // isPortrait as it was; only orientation 2 switches to
                                            // portrait, and nothing in this class switches it
                                            // back.
                                            final int intLogLevel = mJson.optInt("log_enable", 0);
                                            final String openAppId = mJson.optString("openAppId", "");
                                            int orientation = mJson.optInt("orientation", 1);
                                            if (orientation == 2){
                                            	isPortrait = true;
                                            }
                                            // The JSON is parsed in the configuration callback,
                                            // then the SDK init and flag update are posted back to
                                            // the UI thread; a parse failure never reaches this
                                            // point and goes to the catch block instead.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only log_enable equal to 1 turns GamePlus logging
                                                    // on; 0, 2 or any other value turns it off.
                                                    boolean logEnabled = (intLogLevel == 1);
                                                    GamePlus.setLogEnabled(logEnabled);
                                                    // Replaces any earlier app id with the server's
                                                    // openAppId, which then becomes the appid of every
                                                    // online payment request.
                                                    GameAppID = openAppId;
                                                    LenovoGameApi.doInit(activity, GameAppID);
                                                    initFlag = true;
                                                    doCallback(activity, callback,
                                                            1, "initialize success","", 0, "初始化成功", new HashMap<String, String>());
                                                }
                                            });
                                        }catch(Exception e){
                                        	// Any exception from the configuration data, for
                                        	// example text that is not a JSON object, drops to the
                                        	// manifest-based offline init, so the caller still
                                        	// receives a success result.
                                        	if (Assembly.showDebugLog) {
                                                e.printStackTrace();
                                            }
                                        	initOffline(activity,callback);
                                        }
                                    }
                                });
                            } else {
                            	initOffline(activity,callback);
                            }
                        }
                    });
                }
            }

        });
    }

    @Override
    public void doExtend(final Activity activity, final int command, final Map<String, String> params,
            final IGHomeApi.Callback callback) {
        // The base class sees the request first but with a null callback, so only this method
        // reports back to the caller.
        super.doExtend(activity, command, params, null);
        LogDebugger.println("Ghome.doExtend() ->" + "activity=" + activity + 
                "command=" + command + "params=" + params + "callback=" + callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every result map carries the requested command as text, for example "1005" for
                // the quit command.
                final HashMap<String, String> outMap = new HashMap<String, String>();
                outMap.put("doExtendRequestCommand", String.valueOf(command));
                switch (command) {
                // The caller hears back only when initFlag is set and the LenovoGameApi quit flow
                // finishes with true; an uninitialized SDK or a false result produces no callback
                // at all.
                case 1005:
                    // 退出
                    if (initFlag) {
                    	LenovoGameApi.doQuit(activity, new IAuthResult() {

                    		@Override
                    		public void onFinished(boolean result, String data) {
                    		  	if (result) {
                                    doCallback(activity, callback, 0,"" ,outMap);
                                }
                    		}
                    	});
                    }
                    break;
                default:
                    // Every other command is rejected with the message Constants.getErrorMsg gives
                    // for its code.
                    doCallback(activity, callback, -10869613, Constants.getErrorMsg(-10869613), outMap);
                    break;
                }

            }
        });

    }

    @Override
    public void destroy(Activity activity) {
        LogDebugger.println("GHome.destroy()->activity=" + activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing both flags means a later initialize runs the full setup again and _pay
                // refuses until a new online login completes.
                initFlag = false;
                hasLogin = false;
				LogDebugger.println("GHome.destroy() -> end");
            }
        });
    }

    /**
     * Offline login: the caller gets a login success tagged 2 whose map holds only offline set to
     * "1", and neither hasLogin nor muserid changes, so online pay stays refused afterward.
     */
    private void _loginOffline(Activity activity, final IGHomeApi.Callback callback) {
    	LogDebugger.println("GHomeOffline._loginOffline() ->" + "activity=" + activity + 
                "callback=" + callback);
    	LogDebugger.println("GHomeOffline._loginOffline() ->" + "activity=" + activity + 
                "callback=" + callback);
    	Map<String, String> backData = new HashMap<String, String> ();
    	backData.put("offline", "1");
        doCallback(activity, callback,
                2,"login success", "",
                0, "登录成功", backData);
    	return;
    }
    
    
    /**
     * Chooses online or offline login after probing the server; each branch is posted back to the
     * UI thread, since the probe answers from an asynchronous request callback.
     */
    @Override
    public void login(Activity activity, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeOffline.login() ->" + "activity=" + activity + 
                "callback=" + callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                my_checkNetworkStatusCallback checkCallback = new my_checkNetworkStatusCallback() {
                    @Override
                    public void callback(Map data) {
                        // Same rule as in initialize: only code "0" takes the online login.
                        if (data != null && data.get("code") != null
                                && "0".equals(data.get("code"))) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    _login(activity, callback);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    _loginOffline(activity, callback);
                                }
                            });
                        }
                    }
                };
                my_checkNetworkStatus(activity, checkCallback);
            }
        });
    }

    /**
     * Probes the server by posting a request with an empty body and empty signature to the public
     * key URL; success and failure both forward the raw map, so callers decide by its code field
     * alone.
     */
    public static void my_checkNetworkStatus(final Context context,
            final my_checkNetworkStatusCallback callback) {
        LogDebugger.println("GHomeOffline.my_checkNetworkStatus() ->" + "activity=" + context);
        // Null arguments are rejected with IllegalArgumentException before any request is sent.
        if (context == null || callback == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        
        GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getPublickeyUrl(),"", "") {

            @Override
            protected void onSuccess(Map<?, ?> map) {
                callback.callback(map);
            }

            @Override
            protected void onFailure(Map<?, ?> map) {
                callback.callback(map);
            }
        });
    }

    /**
     * Online login chain: LenovoGameApi auto-login yields a token, the GamePlus handshake must
     * then succeed, and the token plus an encrypted device id are posted to the login URL; the
     * response fills GamePlus login info and the static user fields.
     */
    public void _login(final Activity activity, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.login() ->" + "activity=" + activity + 
                "callback=" + callback);
        
        // Without a finished initialize the caller gets an immediate failure tagged 2 with code
        // -10869610 and nothing is posted.
        if (!initFlag) {
            doToastAndCallback(activity,
                    callback,
                    2,Constants.getErrorMsg(-10869610),"",-10869610,Constants.getErrorMsg(-10869610),
                    new HashMap<String, String>());
            return;
        } 
        
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				LenovoGameApi.doAutoLogin(activity, new IAuthResult() {

					@Override
					public void onFinished(boolean ret, String data) {
						LogDebugger.println("GHome.doAutologin() ret=" + ret + ";data="
								+ data);

						// A false auto-login result is reported as -10869608, using the SDK's data
						// string as the message.
						if (ret) {

							final String token = data;
							GamePlus.my_handshake(activity,
									new my_handshakeCallback() {

										@Override
										public void callback(Map<?, ?> data) {
											// Only a handshake answer with code "0" continues; any
											// other answer ends the login with -10869608.
											if (data != null
													&& data.get("code") != null
													&& "0".equals(data
															.get("code"))) {
												final String deviceId = GamePlus
														.getDeviceId(activity);
												// The request signature covers the plain text
												// deviceid=<id>, while the body carries the same
												// text 3DES-encrypted with Config.RANDOM_KEY as
												// cipher; for device id abc the signed text is
												// deviceid=abc.
												String unsignedStr = "deviceid="
														+ deviceId;
												String signedStr = SignUtil
														.sign(unsignedStr);
												String formatStr = "";
												// If encoding or encryption throws, the stack trace
												// is printed and formatStr stays empty, and the
												// login request is still sent with that empty body.
												try {
													String desStr = DESUtil.des3encrypt(
															unsignedStr, Config.RANDOM_KEY);
													formatStr = "token="
															+ EncoderUtil
																	.encode(token)
															+ "&cipher="
															+ EncoderUtil
																	.encode(desStr);
												} catch (Exception e) {
													e.printStackTrace();
												}

												GLRequestExecutor
														.doAsync(new GLPostRequest(
																getLoginUrl(),
																formatStr,
																signedStr) {

															@Override
															protected void onSuccess(
																	Map<?, ?> map) {
                        
																Map<String, String> data = new HashMap<String, String>();
																try {
																	// The response's data field is itself a JSON string;
																	// getString throws when any of the five fields is
																	// missing, which the catch below reports as
																	// -10869608.
																	String dataStr = (String) map
																			.get("data");
																	JSONObject mjson = new JSONObject(
																			dataStr);
																	final String user_id = mjson
																			.getString("user_id");
																	final String uid_outer = mjson
																			.getString("uid_outer");
																	final String username_outer = mjson
																			.getString("username_outer");
																	final String ticket = mjson
																			.getString("ticket");
																	final String activation = mjson
																			.getString("activation");
																	// Login info is stored in GamePlus before the
																	// activation check, so it is already set even if
																	// activation later ends with -100.
																	LoginInfoModel loginInfo = new LoginInfoModel();
																	loginInfo
																			.setUserid(user_id);
																	loginInfo
																			.setTicket(ticket);
																	GamePlus.setLoginInfo(
																					activity,
																					loginInfo);
																	// An activation value of "1" shows the activation
																	// view first and finishes the login only from its
																	// callback; any other value finishes at once.
																	if ("1".equals(activation)) {
																		my_activateCodeCallback activateCodecall = new my_activateCodeCallback() {

																			@Override
																			public void callback(
																					int code,
																					Map<?, ?> mdata) {
																				Map<String, String> mydata = new HashMap<String, String>();
																				// Code -100 from the activation view ends the login
																				// with that code and an empty map; every other code
																				// counts as activated and returns the same fields as
																				// a direct login.
																				if (code == -100) {
																					doToastAndCallback(
																							activity,
																							callback,
																							-100,
																							Constants.getErrorMsg(-100),
																							mydata);
																				} else {
																					mydata.put(
																							"activation",
																							activation);
																					mydata.put(
																							"username_outer",
																							username_outer);
																					mydata.put(
																							"uid_outer",
																							uid_outer);
																					mydata.put(
																							"ticket",
																							ticket);
																					mydata.put(
																							"userid",
																							user_id);
																					// Recording the ids and setting hasLogin here and on
																					// the direct path below is what unlocks _pay.
																					muserid = user_id;
																					muid_outer = uid_outer;
																					hasLogin = true;
																					doCallback(
																							activity,
																							callback,
																							2,
																							"activate and login success",
																							"",
																							0,
																							"激活并登录成功",
																							mydata);
																				}
																			}

																		};
																		GamePlus.my_activateView(
																				activity,
																				activateCodecall,
																				false,
																				isPortrait);
																	} else {
																		data.put(
																				"activation",
																				activation);
																		data.put(
																				"username_outer",
																				username_outer);
																		data.put(
																				"uid_outer",
																				uid_outer);
																		data.put(
																				"ticket",
																				ticket);
																		data.put(
																				"userid",
																				user_id);
																		muserid = user_id;
																		muid_outer = uid_outer;
																		hasLogin = true;
																		doCallback(
																				activity,
																				callback,
																				2,
																				"login success",
																				"",
																				0,
																				"登录成功",
																				data);
																	}
																} catch (Exception e) {
																	// Any parsing or missing-field error reports
																	// -10869608 with the exception message appended to
																	// the toast text.
																	e.printStackTrace();
																	doToastAndCallback(
																			activity,
																			callback,
																			2,
																			Constants.getErrorMsg(-10869608)+ ":"
																					+ e.getMessage(),
																			"",
																			-10869608,
																			Constants.getErrorMsg(-10869608),
																			data);
																}

															}

															@Override
															protected void onFailure(
																	Map<?, ?> map) {
																// A failure map that carries message is reported as
																// -10869602 with that message; anything else,
																// including a null map, is reported as -10869601.
																if (map != null
																		&& map.get("message") != null) {
																	doToastAndCallback(
																			activity,
																			callback,
																			2,
																			Constants.getErrorMsg(-10869602)
																					+ ":"
																					+ map.toString(),
																			"",
																			-10869602,
																			map.get(
																					"message")
																					.toString(),
																			new HashMap<String, String>());
																} else {
																	doToastAndCallback(
																			activity,
																			callback,
																			2,
																			Constants.getErrorMsg(-10869601),
																			"",
																			-10869601,
																			Constants.getErrorMsg(-10869601),
																			new HashMap<String, String>());
																}

															}
														});
											} else {
												doToastAndCallback(
														activity,
														callback,
														2,
														"login failed:handshake failed",
														"",
														-10869608,
														Constants.getErrorMsg(-10869608),
														new HashMap<String, String>());
											}
										}

									});
						} else {
							doToastAndCallback(activity, callback,
									2,
									Constants.getErrorMsg(-10869608)+ ":" + data, "",
									-10869608, data,
									new HashMap<String, String>());

						}
					}
				});
			}
		});
    }

    /**
     * Logout does not wait for GamePlus: hasLogin is cleared and a success tagged 4 is sent in the
     * same UI-thread run that starts my_logout.
     */
    @Override
    public void logout(Activity activity, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.logout()->activity=" + activity + "callback=" + callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	GamePlus.my_logout(activity, new LogoutCallback(){
                    @Override
                    public void callback(int code, String message,Map<String, String> data) {                      
                       // A nonzero code from my_logout is only logged and never changes what the
                       // caller was told.
                       if(code!=0){
                           LogDebugger.println("GamePlus.my_logout callback -> code="+code+" message="+message);
                       }
                    }
                });                
            	hasLogin = false;
                doCallback(activity, callback,
                        4,"logout success", 
                        "", 0, "注销成功", new HashMap<String, String>());
            }
        });
    }

    /**
     * The online path needs only the order identifiers; itemName and money are passed on only to
     * the SMS path.
     */
    @Override
    public void pay(final Activity activity,
            final String orderId,
            final String areaId,
            final String productId,
            final String itemName,
            final String money,
            final String extend,
            final IGHomeApi.Callback callback) {
        LogDebugger.println("GHomeOffline.pay() ->" + "activity=" + activity + "orderId="
                + orderId + " areaId=" + areaId + " productId=" + productId
                + " extend=" + extend + "callback=" + callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                my_checkNetworkStatusCallback checkCallback = new my_checkNetworkStatusCallback() {
                    @Override
                    public void callback(Map data) {
                        if (data != null && data.get("code") != null
                                && "0".equals(data.get("code"))) {

                            // Called straight from the probe callback; _pay does its hasLogin
                            // check there and then posts its own work to the UI thread.
                            _pay(activity, orderId, areaId, productId, extend, callback);
                        } else {
                            _payOffline(activity, orderId, areaId, productId, itemName, money, extend, callback);
                        }
                    }
                };
                my_checkNetworkStatus(activity, checkCallback);
            }
        });

    }
    
    /**
     * SMS payment for the product: orderId, areaId and extend are only logged here, and whatever
     * code, message and data the SMS callback returns is toasted and passed to the caller
     * unchanged.
     */
    private void _payOffline(final Activity activity,
            final String orderId,
            final String areaId,
            final String productId,
            final String itemName,
            final String money,
            final String extend,
            final IGHomeApi.Callback callback){
    	LogDebugger.println("GHomeOffline._payOffline() ->" + "activity=" + activity + "orderId="
                + orderId + " areaId=" + areaId + " productId=" + productId
                + " extend=" + extend + "callback=" + callback);

    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GamePlus.my_smsPayInGameProduct(activity, productId, itemName, money, new SmsPayCallback(){
		            @Override
		            public void callback(SMSTYPE smsType,int code, String message, Map<String, String> data) {
		            	doToastAndCallback(activity, callback, code, message, data);
		            	return;
		            }
		        });
	    		return;
			}
		});
    	
    }
    /**
     * Online order flow: the server creates an order for the logged-in user, LenovoGameApi runs
     * the payment with the returned appkey and ware id, and a successful payment is confirmed with
     * GamePlus.checkOrderStatus before the caller is told.
     */
    public void _pay(final Activity activity, final String orderId, final String areaId, final String productId, final String extend, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.pay() ->" + "activity=" + activity + "orderId=" + orderId + " areaId=" + areaId + " productId=" + productId + " extend=" + extend + "callback=" + callback);
        
		// Refused with code -10869607, tagged 3, until an online login has set hasLogin;
		// _loginOffline never sets it.
		if (!hasLogin) {
			doToastAndCallback(activity, callback, 3,Constants.getErrorMsg(-10869607), "", -10869607, Constants.getErrorMsg(-10869607), new HashMap<String, String>());
            return;
		} 

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// retMap echoes the request plus muserid and is attached to every later result of
				// this payment, success or failure.
				final Map<String, String> retMap = new HashMap<String, String>();
				retMap.put("orderid", orderId);
				retMap.put("areaid", areaId);
				retMap.put("productid", productId);
				retMap.put("ext", extend);
				retMap.put("userid", muserid);
				String deviceid = IMEIUtil.getDeviceIdAndroidId(activity);
				String simid = IMEIUtil.getSimId(activity);
				// Parameters are appended in alphabetical key order; with areaId S1, device d, ext
				// X, order O9, product P2, sim s and user U7 the text is
				// areaid=S1&deviceid=d&ext=X&gameorder=O9&productid=P2&simid=s&userid=U7.
				StringBuffer oriParas = new StringBuffer();
				oriParas.append("areaid=" + areaId);
				oriParas.append("&deviceid=" + deviceid);
				oriParas.append("&ext=" + extend);
				oriParas.append("&gameorder=" + orderId);
				oriParas.append("&productid=" + productId);
				oriParas.append("&simid=" + simid);
				oriParas.append("&userid=" + muserid);
				// KEY is placed at both ends, the whole string including the key is lowercased,
				// and the MD5 hex digest is uppercased to form the signature sent with the
				// request.
				String unsignedStr = KEY + oriParas.toString() + KEY;
				unsignedStr = unsignedStr.toLowerCase();
				String signedStr = MD5Util.md5(unsignedStr);
				signedStr = signedStr.toUpperCase();
				// The body sends the same values URL-encoded in a different order, with ext last;
				// only the raw values enter the signature.
				String postStr = "areaid=" + EncoderUtil.encode(areaId)
						+ "&productid=" + EncoderUtil.encode(productId)
						+ "&userid=" + EncoderUtil.encode(muserid)
						+ "&gameorder=" + EncoderUtil.encode(orderId)
						+ "&deviceid=" + EncoderUtil.encode(deviceid)
						+ "&simid=" + EncoderUtil.encode(simid);
				postStr += "&ext=" + EncoderUtil.encode(extend);
				GLRequestExecutor.doAsync(new GLPostRequest(getOrderUrl(),postStr, signedStr) {
									@Override
									protected void onSuccess(Map<?, ?> map) {
										try {
											// All six fields must be present, since getString
											// throws otherwise and the catch reports -10869604;
											// the money and item_name values are read but not
											// kept.
											String dataStr = (String) map.get("data");
											JSONObject json = new JSONObject(dataStr);
											final String order_id = json.getString("order_id");
											final String gorder_id = json.getString("gorder_id");
											json.getString("money");
											json.getString("item_name");
											final String appkey = json.getString("appkey");
											final String waresid = json.getString("waresid");
											int moneyf = 0;
											// gorder_id goes into the payment request as
											// exorderno, while the server's order_id is kept for
											// the status check after payment.
											final GamePayRequest payRequest = new GamePayRequest();
											payRequest.addParam("notifyurl", "");
									    	payRequest.addParam("appid", GameAppID);
									    	payRequest.addParam("waresid",waresid);
									    	payRequest.addParam("exorderno",gorder_id);
									    	payRequest.addParam("price",moneyf);
									    	
											// doPay is started on the UI thread because this
											// success handler runs in the request callback.
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
											    	
											    	LenovoGameApi.doPay(activity, appkey, payRequest, new IPayResult() {
											    		@Override
														public void onPayResult(
																int resultCode, String signValue,
																String resultInfo) {
														LogDebugger.println("GHome.pay() -> "+ "resultCode=" + resultCode+ " signValue= " + signValue+ " resultInfo= " + resultInfo);
													    	// Four outcomes: success with a signature goes to
													    	// the server status check, success without one fails
													    	// with -10869603, cancel reports -10869609 through
													    	// the short overload, and any other code fails with
													    	// -10869604 with the code and info in the message.
													    	if (LenovoGameApi.PAY_SUCCESS == resultCode) {
													    		Log.e(TAG,"signValue = " + signValue);
													    		if(signValue == null){
													    			Log.e(TAG,"signValue is null ");
													    			doToastAndCallback(activity, callback,
																			3,
																			"没有签名值", "",
																			-10869603,
																			"没有签名值", retMap);
													    		}else{
													    			// Checks the server order_id; only code 0 reports
													    			// payment success, and every other code reports
													    			// -10869604.
													    			GamePlus.checkOrderStatus(activity, order_id, isPortrait, new CheckPayOrderStatusCallback() {
																		
																		@Override
																		public void callback(int code, String message,
																				Map<String, String> data) {
																			if(code == 0){
																				doCallback(activity, callback,
																						3, "",
																						"",	0, "支付成功。",
																						retMap);
																			  
																			}else{
																				doToastAndCallback(activity,callback,3,"订单未发货", "",-10869604,Constants.getErrorMsg(-10869604),retMap);
																			  
																			}
																			
																		}
																	});
													    		}
												    			
												            }else if (LenovoGameApi.PAY_CANCEL == resultCode) {
												            	doToastAndCallback(activity,callback,-10869609,Constants.getErrorMsg(-10869609), retMap);
												            	Log.e(TAG,"return cancel");
												            }else{
												            	doToastAndCallback(activity, callback,
																		3, "pay failed:resultCode="+resultCode+", resultInfo="+resultInfo, "",
																		-10869604,Constants.getErrorMsg(-10869604), retMap);
																				
											    			  	Log.e(TAG,"return Error");
											    			}
												            
													    	
											    		}
										    		});
												}
												
											});
										} catch (Exception e) {
											e.printStackTrace();
											// Parse errors or exceptions while building the
											// payment request end it with -10869604 and the
											// exception message.
											doToastAndCallback(activity, callback, 3, "pay failed:"+ e.getMessage(),"", -10869604,
															Constants.getErrorMsg(-10869604), retMap);
										}

									}

									@Override
									protected void onFailure(Map<?, ?> map) {
										// Same failure mapping as in login, -10869602 with the
										// server message or -10869601 otherwise, with retMap
										// attached.
										if (map != null&& map.get("message") != null) {
											doToastAndCallback(activity, callback,
															3, Constants.getErrorMsg(-10869602)+ ":"+ map.toString(),"",-10869602,map.get("message").toString(),retMap);
										} else {
											doToastAndCallback(activity,callback,3,Constants.getErrorMsg(-10869601),"",-10869601,Constants.getErrorMsg(-10869601),retMap);
										}
									}
								});
			}
		});
	}


    /**
     * Login endpoint under Config.DOMAIN, posted to by _login.
     */
    private static final String getLoginUrl() {
        return Config.DOMAIN + "/v1/gchannel/account/lenovo/user";
    }

    /**
     * Order creation endpoint under Config.DOMAIN, posted to by _pay.
     */
    private static final String getOrderUrl() {
        return Config.DOMAIN + "/v1/gchannel/lenovo/order";
    }

    /**
     * Returns the same market code that initialize registers with GamePlus.
     */
    @Override
    public String getChannelCode() {
        return CHANNEL_LENOVO_MARKET_CODE;
    }

}
