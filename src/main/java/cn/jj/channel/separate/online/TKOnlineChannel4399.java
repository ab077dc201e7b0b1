/*
 * Connects the 4399 operate SDK to the shared channel framework and reports every outcome to the
 * router as a message id, a result code and a text. Configuration comes from the channel params
 * JSON (appKey) and from manifest meta-data (partner and product ids), and the SDK is initialised
 * from the splash activity or lazily when login or logout find it uninitialised. Login uses the
 * SDK session, then passes its uid and state to jjCoreMgr.partnerLogin, whose final answer arrives
 * on router callback 10104. Payment places an order through jjCoreMgr, then feeds the PayInfo from
 * callback 10152 into the SDK recharge flow. The inherited initFlag, loginFlag and loginSwitching
 * flags coordinate the SDK's asynchronous listeners.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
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
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

/**
* @Description: 4399渠道接口的具体实现
*/
public class TKOnlineChannel4399 extends ChannelAbstract {
	private String TAG = "TK_OnlineChannel4399";
	/**
	 * Game key for the SDK config; filled in initInApplication, so that must run before
	 * init4399SDK or the key stays empty.
	 */
	private String appKey = "";
	/**
	 * Set by init4399SDK and cleared when the user confirms quitting in exit; login, logout and
	 * uploadUserInfo check it for null.
	 */
	private OperateCenter mOpeCenter;
	/**
	 * Default 0 until onCreate reads manifest meta-data; sent as PartnerID and ProductID in the
	 * partner login JSON.
	 */
	private int partnerId = 0 ;
	private int productId = 0 ;
	/**
	 * Last activity seen in initInSplashActivity or onResume; uploadUserInfo refuses to upload
	 * while it is null or finishing.
	 */
	private Activity activity = null;

