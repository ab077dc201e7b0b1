/*
 * Connects the KwaiSdk game SDK to the ChannelAbstract channel contract and reports each outcome
 * through JJRouterManager.handleMessage as a message id, result code and text. initInApplication
 * starts the SDK and sets hasInit. initInSplashActivity registers the SDK callbacks and privacy
 * consent. channelLogin uses hasInit, gets the SDK user id and game token, and checkJJLogin trades
 * them for a core partner login. doPay first places an order through jjCoreMgr, then hands the
 * returned PayInfo to KwaiSdk.pay, with role fields taken from uploadUserInfo. logout, forceLogout
 * and switchAccount all end in channelLogOut, and the counters logoutNum and forceLogoutNum decide
 * which message it reports.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;
import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelKuaiShou extends ChannelAbstract {
	private static final String TAG = "TK_OnlineChannelKuaiShou";
	private Activity activity;
	/**
	 * Starts as an empty object, so doPay's optString calls fall back to "0" when uploadUserInfo
	 * has not been called.
	 */
	private JSONObject userObj = new JSONObject();
	private String openId;
	private String accessToken;
	private boolean hasInit = false;// mark: 错误码120是否返回
	private boolean privacyAgree = false;
	private int partnerId;
	private int productId;
	/**
	 * Stays null until the SDK init listener reports success.
	 */
	private String channel_id;
	/**
	 * Counts pending logouts asked for through logout(); while it is positive, channelLogOut
	 * reports on message 128 instead of 122.
	 */
	private int logoutNum = 0;
	/**
	 * Counts SDK-initiated logouts (forceLogout, switchAccount); channelLogOut decrements it after
	 * reporting.
	 */
	private int forceLogoutNum;

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
		switch (tkcste) {
		case SUPPORT_LOGOUT:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void initInApplication(Application application, String configStr) {
		super.initInApplication(application, configStr);
		AppConfigHelper.cachedValue = configStr;
		LogUtils.logI(TAG, "sdk version: v1.4.3.218-Base");
		KwaiAppInfo appInfo = new KwaiAppInfo();
		appInfo.setAppId(JSONUtils.getString(configStr, "appId", ""));
		LogUtils.logI(TAG, "appName:" + PackageUtils.getCurrentPackageName(application));
		appInfo.setAppName(PackageUtils.getCurrentPackageName(application));
		appInfo.setAllowTourist(false);
		appInfo.setUserPopup(false);
		appInfo.setUseSdkPrivacyDialog(false);
		KwaiSdkInitConfig initConfig = new KwaiSdkInitConfig()
				.setApplication(application).setAppInfo(appInfo)
				.setInitListener(new KwaiInitListener() {
					@Override
					public void onSuccess(String str) {
						JJRouterManager.handleMessage(120, 0, "");
						hasInit = true;
						LogUtils.logI(TAG, "initInApplication init success!"
								+ str);
						// The channel is read only after a successful init; doPay sends it as
						// channel_id.
						channel_id = KwaiSdk.getChannel();
					}

					@Override
					public void onError(String str) {
						hasInit = false;
						LogUtils.logI(TAG, "initInApplication init failed!"
								+ str);
						JJRouterManager.handleMessage(120, 1, "");
					}
				});

		LogUtils.logI(TAG, "KwaiSdk init......");
		KwaiSdk.init(initConfig);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		this.activity = activity;
		Bundle b = PackageUtils.getApplicationMetaData(activity);
		partnerId = b.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = b.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		this.activity = activity;
		KwaiSdk.setCallback(SDK_CALLBACK);
		KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener() {

			@Override
			public void onLoginStatusChange(int status) {
				switch (status) {
				case 0:// 未登陆
					LogUtils.logI(TAG, "登陆状态 : 未登陆");
					break;

				case 2:// 已登陆
					LogUtils.logI(TAG, "登陆状态 : 已登陆 ");
					break;

				case 4:// 登出中
					LogUtils.logI(TAG, "登陆状态 : 登出中");
					break;

				case 1:// 登陆中
					LogUtils.logI(TAG, "登陆状态 : 登陆中");
					break;
				default:
					LogUtils.logI(TAG, "登陆状态 : 异常状态");
					break;
				}
			}
		});
		privacyAgree = KwaiSdk.isSdkPrivacyAgree();
		LogUtils.logI(TAG, "initInSplashActivity privacyAgree:" + privacyAgree);
		if (!privacyAgree) {
			LogUtils.logI(TAG, "initInActivity and KwaiSdk.setPrivacyAgree is call");
			KwaiSdk.setPrivacyAgree();
		} else {
			LogUtils.logI(TAG, "initInActivity and privacyAgree is already agree.");
			handleInitFlag(121, 0, "");
		}
	}

	/**
	 * forceLogout and switchAccount both bump forceLogoutNum before channelLogOut, so the logout
	 * ends in message 122 rather than 128. onPrivacyAgree ignores its argument and re-reads the
	 * SDK flag.
	 */
	private final KwaiSdkCallback SDK_CALLBACK = new KwaiSdkCallback() {

		@Override
		public void forceLogout() {
			forceLogoutNum++;
			channelLogOut();

		}

		@Override
		public void onPrivacyAgree(boolean agreed) {
			privacyAgree = KwaiSdk.isSdkPrivacyAgree();
			LogUtils.logI(TAG, "SDK_CALLBACK onPrivacyAgree:" + privacyAgree);
			handleInitFlag(121, 0, "");
		}

		@Override
		public void switchAccount() {
			forceLogoutNum++;
			channelLogOut();
		}
	};

	@Override
	public void uploadUserInfo(String userInfoStr) {
		super.uploadUserInfo(userInfoStr);
		try {
			userObj = new JSONObject(userInfoStr);
		} catch (JSONException e) {
			LogUtils.logI(TAG, "userInfo parse json error");
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(126, 0,
				"channel donot support upload role info");
	}

	@Override
	public void channelLogin(Activity act, int loginChanneId) {
		if (hasInit) {
			LogUtils.logI(TAG, "channelLogin...");
			 KwaiSdk.login(new OnLoginResultListener() {
			
			 @Override
			 public void onSuccess(AccountModel dataSucceed) {
			 LogUtils.logI(TAG, "KwaiSdk.login success...");
			 openId = dataSucceed.getSdkUserId();
			 accessToken = KwaiSdk.getGameToken();
			
			 checkJJLogin(openId, accessToken);
			
			 }
			
			 @Override
			 public void onFail(int errorCode) {
			 uploadMsgToServer("channelLogin", "tk_channel_login",
			 "kuaishou login failed", errorCode);
			 switch (errorCode) {
			 // The SDK error codes map onto message 122. -100300100 goes through handleLoginFlag
			 // with 114, 6001 and 6002 become 101, -10004 becomes 102, -10000 becomes 103, and any
			 // other code goes to handleChannelLoginErrorCode.
			 case -100300100:
			 handleLoginFlag(122, 114, "");
			 break;
			
			 case 6001:
			 case 6002:
			 JJRouterManager.handleMessage(122, 101, "");
			 break;
			
			 case -10004:
			 JJRouterManager.handleMessage(122, 102, "");
			 break;

			 case -10000:
			 JJRouterManager.handleMessage(122, 103, "");
			 break;
			
			 case -10008:
			 // 已有账号信息时直接登录JJ，否则登出
			 LogUtils.logI(TAG, "openId:" + openId + "\ntoken:" +
			 (TextUtils.isEmpty(accessToken) ? "" : "***"));
			 // Both values must be non-empty to retry the core login; otherwise the channel is
			 // logged out, which reports on 122.
			 if (!TextUtils.isEmpty(openId) &&
			 !TextUtils.isEmpty(accessToken)) {
			 checkJJLogin(openId, accessToken);
			 } else {
			 channelLogOut();
			 }
			 break;
			
			 default:
			 handleChannelLoginErrorCode(errorCode, "登录失败");
			 break;
			 }
			 }
			 });

		} else {
			// 未初始化直接通知登陆失败
			JJRouterManager.handleMessage(122, 2, "");
		}
	}

	/**
	 * Logs out the core session first, so partnerLogin starts from a clean state. A ret of 0 means
	 * the answer comes later on callback 10104; any other ret is converted through ErrorCodes and
	 * reported on 122 at once.
	 */
	private void checkJJLogin(final String openId, final String accessToken) {
		LogUtils.logI(TAG, "jjCoreMgr.logout result:" + jjCoreMgr.logout(0));
		String loginParams = getParamForPartnerLogin(openId, accessToken);
		LogUtils.logI(TAG, "loginParams for openId:" + openId);
		int ret = jjCoreMgr.partnerLogin(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String params) {
					LogUtils.logI(TAG, "checkJJLogin errCode:" + errCode
							+ " result:" + params);
					// Core codes 1 and 1306 are both remapped. For example, errCode 1306 is
					// forwarded as message 122 with code 105; every other code passes through
					// unchanged.
					if (errCode == 1 || errCode == 1306) {
						errCode = 105;
					}
					JJRouterManager.handleMessage(122, errCode, params);
				}
			}, true);
		} else {
			LogUtils.logI(TAG, "checkJJLogin ret:" + ret);
			JJRouterManager.handleMessage(122,
					ErrorCodes.convertCoreErrorCode(ret), "");
		}
	}

	/**
	 * The token appears as both SessionID and strParam1, and the user id as both PartnerUserID and
	 * OpenID. If a put throws, the fields added so far are still returned.
	 */
	private String getParamForPartnerLogin(String openId, String accessToken) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", openId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", accessToken);
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", openId);
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 2);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", accessToken);
			jsonObject.put("strParam2", "");
			jsonObject.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void doPay(final Activity activity, String params, int bussPlatformType) {
		Ref<String> errString = new Ref<String>();
		if (!ParamChecker.checkPayParams(params, errString)) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		params = appendPartnerPayType(params, 2);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("channel_id", channel_id);
			jsonObject.put("game_id", openId);
			jsonObject.put("rode_id", userObj.optString("roleId", "0"));
			jsonObject.put("role_name", userObj.optString("roleName", "0"));
			jsonObject.put("role_level", userObj.optString("roleLevel", "0"));
			jsonObject.put("area_id", userObj.optString("areaId", "0"));
			jsonObject.put("area_name", userObj.optString("areaName", "0"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = appendPartnerUserInfoParam(params, jsonObject.toString());
		LogUtils.logI(TAG, "placeOrderParam:" + params);
		int ret = jjCoreMgr.payOrderForVirtualGoods(params, 6);
		LogUtils.logI(TAG, "jjCoreMgr.payOrderForVirtualGoods ret:" + ret);
		if (ret == 0) {
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String params) {
							// PayInfo is a query-style string split on "&" and "="; for example
							// "money=600&sign=ab" becomes {money=600, sign=ab} for the private
							// doPay.
							if (errCode == 0) {
								String payInfoStr = JSONUtils.getString(params,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfoStr);
								Map<String, String> payInfoMap = SimpleCmdUtils
										.parseParams(payInfoStr, "&", "=");
								doPay(activity, payInfoMap);
							} else {
								handleDoPayErrorCode(errCode, params);
							}
						}
					}, true);
		} else {
			JJRouterManager.handleMessage(125,
					ErrorCodes.convertCoreErrorCode(ret), "");
		}
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311,
				"channel donot support auth real name!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0,
				jo.toString());
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321,
				"channel donot support get online time!");
	}

	@Override
	public void exit(Activity activity) {
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		logoutNum++;
		channelLogOut();
	}

	/**
	 * When the SDK is logged in, the result waits for logoff; otherwise the core session is ended
	 * immediately. Example: logout() sets logoutNum to 1, success reports 128/0 and logoutNum
	 * returns to 0. With logoutNum at 0 and forceLogoutNum at 1, success reports 122/101 and
	 * forceLogoutNum returns to 0.
	 */
	public void channelLogOut() {
		if (KwaiSdk.isLoginSuccess()) {
			KwaiSdk.logoff(new OnLogoffResultListener() {
				@Override
				public void onSuccess() {
					LogUtils.logI(TAG, "channelLogOut success    login status : "
							+ KwaiSdk.isLoginSuccess());
					jjCoreMgr.logout(0);
					if (logoutNum > 0) {
						logoutNum--;
						JJRouterManager.handleMessage(128, 0, "");
					} else {
						if (forceLogoutNum > 0) {
							forceLogoutNum--;
						}
						JJRouterManager.handleMessage(122, 101, "");
					}
				}

				@Override
				public void onFail(int errcode) {
					LogUtils.logI(TAG, "channelLogOut onFail    login status : "
							+ KwaiSdk.isLoginSuccess());
					if (logoutNum > 0) {
						logoutNum--;
						JJRouterManager.handleMessage(128, 1,
								"");
					} else if (forceLogoutNum > 0) {
						// Only the forced-logout failure still ends the core session; a failure
						// with neither counter positive leaves it and just reports 122/1.
						jjCoreMgr.logout(0);
						forceLogoutNum--;
						JJRouterManager.handleMessage(122, 1, "");
					} else {
						JJRouterManager.handleMessage(122, 1, "");
					}
				}
			});
		} else {
			LogUtils.logI(TAG, "channelLogOut. login status : " + KwaiSdk.isLoginSuccess());
			jjCoreMgr.logout(0);
			if (logoutNum > 0) {
				logoutNum--;
				JJRouterManager.handleMessage(128, 0, "");
			} else {
				if (forceLogoutNum > 0) {
					forceLogoutNum--;
				}
				JJRouterManager.handleMessage(122, 101, "");
			}
		}
	}

	/**
	 * Each KwaiPayInfo field is copied from the PayInfo map through getValue, so a missing key
	 * becomes "0". The order id comes from third_party_trade_no. A non-numeric money value makes
	 * Integer.parseInt throw before KwaiSdk.pay is called.
	 */
	private void doPay(Activity activity, Map<String, String> params) {
		KwaiPayInfo payInfo = new KwaiPayInfo();
		payInfo.roleId = getValue(params, "role_id");
		payInfo.roleName = getValue(params, "role_name");
		payInfo.roleLevel = getValue(params, "role_level");
		payInfo.serverId = getValue(params, "server_id");
		payInfo.serverName = getValue(params, "server_name");
		payInfo.productId = getValue(params, "product_id");
		payInfo.productName = getValue(params, "product_name");
		payInfo.productDesc = getValue(params, "product_desc");
		payInfo.price = Integer.parseInt(getValue(params, "money"));
		payInfo.currencyType = getValue(params, "currency_type");
		payInfo.notifyUrl = getValue(params, "notify_url");
		payInfo.userIp = getValue(params, "user_ip");
		payInfo.extension = getValue(params, "extension");
		payInfo.sign = getValue(params, "sign");
		payInfo.orderId = getValue(params, "third_party_trade_no");
		LogUtils.logI(TAG, "info:" + payInfo.toString());
		KwaiSdk.pay(payInfo, new KwaiPayResultListener() {
			@Override
			public void onPaySucceed(DataSucceed dataSucceed) {
				// 支付返回
				LogUtils.logI(TAG, "dataSucceed...");
				JJRouterManager.handleMessage(125, 0, "");
			}

			@Override
			public void onPayFailed(DataFailed dataFailed) {
				LogUtils.logE("渠道支付返回", "erroMsg:" + dataFailed.errcode);
				// Failure 3002 is reported as 125/1 and 3003 as 125/202; any other code goes to
				// handleChannelDoPayErrorCode with the SDK message.
				switch (dataFailed.errcode) {
				case 3002:
					JJRouterManager.handleMessage(125, 1,
							dataFailed.msg);
					break;
				case 3003:
					JJRouterManager.handleMessage(125, 202,
							dataFailed.msg);
					break;
				default:
					handleChannelDoPayErrorCode(dataFailed.errcode,
							dataFailed.msg);
					break;
				}
			}
		});
	}

	// 空值时返回 "0"
	public String getValue(Map<String, String> map, String key) {
		// A missing key (null) and an empty string both count as empty; for example, an absent
		// server_id yields "0".
		if (TextUtils.isEmpty(map.get(key))) {
			return "0";
		} else {
			return map.get(key);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uses the activity stored by onCreate or initInSplashActivity, not one passed in, so one
		// of them must have run first.
		KwaiSdk.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		super.onConfigurationChanged(activity, newConfig);
		KwaiSdk.onConfigurationChanged(activity, newConfig);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Like onActivityResult, this relies on the activity field being set earlier.
		KwaiSdk.onNewIntent(activity, intent);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity,
                                           int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions,
				grantResults);
		KwaiSdk.onRequestPermissionsResult(activity, requestCode, permissions,
				grantResults);
	}

}
