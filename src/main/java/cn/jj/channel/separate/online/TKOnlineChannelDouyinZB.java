/*
 * Connects the host channel framework (ChannelAbstract, jjCoreMgr and numbered JJRouterManager
 * messages) to the GBCommonSDK union service for init, login, role upload, pay and logout. The
 * expected order is initInApplication, then initInSplashActivity, then channelLogin. channelLogin
 * first logs in through the SDK, then passes the SDK token to jjCoreMgr.loginByPartner in
 * checkJJLogin. doPay places an order with jjCoreMgr, and the PayInfo string that comes back
 * drives the SDK pay call. Instance fields carry state between steps: uniq_id, video_id and
 * nickname from the SDK login go into the partner-login JSON, and sdkOpenId from the platform
 * login goes into every order.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ToastUtils2;

public class TKOnlineChannelDouyinZB extends ChannelAbstract {
	private static final String TAG = "TK_OnlineChannelDouyinZB";
	/**
	 * Set to the Application in initInApplication; updateUserId later takes its class loader from
	 * it.
	 */
	private Context mContext;
    /**
     * Read from GBCommonSDK.getOpenExtraInfo on each successful SDK login and copied into the
     * partner-login JSON. Stays empty when that info is empty or unparsable.
     */
    private String uniq_id;
    private String video_id;
    /**
     * SDK user id from the last successful SDK login. checkJJLogin receives it as a string and
     * sends it as PartnerUserID.
     */
    private long userId;
    private String nickname;
	/**
	 * Filled from application meta-data in onCreate and sent as PartnerID and ProductID in the
	 * partner-login JSON.
	 */
	public int partnerId;

	// 游戏产品id
	public int productId;
	@Override
	public void attachBaseContext(Application app) {
		super.attachBaseContext(app);
	}

	@Override
	public void initInApplication(Application app, String params) {
		// Runs GBCommonSDK.onCreate at application level, before initInSplashActivity can call
		// GBCommonSDK.init.
		super.initInApplication(app, params);
		this.mContext = app;
		LogUtils.logI(TAG, "douyinzb SDK version: 2.4.4.0");
		GBCommonSDK.onCreate(app);
		JJRouterManager.handleMessage(120, 0, "");
		// Static tag, so uploadMsgToServer calls from any channel instance are labelled with this
		// class.
		ChannelAbstract.upLoadMsgTag = TAG;
	}

	@Override
	public void channelLogin(final Activity activity, int retryTimes) {
		// Logs the init state when login is attempted, so a refusal with code 113 further down can
		// be traced.
		uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
		if (activity == null) {
			handleLoginFlag(122, 206, "loginActivity is null");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An uninitialised SDK starts a new init and reports 113 at once. The caller has
				// to retry login after init completes; the login does not resume by itself.
				if(!initFlag.get()){
					// SDK还未初始化完成 ，通过重新调用init 尝试初始化SDK，
                    initInSplashActivity(activity);
					handleLoginFlag(122, 113, "channel sdk is uninit");
					return;
				}
				IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
				if(unionService == null){
                    // 未获取到unionService，尝试重新初始化
                    initInSplashActivity(activity);
					handleLoginFlag(122, 2, "unionService is null");
					return;
				}
				// Worked mapping in onFailed: SDK code 201101 is reported as 122/110. Codes 101101
				// and 201102 both become 107, and -100030 becomes 102. Any other code goes to
				// handleChannelLoginErrorCode.
				unionService.login(activity, new IAccountCallback<UserInfoResult>() {
					@Override
					public void onFailed(UserInfoResult userInfoResult) {
						LogUtils.logI(TAG, "channelLogin failed");
						if (userInfoResult != null) {
							int resultCode = userInfoResult.code;
							String msg = userInfoResult.message;
							if(resultCode == -100030){
								handleLoginFlag(122, 102, msg);
							}else if(resultCode == 101101){
								handleLoginFlag(122, 107, msg);
							}else if(resultCode == 201101){
								handleLoginFlag(122, 110, msg);
							} else if(resultCode == 201102){
								handleLoginFlag(122, 107, msg);
							} else {//其他错误码
                                handleChannelLoginErrorCode(resultCode, msg);
                            }
						}else{
							handleLoginFlag(122, 1, "userinfo is null");
						}
					}

					@Override
					public void onSuccess(UserInfoResult userInfoResult) {
						if (userInfoResult == null) {
							uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success. but userInfoResult is null", 0);
							handleLoginFlag(122, 1, "userinfo is null");
							return;
						}
						String token = userInfoResult.data.getToken();
						userId = userInfoResult.data.getExtraData().getUserId();
						nickname = userInfoResult.data.getExtraData().getNickname();
						LogUtils.logI(TAG, String.format(Locale.US, "userId %s,nickName:%s", userId, nickname));
						long userType = userInfoResult.data.getExtraData().getUserType();
						LogUtils.logI(TAG, "channel login success." + "userId:" + userId + " userType:" + userType);
						// Open extra info is parsed twice from the same string, once per field.
						// Invalid JSON fails both parses, so both fields end up "". optString
						// turns a missing key into "" as well.
						String jsonStr = GBCommonSDK.getOpenExtraInfo();
						LogUtils.logI(TAG, "jsonStr:" + jsonStr);
						if (!TextUtils.isEmpty(jsonStr)) {
							try {
								JSONObject obj_data = new JSONObject(jsonStr);
								uniq_id = obj_data.optString("uniq_id");
							} catch (JSONException e) {
								uniq_id = "";
								e.printStackTrace();
							}
							try {
								JSONObject obj_data = new JSONObject(jsonStr);
								video_id = obj_data.optString("video_id");
							} catch (JSONException e) {
								video_id = "";
								e.printStackTrace();
							}
						} else {
							uniq_id = "";
							video_id = "";
						}
						LogUtils.logI(TAG, "uniq_id:" + uniq_id + " --- video_id:" + video_id);
						// 进入平台登录
						checkJJLogin(String.valueOf(userId), token);
					}
				});
				// 监听登出消息 ，返回用户选择页
				unionService.setLogoutCallback(logoutCallbackForFloat);
			}
		});
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// 不支持实名信息，返回忽略标记
		JSONObject obj = new JSONObject();
		try {
			obj.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, obj.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}



	@Override
	public void uploadUserInfo(String userInfoParams) {
		Log.i(TAG, "upload user info:" + userInfoParams);
		super.uploadUserInfo(userInfoParams);
		try {
			// Missing keys become "", so a partial role JSON still produces a report. Invalid JSON
			// throws and is caught below, and message 126 then carries code 1.
			JSONObject obj_data = new JSONObject(userInfoParams);
			String roleId = obj_data.optString("roleId", "");
			String roleName = obj_data.optString("roleName", "");
			String roleLevel = obj_data.optString("roleLevel", "");
			String areaId = obj_data.optString("areaId", "");
			String areaName = obj_data.optString("areaName", "");
			GameAccountRole gameAccountRole = new GameAccountRole(roleId, roleName, roleLevel, areaId, areaName);
			IGameRoleService gameRoleService = GBCommonSDK.getService(IGameRoleService.class);
			if (gameRoleService != null){
				// The role is reported keyed by roleId. Both outcomes arrive asynchronously as
				// message 126: 0 on success, 1 with the SDK code and message on failure.
				gameRoleService.reportGameRole(roleId, gameAccountRole, new IGameRoleReportResult(){

					@Override
					public void onFailed(int i, String s) {
						handleCommonCallBack(126, 1, String.format(Locale.US, "code:%d,msg:%s", i, s));
					}

					@Override
					public void onSuccess() {
						handleCommonCallBack(126, 0, "上传角色信息成功");
					}
				});
			}else{
				handleCommonCallBack(126, 1, "上传角色信息失败. service is null");
			}
		} catch (Exception e) {
			Log.i(TAG, "uploadUserInfo but some exception happen", e);
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}

	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		LogUtils.logI(TAG, "onCreate");
		// Meta-data values default to the current field values, so a missing key leaves partnerId
		// or productId unchanged (0 if never set).
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// 获取相关参数，来源于AndroidManifest.xml
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		// The activity is handed to the SDK here only once init is done. Otherwise the init
		// onSuccess in initInSplashActivity does it.
		if(initFlag.get()){
			GBCommonSDK.setGameActivity(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

	}

	@Override
	public void doPay(Activity activity, String orderParams, int retryTimes) {
		LogUtils.logI(TAG, "orderParam:" + orderParams);
		// combineDoPayJSON receives the fixed product type 799 and pay method 1002. An empty
		// result means the order params were rejected, reported as 125/5.
		String payParam = combineDoPayJSON(orderParams, 799 /* 支付产品类型*/, 1002 /*支付方式*/);
		if (TextUtils.isEmpty(payParam)) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}

		String szRiskControlInfo = "";
		// Risk control info is best effort. If getting it throws, "" is sent and the order is
		// still placed.
		try {
			szRiskControlInfo = GBCommonSDK.getService(IUnionService.class).getRiskControlInfo();
		}catch(Exception e1){
		}
		LogUtils.logI(TAG, "szRiskControlInfo:" + szRiskControlInfo);

		JSONObject payOuterObj = new JSONObject();
		try {
			payOuterObj.put("szRiskControlInfo", szRiskControlInfo);
			// sdkOpenId is "0" until a platform login succeeds; after that it is the PartnerUserID
			// from that login.
			payOuterObj.put("sdk_open_id", sdkOpenId);
		}catch(JSONException jsonEx){
			Log.i(TAG, "doPay payOuterObj JSONException",jsonEx);
		}

		payParam = appendPartnerUserInfoParam(payParam, payOuterObj.toString()/* 拼接外部参数*/);

		LogUtils.logI(TAG, "placeOrderParam:" + payParam);
		// A nonzero return means the order request was not sent. It is converted with
		// ErrorCodes.convertErrorCode and reported as message 125.
		int ret = jjCoreMgr.payOrderForVirtualGoods(payParam, 1, 100202);
		LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + ret);
		if (ret == 0) {
			final Activity finalActivity = activity;
			// The order reply arrives on message 10152. errCode 0 carries a PayInfo string, parsed
			// with '&' and '=' into a map that drives the SDK pay call.
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					if (errCode == 0) {
						LogUtils.logI(TAG, "result:" + result);
						String payInfo = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> payS = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(finalActivity, payS);
					} else if (errCode == 2156) {
						LogUtils.logI(TAG, "pre pay error...");
						LogUtils.logI(TAG, "result:" + result);
						String payInfo = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> payS = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						int prePayErrCode;
						try {
							// A missing or non-numeric code throws here and falls back to 0, which
							// reaches the default branch as 125/205 "下单失败". Example: code=-4002
							// shows a toast and reports 125/1.
							prePayErrCode = Integer.parseInt(payS.get("code"));
						} catch (Exception e) {
							LogUtils.logI(TAG, "prePayError error:" + e.getMessage());
							prePayErrCode = 0;
						}
						LogUtils.logI(TAG, "pay result:" + prePayErrCode);
						switch (prePayErrCode) {
							case -4001:
								ToastUtils2.showToast(finalActivity, "被风控拦截");
								JJRouterManager.handleMessage(125, 1, "被风控拦截");
								break;
							case -4002:
								ToastUtils2.showToast(finalActivity, "操作频繁");
								JJRouterManager.handleMessage(125, 1, "操作频繁");
								break;
							case -2023:
								JJRouterManager.handleMessage(125, 212, "国内未成年人充值限额(未满8岁)");
								break;
							case -2025:
								JJRouterManager.handleMessage(125, 213, "国内未成年单次充值限制");
								break;
							case -2026:
								JJRouterManager.handleMessage(125, 214, "国内未成年人月充值限制");
								break;
							case -2027:
								JJRouterManager.handleMessage(125, 2161, "国内未成年月充值已达上限");
								break;
							case -1001:
								JJRouterManager.handleMessage(125, 5, "参数异常");
								break;
							case -2022:
								JJRouterManager.handleMessage(125, 216, "参数异常");
								break;
							default:
								JJRouterManager.handleMessage(125, 205, "下单失败");
								break;
						}
					} else {
						// Errors other than 0 and 2156 go to the shared handleDoPayErrorCode.
						handleDoPayErrorCode(errCode, result);
					}
				}
			}, true);

		} else {
			JJRouterManager.handleMessage(125, ErrorCodes.convertErrorCode(ret), "");
		}
	}

	@Override
	public void exit(Activity activity) {
		// Exit is not handled by the SDK here; the caller is answered directly with 129/2.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum eType) {
		boolean isSupport = true;
		// Only SUPPORT_LOGOUT returns true; every other type returns false.
		switch(eType){
			case SUPPORT_LOGOUT:
				isSupport = true;
				break;
			default:
				// 其他功能不支持
				isSupport = false;
				break;
		}
		return isSupport;
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		IUnionService service = GBCommonSDK.getService(IUnionService.class);
		// With no union service, logout is reported as success with "user is not login" rather
		// than as an error.
		if(service == null) {
			JJRouterManager.handleMessage(128, 0, "user is not login");
			return;
		}else {
			IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
			boolean login = unionService.isLogin();
			LogUtils.logI(TAG, "is login status: " + login);
			if(login) {	//已经登录，正常退出
				// Swaps the SDK logout listener to logoutCallback, which only logs, so this
				// requested logout does not also report 122/101 through logoutCallbackForFloat. On
				// failure the float listener is put back.
				GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallback);
				GBCommonSDK.getService(IUnionService.class).logout(activity, new IAccountCallback<UserInfoResult>() {
					@Override
					public void onFailed(UserInfoResult userInfoResult) {
						LogUtils.logI(TAG, "logout failed");
						GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallbackForFloat);
						JJRouterManager.handleMessage(128, 1, "");
					}

					@Override
					public void onSuccess(UserInfoResult userInfoResult) {
						JJRouterManager.handleMessage(128, 0, "");
					}
				});
			}else{
				JJRouterManager.handleMessage(128, 0, "user is not login");
            }
		}
	}

	@Override
	public void initInSplashActivity(final Activity activity) {
		// A null activity is reported as 121/5 before super.initInSplashActivity runs.
		if(activity == null) {
			LogUtils.logI(TAG, "activity is null");
			handleInitFlag(121, 5, "activity is null");
			return;
		}
		super.initInSplashActivity(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Installed before every init attempt, so SDK permission requests are answered
				// with the current grant state.
				registerPermissionHandler(activity);
				//1.1，防重入处理
				if(initProcessing.get()) {
					handleCommonCallBack(121, 1, "init is processing");
					return;
				}
				initProcessing.set(true);
				//1.2, SDK初始化
				GBCommonSDK.init(activity, new InitCallback() {
					@Override
					public void onFailed(int code, String msg) {
						handleInitFlag(121, 1, "code:" + code + " msg:" + msg);
					}

					@Override
					public void onSuccess() {
						handleInitFlag(121, 0, "init success.");
						GBCommonSDK.setGameActivity(activity);
						// Orders paid earlier but completed later are reported through this
						// listener as 125/0. The message is "cpOrderId=<id>&productId=<id>",
						// separate from the doPay callbacks.
						GBCommonSDK.getService(IUnionService.class).setPaySuccessListener(new PaySuccessListener() {
							@Override
							public void onPaySuccess(int status, String cpOrderId, String productId) {
								LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderId + " productId:" + productId);
								JJRouterManager.handleMessage(125, 0, "cpOrderId="+cpOrderId+"&productId="+productId);
							}
						});
					}
				});
			}
		});

	}


	/**
	 * Answers SDK permission requests without prompting, using checkSelfPermission only.
	 * permissionGrants keeps each permission's status by index. isAllGranted turns false if any
	 * permission is PERMISSION_DENIED, and stays true for an empty array. The listener is called
	 * synchronously, and the handler always returns true.
	 */
	public void registerPermissionHandler(final Activity activity){
		PermissionInterceptor.setPermissionRequestHandler(new IPermissionRequestHandler() {
			@Override
			public boolean requestPermission(String[] permissions, IPermissionReqListener listener) {
				int[] permissionGrants = new int[permissions.length];
				boolean isAllGranted = true;
				for(int i = 0 ; i < permissions.length ; i ++){
					LogUtils.logI(TAG, "Permission name:" + permissions[i]);
					LogUtils.logI(TAG, "Permission staus:" + activity.checkSelfPermission(permissions[i]));
					permissionGrants[i] = activity.checkSelfPermission(permissions[i]);
					if(activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED){
						isAllGranted = false;
					}
				}
				if(listener != null){
					listener.onPermissionRequest(isAllGranted, permissions, permissionGrants);
				}
				return true;
			}
		});
	}

	// 通过反射更新 TKDouyinzbStatus 中的用户id
	private void updateUserId(Context context, String userId) {
		try {
			// The status class is loaded by name through the application class loader. If it is
			// absent, loadClass throws, the exception is caught and only logged, and login is not
			// affected.
			ClassLoader classLoader = context.getClassLoader();
			//通过反射包名字去获取
			Class<?> clazz = classLoader.loadClass("cn.jj.channel.ad.config.TKDouyinzbStatus");
			//通过clazz.getMethod去获取方法，不需要传参
			Method getInstance = clazz.getMethod("getInstance");
			// getInstance is static, so it is invoked with a null receiver. setUserId is then
			// called on the instance it returns.
			Object status = getInstance.invoke(null);
			//通过status，再继续获取里面的方法setUserId,传入userid
			Method setUserId = clazz.getMethod("setUserId", new Class[]{String.class});
			setUserId.invoke(status,userId);
		} catch (Exception e) {
			LogUtils.logI(TAG, "cn.jj.channel.ad.config.TKDouyinzbStatus not found");
		}
	}

	/**
	 * Turns the map parsed from the order's PayInfo into an SDK PayInfo and starts the SDK
	 * payment. cpOrderId, productId and productName are copied as they are, so missing keys give
	 * null.
	 */
	public void doPay(final Activity activity, Map<String, String> payS) {
		LogUtils.logI(TAG, payS.toString());
		PayInfo info = new PayInfo();
		info.setCpOrderId(payS.get("cpOrderId"));
		int amountInCent = 0;
		try {
			// A missing or non-numeric amountInCent leaves 0. Example: "600" gives 600.
			amountInCent = Integer.parseInt(payS.get("amountInCent"));
		}catch (Throwable e){

		}
		info.setAmountInCent(amountInCent);
		info.setProductId(payS.get("productId"));
		info.setProductName(payS.get("productName"));
		String sdkParam = "1";
		try {
			// sdkParam is URL-decoded as UTF-8. If decoding throws, for example because the key is
			// absent, the default "1" is used.
			sdkParam = URLDecoder.decode(payS.get("sdkParam"), "utf-8");
			Log.i(TAG, "sdkParam:" + sdkParam);
		}catch (Exception ex){

		}
		info.setSdkParam(sdkParam);
		Log.i(TAG, "dyzb payInfo:"+info);
		IUnionService service = GBCommonSDK.getService(IUnionService.class);
		service.pay(activity, info, new IPayCallback<PayResult>(){
			@Override
			public void onFailed(PayResult payResult) {
				// A null payResult is reported with code -1. Code -104 maps to 125/202 and -101
				// maps to 125/201; other codes go to handleChannelDoPayErrorCode.
				int resultCode = -1;
				String resultMsg = "";
				if(payResult != null){
					resultCode = payResult.getSdkCode();
					resultMsg = payResult.getSdkMessage();
				}
				LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);
				if(-104 == resultCode){
					JJRouterManager.handleMessage(125, 202, resultMsg);
				}else if(-101 == resultCode){
					JJRouterManager.handleMessage(125, 201, resultMsg);
				}else{
					handleChannelDoPayErrorCode(resultCode, resultMsg);
				}
			}

			@Override
			public void onSuccess(PayResult payResult) {
				String resultMsg = payResult != null ? payResult.getSdkMessage() : "";
				JJRouterManager.handleMessage(125, 0, resultMsg);
			}
		});
    }

	/**
	 * Defaults to "0" before any platform login. It becomes "" if a successful login reply has no
	 * PartnerUserID.
	 */
	private String sdkOpenId = "0";

    private void checkJJLogin(String userId, String token) {
		uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
		// Login mode 0 is set before every partner login.
		jjCoreMgr.setLoginMode(0);
		//组合登陆参数
		String loginParams = getParamForPartnerLogin(userId, token);
		LogUtils.logI(TAG, "loginParams length:" + loginParams.length());
        //发起平台登录
		int ret = jjCoreMgr.loginByPartner(loginParams);
		if (ret == 0) {
			// The platform answers on message 10104. errCode 1 and 1306 both become 105, and 0
			// stays 0. Any other code, for example 7, is passed on unchanged to handleLoginFlag.
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					int resultCode = errCode;
					switch (errCode) {
						case 1:
							resultCode = 105;
							break;
						case 1306:
							resultCode = 105;
							break;
						case 0:
							resultCode = 0;
							// On success the platform's PartnerUserID is kept for later orders. It
							// is also pushed through updateUserId using the Context saved in
							// initInApplication.
							sdkOpenId = JSONUtils.getString(result, "PartnerUserID", "");
							//更新sdkopenid给抖音直播层
							updateUserId(mContext,sdkOpenId);
							break;
					}
					handleLoginFlag(122, resultCode, result);
				}
			}, true);
		}else{
            handleLoginFlag(122, ErrorCodes.convertErrorCode(ret), "");
        }
	}

	private String getParamForPartnerLogin(String userId, String token) {
		// Every field the platform expects is written, with empty or 0 for unused ones. org.json
		// drops a key whose value is null, so a null nickname leaves Nickname out.
		JSONObject userInfoObj = new JSONObject();
		try {
			// 外部uid
			userInfoObj.put("PartnerUserID", userId);
			userInfoObj.put("PartnerID", partnerId);
			userInfoObj.put("ProductID", productId);
			userInfoObj.put("SessionID", "");
			userInfoObj.put("Timestamp", "");
			userInfoObj.put("MD5", "");
			userInfoObj.put("OpenID", "");
			//外部昵称
			userInfoObj.put("Nickname", nickname);
			userInfoObj.put("LoginName", "");
			userInfoObj.put("Password", "");
			userInfoObj.put("SMSCheckCode", "");
			userInfoObj.put("SMSLongCode", "");
			userInfoObj.put("SMSAccID", 0);
			userInfoObj.put("dwParam1", 0);
			userInfoObj.put("dwParam2", 0);
			userInfoObj.put("strParam1", token);
			userInfoObj.put("strParam2", "");
			userInfoObj.put("IsSPA", true);


			//抖音直播参数
			JSONObject strSDKParamObj = new JSONObject();
			JSONObject bytedanceObj = new JSONObject();
			bytedanceObj.put("uniq_id", uniq_id);
			bytedanceObj.put("video_id", video_id);
			bytedanceObj.put("union_mode", 1);
			strSDKParamObj.put("bytedance", bytedanceObj.toString());
			userInfoObj.put("strSDKParam1", strSDKParamObj.toString());
		} catch (JSONException e) {
			// A JSONException is only printed; the partially filled object is still returned and
			// sent.
			e.printStackTrace();
		}
		return userInfoObj.toString();
	}



	/**
	 * Listener set by channelLogin, restored when logout fails. An SDK-side logout is reported as
	 * 122/101 so the caller returns to the login page.
	 */
	public ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
		@Override
		public void onLogout() {
			LogUtils.logI(TAG, "float logout success");
			handleLoginFlag(122, 101, "user logout,need back login page");
		}
	}	;

	/**
	 * Listener set only while logout() is running. It logs the logout and reports nothing, because
	 * logout() already reports through its own callback.
	 */
	public ILogoutCallback logoutCallback = new ILogoutCallback(){
		@Override
		public void onLogout() {
			LogUtils.logI(TAG, "call logout,logout success");
		}
	};


}