	private void init4399SDK(final Activity activity){
		LogUtils.logI(TAG,"getOrientation:"+AppConfigHelper.getOrientationCode(activity));
		mOpeCenter = OperateCenter.getInstance();

		int orientation = AppConfigHelper.getOrientationCode(activity);
		LogUtils.logI(TAG,"横竖屏 orientation:"+orientation);

		OperateConfig operateConfig = new OperateConfig.Builder(activity).setGameKey(appKey)
				//设置游戏appKey
				.setDebugEnabled(false)
				//关闭debug模式
				.setOrientation(AppConfigHelper.getOrientationCode(activity))
				//设置游戏屏幕方向
				.setSupportExcess(false)
				.setPopLogoStyle(OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
				.setPopWinPosition(OperateConfig.PopWinPosition.POS_LEFT)
				.compatNotch(true)
				//适配刘海屏
				.build();
		//设置配置信息
		mOpeCenter.setConfig(operateConfig);

		LogUtils.logI(TAG,"initInActivity");

		// One listener serves the whole SDK lifetime: init result, account switches and logouts
		// all arrive here.
		mOpeCenter.init(activity, new OperateCenter.OnInitGlobalListener() {
			@Override
			public void onInitFinished(boolean success, User user) {
				// A failed init is reported as code 1, so initFlag stays false.
				handleInitFlag(121,success ? 0 : 1,"");
				LogUtils.logI(TAG,"4399 SDK version: " + OperateCenter.getVersion());
			}

			@Override
			public void onSwitchUserAccountFinished(boolean success, User user) {
				// A switch while the framework already holds a login is reported as 101 "need
				// relogin" instead of logging the new account in silently; when not logged in, a
				// non-null user goes straight to partner login.
				if (loginFlag.get()) {
					LogUtils.logI(TAG,"already login");
					LogUtils.logI(TAG,"switch user,need reLogin");
					handleLoginFlag(122,101,"need relogin");
				} else {
					LogUtils.logI(TAG,"not login");
					if(user != null){
						checkJJLogin(user.getUid(),user.getState());
					}else{
						handleLoginFlag(122,101,"need relogin");
					}
				}
			}

			@Override
			public void onUserAccountLogout(boolean b) {
				// logout() sets loginSwitching before calling the SDK, so the logout event it
				// causes is swallowed once and the flag reset; a logout started from the SDK's own
				// UI reports 101 "account logout".
				if (loginSwitching.get()) {
					//切换账号
					loginSwitching.set(false);
				} else {
					handleLoginFlag(122,101,"account logout");
				}
			}
		});
	}

	@Override
	public void initInApplication(Application application, String channelParams) {
		super.initInApplication(application,channelParams);
		upLoadMsgTag = TAG;
		LogUtils.logI(TAG,"4399 SDK Version: v3.16.0.653");
		AppConfigHelper.cachedValue = channelParams;
		appKey = JSONUtils.getString(channelParams, "appKey", "");
		// Message 120 is always reported with code 0 here; the SDK itself is not touched until an
		// activity exists.
		JJRouterManager.handleMessage(120,0,"");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		this.activity = activity;
		// Init runs only while initFlag is unset, so returning to the splash activity after a
		// successful init does not configure the SDK again.
		if(!initFlag.get()){
			init4399SDK(activity);
		}
	}

	@Override
	public void channelLogin(final Activity activity,final int loginType){
		uploadMsgToServer("channelLogin","tk_channel_login","call channelLogin. initFlag:"+ initFlag.get(),0);
		//未初始化，先初始化
		if(!initFlag.get()){
			init4399SDK(activity);
			handleLoginFlag(122,2,"not init before channelLogin");
			return;
		}
		if (mOpeCenter != null) {
			// An SDK session that is still valid is reused without showing the login UI.
			if (mOpeCenter.isLogin()) {
				uploadMsgToServer("channelLogin","tk_channel_login","channel login status is valid",0);
				User user = mOpeCenter.getCurrentAccount();
				checkJJLogin(user.getUid(),user.getState());
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mOpeCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
							@Override
							public void onLoginFinished(boolean isLoginSuccess,int resultCode, User user) {
								LogUtils.logI(TAG, "4399 login success:" + isLoginSuccess + " resultCode:" + resultCode);
								if (isLoginSuccess) {
									checkJJLogin(user.getUid(),user.getState());
								} else {
									LogUtils.logI(TAG,"channel login failed. resultCode:" + resultCode);
									// SDK codes 18, 24 and 1 are reported as 102 "login
									// cancelled", 17 as 107, 20 as 104 and 2 as 103; any other
									// code goes to the shared error mapping with a generic failure
									// text.
									if (resultCode == 18 || resultCode == 24 || resultCode == 1) {
										handleLoginFlag(122,102,"login cancelled");
									} else if (resultCode == 17){
										handleLoginFlag(122,107,"");
									} else if (resultCode == 20){
										handleLoginFlag(122,104,"");
									} else if (resultCode == 2) {
										handleLoginFlag(122,103,"");
									} else {
										handleChannelLoginErrorCode(resultCode,"登录失败");
									}
								}
							}
						});
					}
				});
			}
		}else{
			uploadMsgToServer("channelLogin","tk_channel_login","call channelLogin. but found mOpeCenter is null",0);
			init4399SDK(activity);
			handleLoginFlag(122,2,"");
		}
	}

	private void checkJJLogin(final String channelUid ,final String sessionToken) {
		uploadMsgToServer("channelLogin","tk_channel_login","channel login success",0);
		// Login state is reset to 0 before the partner login request is sent.
		jjCoreMgr.setLoginState(0);
		//调用PartnerLogin
		String params = getParamForPartnerLogin(channelUid,sessionToken);
		int nRet = jjCoreMgr.partnerLogin(params);
		// A return of 0 only means the request was accepted; the result arrives on callback 10104,
		// where code 1 becomes 105 and every other code is forwarded unchanged.
		if (nRet == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int code, String desc) {
					int errorCode = (code == 1 ? 105 :code);
					handleLoginFlag(122,errorCode,desc);
				}
			}, true);
		} else {
			handlerJJLoginSyncError(TAG, nRet);
		}
	}



	/**
	 * Example: uid "123" and state "abc" give PartnerUserID and OpenID "123", SessionID "abc", and
	 * PartnerID and ProductID 0 if onCreate found no meta-data; the rest are fixed empty or zero
	 * values.
	 */
	private String getParamForPartnerLogin(String channelUid ,String sessionToken){
		String params = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", channelUid);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", sessionToken);
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");


			jsonObject.put("OpenID", channelUid);
			jsonObject.put("Nickname","");
			jsonObject.put("LoginName","");
			jsonObject.put("Password","");
			jsonObject.put("SMSCheckCode","");
			jsonObject.put("SMSLongCode","");
			jsonObject.put("SMSAccID",0);
			jsonObject.put("dwParam1",0);
			jsonObject.put("dwParam2",0);
			jsonObject.put("strParam1","");
			jsonObject.put("strParam2","");
			jsonObject.put("IsSPA",true);

		} catch (JSONException e) {
			// On a JSONException the fields put so far are still serialised and returned.
			e.printStackTrace();
		}
		params = jsonObject.toString();
		return params;

	}


	@Override
	public void doPay(Activity activity, String payParams,int payType) {
		Ref<String> payDesc = new Ref<String>();
		// Invalid params stop here with 125/5 before any order is placed.
		boolean paramValid = ParamChecker.checkPayParams(payParams, payDesc);
		if (!paramValid) {
			JJRouterManager.handleMessage(125, 5,"param error");
			return;
		}
		String pay_params = appendPartnerPayType(payParams,2);
		LogUtils.logI(TAG,"placeOrderParam" + pay_params);
		int nRet = jjCoreMgr.placeOrder(pay_params, 6);
		if (nRet == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int code, String desc) {
					if (code == 0) {
						// PayInfo is an "&"/"=" query string, e.g. "je=6&mark=o1&productName=Gems"
						// becomes a map with je "6", mark "o1" and productName "Gems".
						Map<String, String> map = SimpleCmdUtils.parseParams(JSONUtils.getString(desc, "PayInfo", ""), "&", "=");
						// Resolves to the private two-argument overload by parameter types, which
						// starts the SDK recharge.
						doPay(activity, map);
					} else {
						handleDoPayErrorCode(code, desc);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ErrorCodes.convertErrorCode(nRet),"");
		}
	}


	/**
	 * 执行支付分支
	 * @param activity
	 * @param params
	 */
	private void doPay(final Activity activity,final Map<String, String> params){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// "je" is the amount handed to recharge as an int; an empty value is reported as
				// 125/5 before parsing.
				String money = params.get("je");
				String mark = params.get("mark");
				String productName = params.get("productName");
				if (!initFlag.get()) {
					handleDoPayFlag(125,2,"channel sdk unInit");
					return;
				}
				if(TextUtils.isEmpty(money)){
					handleDoPayFlag(125,5,"server params error");
					return;
				}
				mOpeCenter.recharge(activity, Integer.parseInt(money), mark, productName,rechargeListener);
			}
		});
	}


	/**
	 * Shared by every recharge; each result is turned directly into one message 125.
	 */
	public OperateCenter.OnRechargeFinishedListener rechargeListener = new OperateCenter.OnRechargeFinishedListener() {
		/**
		 * 支付结果回调
		 */
		@Override
		public void onRechargeFinished(boolean success, int errCode, String msg) {
			if (success) {
				//支付成功
				JJRouterManager.handleMessage(125, 0,msg);
			} else {//充值失败
				LogUtils.logI(TAG,"channel pay error.errCode:"+errCode+" msg:"+msg);
				// SDK codes 1 and 6001 become 202, 2 and 9001 become 203, and anything else goes
				// to the shared pay-error mapping with the SDK text.
				switch (errCode){
					case 1:
					case 6001 :
						JJRouterManager.handleMessage(125, 202,msg);
						break;
					case 2:
					case 9001:
						JJRouterManager.handleMessage(125, 203,msg);
						break;
					default:
						handleChannelDoPayErrorCode(errCode,msg);
						break;
				}
			}
		}
	};

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type){
		boolean res = false;
		// SUPPORT_LOGOUT falls through to SUPPORT_EXIT_UI, so exactly these two types return true.
		switch (type){
			case SUPPORT_LOGOUT:
			case SUPPORT_EXIT_UI:
				res = true;
		}
		return res;
	}

	@Override
	public void uploadUserInfo(String params) {
		super.uploadUserInfo(params);
		try {
			JSONObject paramJObj = new JSONObject(params);
			String type = paramJObj.optString("type");
			String areaId = paramJObj.optString("areaId");
			// Only "enterServer" passes areaId to the SDK; other types report success without
			// touching it, and a params string that fails to parse reports code 1 with the
			// exception text.
			if (type.equals("enterServer")) {
				if (activity == null || activity.isFinishing() || !initFlag.get()) {
					handleCommonCallBack(126, 1, "上传角色信息失败");
					return;
				}
				if (mOpeCenter == null) {
					handleCommonCallBack(126, 1, "上传角色信息失败");
					return;
				}
				mOpeCenter.setServer(areaId);
				LogUtils.logI(TAG, "uploadUserInfo success");
			}
			handleCommonCallBack(126, 0, "上传角色信息成功");
		}catch (Exception e){
			handleCommonCallBack(126, 1, "上传角色信息失败." + e.getMessage());
		}
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133,321,"channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sends {"isIgnore":true} with code 0 instead of querying any real-name data.
		JJRouterManager.handleMessage(130,0,jsonObject.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132,311,"channel donot support auth real name!");
	}

	@Override
	public void logout(final Activity activity) {
		if ((mOpeCenter != null) ) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					jjCoreMgr.setLoginState(0);
					if (initFlag.get()) {
						handleCommonCallBack(128,0,"");
						// Set before the SDK logout so the resulting onUserAccountLogout event is
						// not reported as a second logout.
						loginSwitching.set(true);
						mOpeCenter.logout();

					} else {
						//未初始化，先初始化
						init4399SDK(activity);
						// With the SDK uninitialised, init is started and this logout reports code
						// 1.
						JJRouterManager.handleMessage(128,1,"");
					}
				}
			});
		}else{
			handleCommonCallBack(128,1,"");
		}
	}

	@Override
	public void exit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!initFlag.get()) {
					JJRouterManager.handleMessage(129,2,"");
					return;
				}
				// The SDK decides whether to quit; on confirmation mOpeCenter is nulled, so a
				// later login takes the null branch and initialises again.
				mOpeCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
					@Override
					public void onQuitGame(boolean exitGame) {
						if (exitGame) {
							mOpeCenter = null;
							JJRouterManager.handleMessage(129,0,"");
						} else {
							JJRouterManager.handleMessage(129,1,"");
						}
					}
				});
			}
		});
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// Missing meta-data keys leave partnerId and productId at their current values.
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id",partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id",productId);
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		// Keeps the foreground activity current so uploadUserInfo checks the live one.
		this.activity = activity;
	}
}
