/*
 * Connects the host SDK to the UC game SDK (UCGameSdk): it reads ids from manifest metadata and
 * the gameId from the init JSON, starts the UC SDK, and turns its init, login, logout, pay and
 * exit events into callbacks through the base-class handlers and JJRouterManager. The inherited
 * initFlag, initProcessing and loginSwitching flags are shared by the public entry points, the
 * eventReceiver handlers and ucSdkInit. The expected order is initInApplication (sets the static
 * gameId), then initInSplashActivity (registers eventReceiver and starts init), then login. A
 * successful partner-login reply stores ucAccountID, which doPay later appends to the order
 * request. Calls made while the UC SDK is not initialised report a failure and start ucSdkInit
 * again instead of waiting.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.uc.gamesdk.UCGameSdk;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ScreenUtils;

public class TKOnlineChannelALi extends ChannelAbstract
{
	private final static String TAG = "TK_OnlineChannelALi";
	
	/**
	 * 游戏在开放平台申请的应用ID
	 */
	private static String gameId = "";
	/**
	 * Last Activity handed in by onCreate, initInSplashActivity or channelLogin; uploadUserInfo
	 * and the account-switch handler use it, so it can be an older screen than the caller's.
	 */
	private Activity activity;
	private int siteId = 0;
	/**
	 * partnerId and productId come from manifest metadata in onCreate, keep 0 when the key is
	 * absent, and are sent in the partner-login JSON.
	 */
	private int partnerId;
	private int productId;
	/**
	 * PartnerUserID from the last partner-login reply; it stays empty until a reply with a
	 * non-empty body arrives, and doPay sends it as the partner user id.
	 */
	private String ucAccountID = "";
	private String initJsonStr = "";
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		this.activity = activity;
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		siteId = metaData.getInt("cn.jj.sdk.promoteid", siteId);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}
	
	@Override
	public void initInApplication(Application app, String jsonStr)
	{
		super.initInApplication(app, jsonStr);
		upLoadMsgTag = "TK_OnlineChannelALi";
		this.initJsonStr = jsonStr;
		//读取appid
		try {
			LogUtils.logI(TAG, "ali version:9.7.12.0_7.7.1.0");
			
			// Malformed JSON and a missing or empty gameId both end with handleMessage(120, 5);
			// only a non-empty gameId reaches the success report. gameId is static, so it outlives
			// this instance.
			JSONObject initJson = new JSONObject(initJsonStr);
			gameId = initJson.optString("gameId", "");
			if (StringUtils.isEmptyString(gameId)) {
				LogUtils.logE(TAG, "init param is empty!");
				JJRouterManager.handleMessage(120, 5, "");
				return;
			}
		} catch (JSONException e) {
			LogUtils.logI(TAG, "get gameId error:" + e.getMessage());
			JJRouterManager.handleMessage(120, 5, "");
			return;
		}
		
		JJRouterManager.handleMessage(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(Activity splashActivity)
	{
		activity = splashActivity;
		// A null intent stops init before the receiver is registered, so no UC event callbacks
		// reach this instance.
		if (null == splashActivity.getIntent()) {
			LogUtils.logE(TAG, "init sdk, the intent is null!");
			handleInitFlag(121, 5, "");
			return;
		}
		
		// Registration has to come before ucSdkInit so that the init result events reach
		// eventReceiver.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		ucSdkInit(splashActivity);
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType)
	{
		// Only SUPPORT_LOGOUT and SUPPORT_EXIT_UI return true; every other type falls to default
		// and returns false.
		boolean isSupport = false;
		switch (supportType)
		{
		case SUPPORT_LOGOUT:
			isSupport = true;
			break;
		case SUPPORT_EXIT_UI:
			isSupport = true;
			break;
		default:
			break;
		}
		
		return isSupport;
	}

	@Override
	public void channelLogin(final Activity activity, int requestType)
	{
		this.activity = activity;
		uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
		// The UC login call runs on the UI thread and its result arrives later through
		// eventReceiver (event 4 goes to checkJJLogin, event 5 reports 122 with code 1). Each
		// failure path reports 122 right away with its own code: 2 when initFlag is false, 5 for a
		// missing activity, 101 when the SDK says it is not initialised, and 1 for anything else.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				try {
					if (initFlag.get()) {
						UCGameSdk.defaultSdk().login(activity, null);
					} else {
						LogUtils.logE(TAG, "login failed, UCGameSdk is not init!");
						ucSdkInit(activity);
						handleLoginFlag(122, 2, "UCSDK is not init");
					}
				} catch (AliLackActivityException e) {
					handleLoginFlag(122, 5, "login activity is null!");
				} catch (AliNotInitException e) {
					// initFlag is cleared before ucSdkInit because ucSdkInit returns early with
					// "already init" while the flag is still true.
					initFlag.set(false);
					ucSdkInit(activity);
					handleLoginFlag(122, 101, "UCSDK is not init");
				} catch (Exception e) {
					handleLoginFlag(122, 1, "UCSDK login exception");
				}
			}
		});
	}

	@Override
	public void logout(final Activity activity)
	{
		// Unlike login, logout runs on the caller's thread. Success or failure arrives later
		// through the event 13/14 handlers, while every exception path reports 128 with code 1 at
		// once.
		if (null == activity) {
			handleCommonCallBack(128, 1, "logout activity is null!");
			return;
		}
		
		try {
			if (initFlag.get()) {
				UCGameSdk.defaultSdk().logout(activity, null);
			} else {
				handleCommonCallBack(128, 1, "handleCommonCallBack");
				ucSdkInit(activity);
			}
		} catch (AliLackActivityException e) {
			handleCommonCallBack(128, 1, "handleCommonCallBack");
		} catch (AliNotInitException e) {
			//未初始化时重新初始化
			initFlag.set(false);
			handleCommonCallBack(128, 1, "logout, ali sdk is not init");
			ucSdkInit(activity);
		} catch (Exception e) {
			handleCommonCallBack(128, 1, "UCSDK logout exception " + e.getMessage());
		}
	}

	@Override
	public void doPay(final Activity activity, String extraInfo, int requestType)
	{
		Ref<String> orderParamRef = new Ref<String>();
		boolean isAmountOK = ParamChecker.checkPayAmount(extraInfo, orderParamRef);
		// A failed amount check rejects the request with 125/5 before any order is placed.
		if (!isAmountOK) {
			handleDoPayFlag(125, 5, "param error");
			return;
		}
		
		// The order request is extraInfo plus pay type 2 and ucAccountID, so the user id sent is
		// empty when no login reply has set it.
		String placeOrderParam = appendPartnerPayType(extraInfo, 2);
		placeOrderParam = appendPartnerUserIDParam(placeOrderParam, ucAccountID);
		LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);
		// A return of 0 only means the request was sent. The order itself comes back through
		// router callback 10152, whose PayInfo string is split with & and = as separators into the
		// map handed to the overloaded doPay.
		int ret = jjCoreMgr.placeOrder(placeOrderParam, 6);
		if (0 == ret) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String rsp) {
					if (0 == errCode) {
						String payInfo = JSONUtils.getString(rsp, "PayInfo", "");
						LogUtils.logE(TAG, "payInfo:" + payInfo);
						Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, params);
					} else {
						handleDoPayErrorCode(errCode, rsp);
					}
				}
			}, true);
		} else {
			// A non-zero ret is mapped through ErrorCodes.convertErrCode before it is reported.
			handleDoPayFlag(125, ErrorCodes.convertErrCode(ret), "");
		}
	}

	public void doPay(final Activity activity, Map<String, String> orderParams) {
		// Copies the seven fields the UC pay call needs from the server-supplied map. An absent
		// key gives null from Map.get and is put into SDKParams as is; if the SDK rejects the
		// params with IllegalArgumentException, that is reported as a param error.
		String callbackInfo = orderParams.get("callbackInfo");
		String amount = orderParams.get("amount");
		String notifyUrl = orderParams.get("notifyUrl");
		String cpOrderId = orderParams.get("cpOrderId");
		String accountId = orderParams.get("accountId");
		String signType = orderParams.get("signType");
		String sign = orderParams.get("sign");
		
		final SDKParams payParam = new SDKParams();
		payParam.put("callbackInfo", callbackInfo);
		payParam.put("notifyUrl", notifyUrl);
		payParam.put("cpOrderId", cpOrderId);
		payParam.put("amount", amount);
		payParam.put("accountId", accountId);
		payParam.put("signType", signType);
		payParam.put("sign", sign);
		
		// Pay outcomes come back through eventReceiver: event 7 only logs the order, and event 8
		// reports 125 with 207.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				try {
					if (initFlag.get()) {
						UCGameSdk.defaultSdk().pay(activity, payParam);
					} else {
						LogUtils.logE(TAG, "do pay failed, UCSDK is not init");
						ucSdkInit(activity);
						handleDoPayFlag(125, 1, "UCSDK is not init");
					}
				} catch (IllegalArgumentException e) {
					handleDoPayFlag(125, 1, "uc report payParam error");
				} catch (AliLackActivityException e) {
					handleDoPayFlag(125, 1, "uc report activity  is null");
				} catch (AliNotInitException e) {
					initFlag.set(false);
					ucSdkInit(activity);
					handleDoPayFlag(125, 1, "UCSDK is not init");
				} catch (Exception e) {
					handleDoPayFlag(125, 1, "UCSDK pay exception:" + e.getMessage());
				}
			}
		});
	}

	@Override
	public void exit(final Activity activity)
	{
		if (null == activity) {
			handleCommonCallBack(129, 1, "exit activity is null !");
			return;
		}
		
		// The outer runnable checks initFlag on the UI thread and then posts a second runnable
		// that makes the actual exit call. The final result comes from event 15 (success, which
		// also unregisters the receiver) or event 16 (cancel).
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				if (initFlag.get()) {
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							try {
								UCGameSdk.defaultSdk().exit(activity, null);
							} catch (AliLackActivityException e) {
								handleCommonCallBack(129, 1, "exit ali sdk, activity is null !");
							} catch (AliNotInitException e) {
								//未初始化时重新初始化
								initFlag.set(false);
								ucSdkInit(activity);
								handleCommonCallBack(129, 1, "exit ali sdk,but not init !");
							} catch (Exception e) {
								handleCommonCallBack(129, 1, "ali sdk exit exception");
							}
						}
					});
				} else {
					//未初始化时重新初始化
					ucSdkInit(activity);
					handleCommonCallBack(129, 1, "exit failed, ali sdk is not init!");
				}
			}	
		});
	}
	
	@Override
	public void authRealName(final Activity activity) {
		super.authRealName(activity);
		// After the base-class call, this only reports 132 with 311.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getGameOnlineTime(final Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(final Activity activity) {
		JSONObject jsonObj = new JSONObject();
		try {
			// The reply is always the fixed object {"isIgnore":true} with code 0; the catch exists
			// only because put declares JSONException.
			jsonObj.put("isIgnore", true);//阿里渠道默认不处理实名
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, jsonObj.toString());
	}

	@Override
	public void uploadUserInfo(String userInfo) {
		// Empty input and non-JSON input both report 126 with code 5; absent fields fall back to
		// empty strings or 0.
		if (TextUtils.isEmpty(userInfo)) {
			handleCommonCallBack(126, 5, "userInfo isEmpty");
			return;
		}
		
		String roleId;
		String roleName;
		long roleLevel;
		long roleCTime;
		String areaId;
		String areaName;
		try {
			JSONObject userJson = new JSONObject(userInfo);
			roleId = userJson.optString("roleId", "");
			roleName = userJson.optString("roleName", "");
			roleLevel = userJson.optLong("roleLevel", 0L);
			roleCTime = userJson.optLong("roleCTime", 0L);
			areaId = userJson.optString("areaId", "");
			areaName = userJson.optString("areaName", "");
		} catch (JSONException e) {
			handleCommonCallBack(126, 5, "userInfo is not standard JsonObject!");
			return;
		}
		
		SDKParams roleParams = new SDKParams();
		roleParams.put("roleId", roleId);
		roleParams.put("roleName", roleName);
		roleParams.put("roleLevel", roleLevel);
		roleParams.put("roleCTime", roleCTime);
		// The caller's areaId and areaName are sent under the UC keys zoneId and zoneName.
		roleParams.put("zoneId", areaId);
		roleParams.put("zoneName", areaName);
		
		try {
			if (initFlag.get()) {
				// Success is reported as soon as submitRoleData returns without throwing; no event
				// confirms it.
				UCGameSdk.defaultSdk().submitRoleData(activity, roleParams);
				handleCommonCallBack(126, 0, "\u4e0a\u4f20\u89d2\u8272\u4fe1\u606f\u6210\u529f");
			} else {
				handleCommonCallBack(126, 1, "uploadUserInfo uc report UCSDK is not init");
				ucSdkInit(activity);
			}
		} catch (IllegalArgumentException e) {
			handleCommonCallBack(126, 5, "uploadUserInfo uc report upload user info Param error");
		} catch (AliNotInitException e) {
			initFlag.set(false);
			handleCommonCallBack(126, 1, "uploadUserInfo uc report UCSDK is not init");
			ucSdkInit(activity);
		} catch (AliLackActivityException e) {
			handleCommonCallBack(126, 1, "uploadUserInfo uc report activity  is null");
		} catch (Exception e) {
			handleCommonCallBack(126, 1, "uploadUserInfo UCSDK uploadinfo exception");
		}
	}

	//阿里SDK事件回调接收容器
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		
		// 处理登录
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The sid is passed on as SessionID in the partner-login request built by
			// checkJJLogin.
			checkJJLogin(sid);
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			handleLoginFlag(122, 1, msg);
		}
		
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// loginSwitching is set only by the account-switch handler, so a logout it started is
			// reported as login result 122/101 instead of a logout success. The flag is then
			// cleared for the next logout.
			if (loginSwitching.get()) {
				handleLoginFlag(122, 101, "switch user success");
				loginSwitching.set(false);
			} else {
				handleCommonCallBack(128, 0, "success");
			}
		}
		
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			// The flag is cleared here too, so a failed switch does not turn a later ordinary
			// logout into a switch result.
			loginSwitching.set(false);
			handleCommonCallBack(128, 1, "failed");
		}
		
		// 退出游戏成功
		@Subscribe(event = 15)
		private void onExitSucc() {
			handleCommonCallBack(129, 0, "exit success");
			// Once exit succeeds, the receiver is unregistered and the field cleared, so later UC
			// events no longer reach this instance.
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
			eventReceiver = null;
		}
		
		// 初始化成功
		@Subscribe(event = 1)
		private void onInitSucc() {
			handleInitFlag(121, 0, "init success");
		}
		
		// 初始化失败
		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			handleInitFlag(121, 1, "init fail");
		}
		
		@Subscribe(event = 16)
		private void onExitCanceled() {
			handleCommonCallBack(129, 1, "exit cancel");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// On success this handler only logs the order details; it does not report a pay
			// result.
			if (null == orderInfo) {
				handleDoPayFlag(125, 1, "pay create order null");
			} else {
				LogUtils.logI(TAG, "pay create order success."
						+ String.format(Locale.US, "orderId: %s ",
								orderInfo.getOrderId())
						+ String.format(Locale.US, "orderAmount:%s",
								orderInfo.getOrderAmount())
						+ String.format(Locale.US, "payWay:%s",
								orderInfo.getPayWay())
						+ String.format(Locale.US, "payWayName:%s",
								orderInfo.getPayWayName()));
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (null == orderInfo) {
				handleDoPayFlag(125, 1, "onPayUserExit orderInfo is null");
			} else {
				// A non-null order reports 125 with code 207, and the order id, amount and pay way
				// are joined into the message.
				handleDoPayFlag(125, 207, "onPayUserExit."
						+ String.format(Locale.US, "orderId: %s ",
								orderInfo.getOrderId())
						+ String.format(Locale.US, "orderAmount:%s",
								orderInfo.getOrderAmount())
						+ String.format(Locale.US, "payWay:%s",
								orderInfo.getPayWay())
						+ String.format(Locale.US, "payWayName:%s",
								orderInfo.getPayWayName()));
			}
		}

		// 切换账号：先注销，注销成功后以切换用户结果回调
		@Subscribe(event = 23)
		private void onAccountSwitchRequest(String sid) {
			LogUtils.logI(TAG, "onAccountSwitchRequest is call");
			// Set before logout so the event 13 handler can tell this logout apart from an
			// ordinary one; an exception clears it again, because the logout did not start.
			loginSwitching.set(true);
			try {
				UCGameSdk.defaultSdk().logout(activity, null);
			} catch (Exception e) {
				loginSwitching.set(false);
				LogUtils.logI(TAG, "loginSwitching occur exception");
			}
		}

	};

	//UC服务器校验数据 
	private void checkJJLogin(String sid) {
		
		//上报登录
		uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
		jjCoreMgr.setLoginType(0);
		
		String loginParams = getParamForPartnerLogin(sid);
		LogUtils.logI(TAG,"loginParams:" + loginParams);
		// partnerLogin returning 0 means the request was queued, and the reply comes through
		// router callback 10104. Codes 1 and 1306 are both remapped, so a reply with 1306 reports
		// 122/105.
		int ret = jjCoreMgr.partnerLogin(loginParams);
		if (0 == ret) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					if (1 == errCode || 1306 == errCode) {
						errCode = 105;//账号校验错误
					}
					if (!StringUtils.isEmptyString(result)) {
						// PartnerUserID is read from any non-empty reply, failed ones included,
						// and it becomes empty when the key is absent.
						ucAccountID = JSONUtils.getString(result, "PartnerUserID", "");
					}
					handleLoginFlag(122, errCode, result);
				}
			}, true);
		} else {
			handlerJJLoginSyncError(TAG, ret);
		}
	}
	
	private String getParamForPartnerLogin(String sid) {
		// Only PartnerID, ProductID and SessionID carry real values; the other fields are empty
		// strings or 0, plus IsSPA true. A JSONException is only printed, so the returned string
		// may lack the later fields.
		JSONObject _obj = new JSONObject();
		try {
			_obj.put("PartnerUserID", "");
			_obj.put("PartnerID", partnerId);
			_obj.put("ProductID", productId);
			_obj.put("SessionID", sid);
			_obj.put("Timestamp", "");
			_obj.put("MD5", "");
			_obj.put("OpenID", "");
			_obj.put("Nickname", "");
			_obj.put("LoginName", "");
			_obj.put("Password", "");
			_obj.put("SMSCheckCode", "");
			_obj.put("SMSLongCode", "");
			_obj.put("SMSAccID", 0);
			_obj.put("dwParam1", 0);
			_obj.put("dwParam2", 0);
			_obj.put("strParam1", "");
			_obj.put("strParam2", "");
			_obj.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _obj.toString();
	}

	private void ucSdkInit(Activity activity) {
		ParamInfo gameParamInfo = new ParamInfo();
		// An empty gameId means initInApplication failed or was not called; init is then reported
		// as 121/5 without touching the UC SDK.
		if (TextUtils.isEmpty(gameId)) {
			LogUtils.logI(TAG, "UCSDK init failed,gameId is null!");
			handleInitFlag(121, 5, "");
			return;
		}
		
		gameParamInfo.setGameId(Integer.parseInt(gameId));
		
		//横竖屏设置
		if(ScreenUtils.isLandscape(activity)){
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
		}else{
			gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
		}

		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("game_had_request_permission", Boolean.TRUE);
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtils.logI(TAG, "ali sdk start init...");
					// These checks run on the UI thread, which handles posted calls one at a time.
					// A call made while initProcessing is set reports 121/1 through
					// handleCommonCallBack, and one made after success reports 121/0. The outcome
					// of initSdk arrives through the event 1 and 2 handlers.
					if (initProcessing.get()) {
						handleCommonCallBack(121, 1, "init is processing");
						return;
					}
					if (initFlag.get()) {
						handleInitFlag(121, 0, "already init");
						return;
					}
					//设置初始化中状态
					initProcessing.set(true);
					//初始化UC SDK
					UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
				} catch (Exception e) {
					handleInitFlag(121, 5, "AliLackActivityException occur " + e.getMessage());
				}
			}
		});
	}
	
}
