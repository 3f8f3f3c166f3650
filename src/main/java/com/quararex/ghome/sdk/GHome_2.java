/*
 * Bridges the GamePlus platform SDK and the LenovoGameApi channel SDK for initialization, login,
 * payment, logout and quit. Calls must come in order: initialize fetches the channel configuration
 * and runs the channel init, which sets initFlag; login needs initFlag, and pay needs the hasLogin
 * flag that login sets. Login chains channel auto-login, then a GamePlus handshake, then a signed
 * server POST. Pay chains a signed order POST, then the channel payment, then a server
 * order-status check. Static fields hold the flags, app id, orientation and user id, so every call
 * sees one shared state.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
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
import com.shandagames.gameplus.callback.my_activateCodeCallback;
import com.shandagames.gameplus.callback.my_handshakeCallback;
import com.shandagames.gameplus.config.Assembly;
import com.shandagames.gameplus.config.Config;
import com.shandagames.gameplus.log.LogDebugger;
import com.shandagames.gameplus.model.LoginInfoModel;
import com.shandagames.gameplus.util.DESUtil;
import com.shandagames.gameplus.util.EncoderUtil;
import com.shandagames.gameplus.util.IMEIUtil;
import com.shandagames.gameplus.util.MD5Util;
import com.shandagames.gameplus.util.SignUtil;
import com.quararex.ghome.sdk.common.Constants;
import com.quararex.ghome.sdk.common.GHomeApiBase;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state sits in static fields, so any instance sees the same flags and user data.
 */
public final class GHome_2 extends GHomeApiBase {
	private static GHome_2 instance = null;
	/**
	 * Passed to GamePlus at initialization and when fetching the configuration, and returned by
	 * getChannelCode.
	 */
	private static final String CHANNEL_LENOVO_MARKET_CODE = "G32"; // 联想渠道号

	/**
	 * Replaced by the configuration's openAppId during initialize, then used for the channel init
	 * and every GamePayRequest.
	 */
	private static String GameAppID = "YOUR_LENOVO_APP_ID";
	/**
	 * Placed at both ends of the pay parameter string before MD5 hashing.
	 */
	private static final String KEY = "YOUR_SIGN_KEY";
	private static final String ChannelSDKVersion = "V2.6.4_201611071420";

	/**
	 * Set only after the channel init finishes and cleared by destroy; login and the quit command
	 * both check it.
	 */
	private static boolean initFlag = false;
	/**
	 * Set when the configuration's orientation is 2, and passed to the activation view and the
	 * order status check.
	 */
	private static boolean isPortrait = false;
	private String TAG="GHome";

	/**
	 * Set together with muid_outer on each successful login; pay sends it and signs it as userid.
	 */
	private static String muserid;
	private static String muid_outer;
	/**
	 * Gates pay; set on login success and cleared by logout and destroy.
	 */
	private static boolean hasLogin = false;

	/**
	 * Creates the shared instance on the first call and returns it from then on.
	 */
	public static GHome_2 getInstance() {
		if (null == instance) {
			instance = new GHome_2();
		}
		return instance;
	}

	@Override
	public void switchAccount(final Activity activity,
			final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.switchAccount -> activity="
				+ activity + "callback=" + callback);
		// Only logs, then defers entirely to the base class.
		super.switchAccount(activity, callback);

	}

	public void initialize(final Activity activity,
			final String gameId, final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.initialize() -> activity=" + activity
				+ "GHome Core SDK Version=v3.3.2.3" + "GHome SDK Version="
				+ Version.VERSION + "channelSDK=" + ChannelSDKVersion
				+ "gameId=" + gameId + "callback=" + callback);
		// All initialization runs on the UI thread, so the callback always arrives asynchronously.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 初始化标志，避免重复初始化，重复初始化返回成功
				if (initFlag) {
					doCallback(activity, callback, 0,
							"", new HashMap<String, String>());
					return;
				}

				// Market code and versions must be set before my_initGame and the configuration
				// request that use them.
				GamePlus.setMarketCode(CHANNEL_LENOVO_MARKET_CODE);
				GamePlus.setSdkVersion(Version.VERSION);

				GamePlus.setChannelSdkVersion(ChannelSDKVersion);
				GamePlus.my_initGame(activity, gameId);

				// 获取通用的配置信息
				GamePlus.my_getAppConfiguration(activity,
						CHANNEL_LENOVO_MARKET_CODE,
						new ConfigurationCallback() {
							@Override
							public void callback(int code, String message,
									String data) {
								// Defaults apply when a key is absent: logging off, empty app id,
								// and orientation 1, which leaves isPortrait unchanged.
								int intLogLevel = 0;
								String openAppId="";
								int openOrientation=1;
								LogDebugger
										.println("GHome.initialize() -> "
												+ data);
								// 根据返回的配置信息对SDK重新初始化
								try {
									// If data is null or not JSON, this throws; init then reports
									// -10869610, and initFlag stays false so a later call retries.
									JSONObject mJson = new JSONObject(data);
									intLogLevel = mJson.optInt("log_enable", 0);
								    openAppId = mJson.optString("openAppId", "");
									openOrientation = mJson.optInt("orientation", 1);
									if(openOrientation==2){
										isPortrait=true;
									}
									

								} catch (Exception e) {
									if (Assembly.showDebugLog) {
										e.printStackTrace();
									}
									doToastAndCallback(activity, callback,
											1,
											"initialize failed:" + e.getMessage(), "",
											-10869610,
											Constants.getErrorMsg(-10869610),new HashMap<String, String>());
									return;
								}

								// Copied into final locals so the inner Runnable can capture them.
								final int intLogLevel1=intLogLevel;
								final String openAppId1=openAppId;
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										boolean logEnabled = false;
										// Only a log_enable of exactly 1 turns logging on; 0, 2 or
										// any other value leaves it off.
										if (intLogLevel1 == 1) {
											logEnabled = true;
										}
										GamePlus.setLogEnabled(logEnabled);
										// The app id is replaced before doInit, so an absent
										// openAppId gives the channel an empty id.
										GameAppID=openAppId1;
										LenovoGameApi.doInit(activity,
												GameAppID);
										// Set only after doInit has been called, which is what
										// login checks before it starts.
										initFlag = true;
										doCallback(
												activity,
												callback,
												1,
												"initialize success", "",
												0,
												"初始化成功",
												new HashMap<String, String>());

									}
								});
							}
						});
			}
		});
	}

	@Override
	public void doExtend(final Activity activity, final int command,
			final Map<String, String> params, final IGHomeApi.Callback callback) {
		// The base call gets a null callback, so only this method reports a result to the caller.
		super.doExtend(activity, command, params, null);
		LogDebugger.println("Ghome.doExtend() ->activity=" + activity
				+ "command=" + command + "params=" + params + "callback="
				+ callback);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result map carries the command back as text; for example, command 1005 gives
				// "1005".
				final HashMap<String, String> outMap = new HashMap<String, String>();
				outMap.put("doExtendRequestCommand",
						String.valueOf(command));
				switch (command) {
				// Command 1005 runs the channel quit dialog; the callback fires only when quit
				// reports true, and nothing fires when init has not run.
				case 1005:
					if (initFlag) {
						LenovoGameApi.doQuit(activity, new IAuthResult() {
							@Override
							public void onFinished(boolean result, String data) {
								if (result) {
									doCallback(activity, callback,
											0, "",
											outMap);
								}
							}
						});
					}
					break;
				// Any other command reports -10869613 with its message.
				default:
					doCallback(activity, callback,
							-10869613,
							Constants
									.getErrorMsg(-10869613),
							outMap);
					break;
				}
			}
		});
	}

	/**
	 * Only resets flags, on the UI thread: the next initialize runs in full, and pay needs a new
	 * login. The channel SDK is not touched.
	 */
	public void destroy(final Activity activity) {
		LogDebugger.println("GHome.destroy()->activity=" + activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 控制重复初始化
				initFlag = false;
				hasLogin = false;
				LogDebugger.println("GHome.destroy() -> end");

			}
		});
	}

	public void login(final Activity activity,
			final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.login() ->activity=" + activity
				+ "callback=" + callback);
		// Checked on the calling thread before any UI hop; without init, login fails at once with
		// -10869610.
		if (!initFlag) {
			doToastAndCallback(activity, callback,
					2,
					Constants.getErrorMsg(-10869610),
					"", -10869610,
					Constants
							.getErrorMsg(-10869610),new HashMap<String, String>());
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// First step of login: channel auto-login, whose data is the token on success or
				// the error text on failure.
				LenovoGameApi.doAutoLogin(activity, new IAuthResult() {
					@Override
					public void onFinished(boolean ret, final String data) {
						LogDebugger.println("GHome.doAutologin() ret=" + ret
								+ ";data=" + (ret ? "***" : data));
						if (ret) {
							//token赋值		
							final String token=data;
							/**
							 * 手握协议
							 */
							GamePlus.my_handshake(activity, new my_handshakeCallback() {
								@Override
								public void callback(Map<?, ?> map) {
                                    String postUrl = "";
                                    String postData = "";
									if(map==null||map.get("code")==null||!"0".equals(map.get("code"))){
										doToastAndCallback(activity, callback,
												2,
												"login failed:handshake failed", "",
												-10869608,
												Constants
														.getErrorMsg(-10869608),new HashMap<String, String>());
										return;
									}								
									
									//获取deviceid
									String deviceId = GamePlus.getDeviceId(activity);
									String sign_string ="deviceid="+deviceId;
									String sign=SignUtil.sign(sign_string);
									try {									
										String cipher = DESUtil.des3encrypt(sign_string, Config.RANDOM_KEY);
										//参数token和cipher需要做URL编码 编码方法EncoderUtil.encode(string);
										postData="token="+EncoderUtil.encode(token)+"&cipher="+EncoderUtil.encode(cipher);
									} catch (Exception e) {
										e.printStackTrace();						
									}

									postUrl = getLoginUrl();

									// Third step: the signed POST to the login URL, answered
									// through onSuccess or onFailure.
									GLPostRequest loginRequest = new GLPostRequest(
											postUrl, postData,sign) {
										@Override
										protected void onSuccess(
												final Map<?, ?> map) {

											HashMap<String, String> data = new HashMap<String, String>();
	
											String dataStr = null;

											try {									

												// The server's data field is a JSON string, and all
												// five keys are required; getString throws on a
												// missing key, which the catch reports as -10869608.
												dataStr = (String) map.get("data");
												JSONObject mjson = new JSONObject(
												dataStr);

												final String user_id = mjson.getString("user_id");
												final String uid_outer = mjson.getString("uid_outer");
												final String username_outer = mjson.getString("username_outer");
												final String ticket = mjson.getString("ticket");
												final String activation = mjson.getString("activation");																									

												LoginInfoModel loginInfo = new LoginInfoModel();
												loginInfo.setUserid(user_id);
												loginInfo.setTicket(ticket);

												// Login info goes to GamePlus before the activation
												// check, so both branches have it.
												GamePlus.setLoginInfo(activity, loginInfo);        										

												// An activation of "1" opens the activation view
												// first; login completes only from its callback.
												if ("1".equals(activation)) {
													
													my_activateCodeCallback activateCodecall = new my_activateCodeCallback() {
														@Override
														public void callback(
																int code,
																Map<?, ?> mdata) {
															HashMap<String, String> mydata = new HashMap<String, String>();

															// Code -100 reports failure and leaves hasLogin
															// false, so pay stays blocked.
															if (code == -100) {

																doToastAndCallback(
																		activity,
																		callback,
																		-100,
																		Constants
																				.getErrorMsg(-100),
																		mydata);
																return;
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
																// Stores the same user state as the direct-login
																// branch, but only after activation succeeds.
																muserid=user_id;
																muid_outer=uid_outer;
																hasLogin=true;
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
															false,isPortrait);

												} else {
													// Direct login: fills the result map, saves the user
													// ids and sets hasLogin before reporting success.
													data.put("activation",
															activation);
													data.put("username_outer",
															username_outer);
													data.put("uid_outer",
															uid_outer);
													data.put("ticket", ticket);
													data.put("userid", user_id);	
													muserid=user_id;
													muid_outer=uid_outer;
													hasLogin=true;
													doCallback(activity,
															callback,
															2,
															"login success", "",
															0,
															"登录成功", data);
												}

											} catch (Exception e) {
												// Any parse error or missing key reports -10869608
												// with the exception message appended.
												e.printStackTrace();
												doToastAndCallback(
														activity,
														callback,
														2,
														Constants
																.getErrorMsg(-10869608)
																+ ":"
																+ e.getMessage(),
														"",
														-10869608,
														Constants
																.getErrorMsg(-10869608),
														data);
												return;
											}
										}

										@Override
										protected void onFailure(
												Map<?, ?> map) {
											// A failure carrying a message reports -10869602 with
											// the server message as detail; otherwise it reports
											// -10869601.
											if (map != null
													&& map.get("message") != null) {
												doToastAndCallback(
														activity,
														callback,
														2,
														Constants
																.getErrorMsg(-10869602)
																+ ":"
																+ map.toString(),
														"",
														-10869602,
														map.get("message")
																.toString(),
														new HashMap<String, String>());
											} else {
												doToastAndCallback(
														activity,
														callback,
														2,
														Constants
																.getErrorMsg(-10869601),
														"",
														-10869601,
														Constants
																.getErrorMsg(-10869601),
														new HashMap<String, String>());
											}
										}

									};
									// Runs asynchronously; this callback returns before the server
									// answers.
									GLRequestExecutor.doAsync(loginRequest);

								}
							});

						} else {

							// Auto-login failed: the channel's error text becomes both the toast
							// suffix and the detail message.
							doToastAndCallback(activity, callback,
									2,
									Constants
											.getErrorMsg(-10869608)
											+ ":" + data, "",
									-10869608, data,
									new HashMap<String, String>());
							return;
						}
					}
				});
			}
		});

	}

	public void logout(final Activity activity, final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.logout()->activity=" + activity
				+ "callback=" + callback);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 注销
				GamePlus.my_logout(activity, new LogoutCallback() {
					@Override
					public void callback(int code, String data,
							Map<String, String> map) {
						if (code != 0) {
							LogDebugger.println("GamePlus.my_logout callback -> code="
									+ code + " message=" + data);
						}

					}
				});
				// Clearing the flag makes pay refuse until the next login.
				hasLogin=false;
				doCallback(activity, callback, 4,
						"logout success", "", 0,
						"注销成功", new HashMap<String, String>());
			}
		});

	}

	public void pay(final Activity activity, final String orderId,
			final String areaId, final String productId, final String extend,
			final IGHomeApi.Callback callback) {
		LogDebugger.println("GHome.pay() ->activity=" + activity + "orderId="
				+ orderId + " areaId=" + areaId + " productId=" + productId
				+ " extend=" + extend + "callback=" + callback);

		// Pay is refused with -10869607 unless a login has succeeded since the last logout or
		// destroy.
		if (!hasLogin) {
			doToastAndCallback(activity, callback,
					3,
					Constants.getErrorMsg(-10869607),
					"", -10869607,
					Constants.getErrorMsg(-10869607),new HashMap<String, String>());
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
								
				// Returned to the caller on every outcome; userid is the one saved by the last
				// login.
				final Map<String, String> retMap = new HashMap<String, String>();
				retMap.put("orderid", orderId);
				retMap.put("areaid", areaId);
				retMap.put("productid", productId);
				retMap.put("ext", extend);
				retMap.put("userid", muserid);
				
				String deviceid = IMEIUtil.getDeviceIdAndroidId(activity);
				String simid = IMEIUtil.getSimId(activity);						

				// Signed parameters in alphabetical key order, for example
				// areaid=1&deviceid=d&ext=e&gameorder=o&productid=p&simid=s&userid=u.
				StringBuffer oriParas = new StringBuffer();
				oriParas.append("areaid=" + areaId);
				oriParas.append("&deviceid=" + deviceid);
				oriParas.append("&ext=" + extend);
				oriParas.append("&gameorder=" + orderId);
				oriParas.append("&productid=" + productId);
				oriParas.append("&simid=" + simid);
				oriParas.append("&userid=" + muserid);

				// Signature is MD5 of KEY + params + KEY, all lowercased, with the hex digest
				// uppercased; the raw, unencoded values are signed.
				String unsignedStr = KEY + oriParas.toString() + KEY;

				unsignedStr = unsignedStr.toLowerCase();

				String signedStr = MD5Util.md5(unsignedStr).toUpperCase();			
				
				// The body uses a different key order and URL-encoded values; only the signature
				// follows the alphabetical form.
				final String postStr="areaid="+EncoderUtil.encode(areaId)+"&productid="+EncoderUtil.encode(productId)
						+"&userid="+EncoderUtil.encode(muserid)+"&gameorder="+EncoderUtil.encode(orderId)
						+"&deviceid="+EncoderUtil.encode(deviceid)+"&simid="+EncoderUtil.encode(simid)
						+"&ext="+EncoderUtil.encode(extend);
				
				GLPostRequest postRequest = new GLPostRequest(getOrderUrl(),
						postStr, signedStr) {
					@Override
					protected void onSuccess(Map<?, ?> map) {
						try {												

							// The order reply's data is JSON; each getString throws on a missing
							// key, and the catch reports that as -10869604.
							String dataStr = (String) map.get("data");
							
							JSONObject json = new JSONObject(dataStr);
							String order_id= json.getString("order_id");
							String gorder_id= json.getString("gorder_id");
							// 必需字段，缺失时按失败处理
							json.getString("money");
							json.getString("item_name");
							String appkey= json.getString("appkey");
							String waresid= json.getString("waresid");
														
							// 构造GamePayRequest对象	
							int moneyf=0;
							// The channel pay request carries the configured app id and the
							// server's waresid, with gorder_id as the external order number.
							GamePayRequest payRequest = new GamePayRequest();
							payRequest.addParam("notifyurl", "");
							payRequest.addParam("appid", GameAppID);
							payRequest.addParam("waresid", waresid);
							payRequest.addParam("exorderno", gorder_id);
							payRequest.addParam("price", moneyf);								

							
							// The channel payment UI is launched on the UI thread with the appkey
							// from the server.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 业务请求支付
									LenovoGameApi.doPay(activity, appkey,payRequest,
											new IPayResult() {
												@Override
												public void onPayResult(
														int resultCode,
														String signValue,
														String resultInfo) {
													LogDebugger.println(
															"GHome.pay() -> resultCode="+resultCode
																	+ " signValue= "+signValue+" resultInfo= "+resultInfo);								
				
													// Success needs a non-null signValue and then a
													// server order-status check; only status code 0
													// reports payment success.
													if(LenovoGameApi.PAY_SUCCESS == resultCode){ //支付成功！												
														
														Log.e(TAG, "signValue = " + signValue);														
														if(signValue == null){   //签名值为空											
															Log.e(TAG, "signValue is null ");
															doToastAndCallback(
																	activity,
																	callback,
																	3,																	
																	"没有签名值",
																	"",
																	-10869603,
																	"没有签名值",retMap);															
														}else {
														    	// 订单结果查询
														    	GamePlus.checkOrderStatus(activity, order_id, isPortrait,  new CheckPayOrderStatusCallback() {
														    		@Override
														            public void callback(int code, String data, Map<String, String> resultMap) {  
														    			if (code ==0) {													    						
														    				doCallback(
																					activity,
																					callback,
																					3,																	
																					"",
																					"",
																					0,
																					"支付成功。",retMap);															        					
														                } else {														        							
																			doToastAndCallback(
																					activity,
																					callback,
																					3,																	
																					"订单未发货",
																					"",
																					-10869604,
																					Constants.getErrorMsg(-10869604),retMap);																
														                }
														            }
														        });														
														    }													
													
													} else if (LenovoGameApi.PAY_CANCEL == resultCode) { //支付被取消															
														
															// A cancelled payment reports -10869609.
															doToastAndCallback(
																	activity,
																	callback,
																	-10869609,
																	Constants
																			.getErrorMsg(-10869609),retMap);
															Log.e(TAG, "return cancel");																
																												 
													}
													else {														

														// Any other result code reports -10869604, with the
														// channel's code and info in the toast.
														doToastAndCallback(
																activity,
																callback,
																3,
																"pay failed:resultCode="+resultCode+", resultInfo="+resultInfo,
																"",
																-10869604,
																Constants
																		.getErrorMsg(-10869604),retMap);
														Log.e(TAG, "return Error");														
												
													}
												}
											});
								}
							});
						
						} catch (Exception e) {
							e.printStackTrace();
							// Parse errors or missing keys in the order reply end the payment with
							// -10869604 before the channel UI opens.
							doToastAndCallback(activity, callback,
									3,
									"pay failed:" + e.getMessage(),
									"",
									-10869604,
									Constants
											.getErrorMsg(-10869604),retMap);
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						// Same failure mapping as login, -10869602 or -10869601, but the order
						// details are returned too.
						if (map != null && map.get("message") != null) {
							doToastAndCallback(
									activity,
									callback,
									3,
									Constants
											.getErrorMsg(-10869602)
											+ ":" + map.toString(),
									"",
									-10869602,
									map.get("message").toString(),retMap);
						} else {									
							doToastAndCallback(
									activity,
									callback,
									3,
									Constants
											.getErrorMsg(-10869601),
									"",
									-10869601,
									Constants
											.getErrorMsg(-10869601),retMap);
						}
					}

				};

				// Runs asynchronously; the channel payment starts only from onSuccess.
				GLRequestExecutor.doAsync(postRequest);				

			}
		});
	}


	/**
	 * 获取登录接口URL
	 */
	private static final String getLoginUrl() {
		// Login endpoint on the configured domain.
		return Config.DOMAIN + "/v1/gchannel/account/lenovo/user";
	}


	/**
	 * 支付接口URL
	 *
	 */

	private static final String getOrderUrl() {
		// Order-creation endpoint on the configured domain.
		return Config.DOMAIN + "/v1/gchannel/lenovo/order";
	}

	@Override
	public String getChannelCode() {
		// The same market code that initialize passes to GamePlus.
		return CHANNEL_LENOVO_MARKET_CODE;
	}


}
