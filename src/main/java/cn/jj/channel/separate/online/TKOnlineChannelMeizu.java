/*
 * Connects the shared channel layer to the game-center SDK imported here, and reports each outcome
 * to JJRouterManager as a message id, a result code and a text. Channel login runs on the UI
 * thread, stores the returned account and uid, then builds partner-login JSON for jjCoreMgr, whose
 * final answer arrives on callback 10104. Payment validates the game's parameters, places an order
 * through jjCoreMgr, and parses the PayInfo from callback 10152 into a map. It then builds a
 * Bundle from that map and calls the SDK's payOnline. State is shared between calls:
 * initInApplication must run first for appId, onCreate for partnerId and productId, and
 * channelLogin for uid, the account and the saved activity.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * 魅族联网渠道
 */
public class TKOnlineChannelMeizu extends ChannelAbstract {
	
	/**
	 * Used as the log tag, and initInApplication also sets it as ChannelAbstract's upload tag.
	 */
	private static final String TAG = "TK_OnlineChannelMeizu";
	/**
	 * Created only in onCreate and null until then, so the other lifecycle forwarders check it
	 * before use.
	 */
	public MzGameBarPlatform mzGameBarPlatform;
	/**
	 * Saved by channelLogin and passed by uploadUserInfo to submitRoleInfo, so it stays null until
	 * a login has been started.
	 */
	private Activity activity;
	/**
	 * Both values are read from the init setting JSON; appId is also passed to getMzAuthInfo in
	 * getRealNameInfo.
	 */
	private String appId = "";
	private String appKey = "";
	/**
	 * Both ids start at 0, are overwritten from application meta-data in onCreate, and are sent in
	 * the partner-login JSON.
	 */
	private int partnerId = 0;
	private int productId = 0;
	/**
	 * Channel uid from the last successful login; doPay appends it to the order, so orders placed
	 * before login carry an empty uid.
	 */
	private String uid = "";
	
	/**
	 * Set true only after a successful channel login, and set false in every logout callback.
	 */
	private AtomicBoolean isOnline = new AtomicBoolean(false);
	/**
	 * Replaced by every login callback, failed ones included, and passed to getMzAuthInfo.
	 */
	private MzAccountInfo mzAccountInfo =null;
	/**
	 * Registered in initInSplashActivity; it only logs the result.
	 */
	public MzAuthenticateListener mzAuthenticateListener = new MzAuthenticateListener() {
		@Override
		public void onAuthenticateIDResult(int result, String d) {
			LogUtils.logI(TAG,"onAuthenticateIDResult result->ret:" + result + " data:" + d);
		}
	};
	/**
	 * Maps the SDK result onto message 132: 0 becomes 0, 2 (cancel) becomes 312, and any other
	 * value becomes 1.
	 */
	@Override
	public void authRealName(final Activity activity) {
		MzGameCenterPlatform.authenticateID(activity, new MzAuthenticateListener() {
			
			@Override
			public void onAuthenticateIDResult(int result, String d) {
				LogUtils.logI(TAG,"authenticateID result->ret:" + result + " data:" + d);
				if(result == 0) { 
					JJRouterManager.handleMessage(132, 0, "auth realname success!");
				}else if(result == 2) {
					JJRouterManager.handleMessage(132, 312, "cancel auth realInfo!");
				}else {
					JJRouterManager.handleMessage(132, 1, "auth realInfo failed!");
				}
			}
		});
	}
	/**
	 * 作用:联网后channel的登录以及用JJ登录，超轻需要先进行渠道登录成功，然后使用渠道登录返回的uid作为partnerUserId去JJ登录
	 */
	@Override
	public void channelLogin(final Activity activity, int paramInt) {
		// Keeps the activity for later calls, such as uploadUserInfo.
		this.activity = activity;
		uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:"+initFlag.get()+", isOnline:"+isOnline.get(), 0);

		logMsg("start login " + isOnline.get());
		// When already online, the code logs out first and re-enters channelLogin from the logout
		// callback. The flag is cleared before that re-entry, so the second pass goes to a real
		// login and does not loop; the return stops this pass from also logging in.
		if(isOnline.get()) {
			//执行退出操作
			uploadMsgToServer("channelLogin", "tk_channel_login", "already online. call logout", 0);

			MzGameCenterPlatform.logout(activity, new MzLoginListener() {
				@Override
				public void onLoginResult(int i, final MzAccountInfo mzAccountInfo, String s) {
					isOnline.set(false);
					uploadMsgToServer("channelLogin", "tk_channel_login", "already online. call logout and logout success. online status:"+isOnline.get(), 0);

					channelLogin(activity, paramInt);
				}
			});
			return;
		}
		//先唤回主线程
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				//调用如下方法获取渠道账号信息
				MzGameCenterPlatform.login(activity, new MzLoginListener(){
					
					@Override
					public void onLoginResult(int code, final MzAccountInfo mzAccountInfo,
							String msg) {
						// Stored before the code is checked, so a failed login still replaces the
						// previous account.
						TKOnlineChannelMeizu.this.mzAccountInfo = mzAccountInfo;
						// Code 2 is a user cancel and is reported as 122/102; other non-zero codes
						// go to handleChannelLoginErrorCode. In both cases isOnline stays false.
						if(0 != code) {
							if (2 == code) {
								handleLoginFlag(122, 102, "meizu login cancle");
							} else {
								handleChannelLoginErrorCode(code, msg);
							}
							return;
						}
						
						isOnline.set(true);
						
						uid = mzAccountInfo.getUid();
						String name = mzAccountInfo.getName();
						String sessionId = mzAccountInfo.getSession();
						logMsg("channel login success");
						// Only a successful channel login reaches the partner login, with the
						// channel uid as the partner user id.
						checkJJLogin(activity, uid, name, sessionId);
					}
				});
			}
		});
		
	}
	
	/**
	 * Resets the core login status, then sends the partner login synchronously. A return of 0 only
	 * means the request was accepted, so the final outcome arrives on callback 10104 and is
	 * reported on message 122.
	 */
	private void checkJJLogin(final Activity activity, String uid, String name, String sessionId) {
		uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);

		jjCoreMgr.setLoginStatus(0);
		String loginParams = getParamForPartnerLogin(uid, name, sessionId);
		LogUtils.logI(TAG, "checkJJLogin loginParams:"+loginParams);
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if(ret == 0) {
			LogUtils.logI(TAG, "checkJJLogin ret:"+ret);
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int ret, String arg1) {
					// Replies 1 and 1306 are reported as 105; for example, a 1306 reply reaches
					// handleLoginFlag as 122/105.
					if(ret == 1 || ret == 1306) {
						ret = 105;
					}

					LogUtils.logI(TAG, "checkJJLogin onMsgResp:" + ret + " result:" + arg1);

					handleLoginFlag(122, ret, arg1);
				}
			}, true);
		} else {
			LogUtils.logI(TAG, "jjCoreMgr loginWithPartnerUser:"+ret);
			// A synchronous failure is reported, then the channel account is logged out so
			// isOnline does not stay true after a failed partner login.
			handlerJJLoginSyncError(TAG, ret);
			//登出
			MzGameCenterPlatform.logout(activity, new MzLoginListener() {
				
				@Override
				public void onLoginResult(int arg0, MzAccountInfo arg1, String arg2) {
					isOnline.set(false);
				}
			});
		}
	}
	/**
	 * 作用:联网后渠道支付接口，下单后向渠道传递支付参数
	 */
	@Override
	public void doPay(final Activity activity, String params, final int payMode) {
		Ref<String> parseErrorMsgRef = new Ref<String>();
		// Invalid parameters are reported as 125/5, and no order is placed.
		if(!ParamChecker.checkPayParam(params, parseErrorMsgRef)) {
			handleDoPayFlag(125, 5, "param error");
			return;
		}
		// Adds partner pay type 2 and the stored uid to the game's order parameters.
		String placeOrderParam = appendPartnerPayType(params, 2);
		placeOrderParam = appendPartnerUserIDParam(placeOrderParam, uid);
		LogUtils.logI(TAG, "placeOrderParam:"+placeOrderParam);
		// A return of 0 means the order request went out; the order data arrives on callback
		// 10152.
		int placeOrderResult = jjCoreMgr.placeOrder(placeOrderParam, 6);

		if(placeOrderResult == 0){
			JJRouterManager.addCallback(10152, new IGeneralCallback() {

				@Override
				public void onMsgResp(int ret, String result) {
					if(ret == 0){

						String payInfo = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:"+payInfo);
						// PayInfo is a query-style string, so "a=1&b=2" becomes the map {a=1, b=2}
						// for the private doPay overload.
						Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");

						doPay(activity, payInfoMap, payMode);

					}else{
						handleDoPayErrorCode(ret, result);
					}
				}
			}, true);
		}else {
			// A non-zero placeOrder result is translated by ErrorCodes.toPayErrorCode before it is
			// reported.
			handleDoPayFlag(125, ErrorCodes.toPayErrorCode(placeOrderResult), "");
		}
	}
	private void doPay(final Activity activity, Map<String, String> payInfoMap, final int payMode) {
		Bundle payInfo = generatePayInfo(payInfoMap);
		// A null Bundle means the order fields could not be converted, and this is reported as
		// 125/205.
		if(payInfo == null) {
			handleDoPayFlag(125, 205, "JJ下单返回参数异常");
			return;
		}
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Runs on the UI thread; code 0 becomes 125/0, 2 becomes the cancel code 202, and
				// others go to handleChannelDoPayErrorCode.
				MzGameCenterPlatform.payOnline(activity, payInfo, new MzPayListener(){
					@Override
					public void onPayResult(int code, Bundle info, String msg) {
						if(code == 0) {
							handleDoPayFlag(125, 0, "支付成功");
						}else if(code == 2) {
							handleDoPayFlag(125, 202, "用户取消");
						} else {
							handleChannelDoPayErrorCode(code, msg);
						}
					}
				});
			}
		});
		
	}
	/**
	 * The channel uid fills both PartnerUserID and OpenID, the session goes in SessionID and the
	 * nickname in strParam1. If a put throws, the object built so far is still serialised.
	 */
	private String getParamForPartnerLogin(String openId, String name, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", openId);
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", token);
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", openId);
			json.put("Nickname", "");
			json.put("LoginName", "");
			json.put("Password", "");
			json.put("SMSCheckCode", "");
			json.put("SMSLongCode", "");
			json.put("SMSAccID", 0);
			json.put("dwParam1", 0);
			json.put("dwParam2", 0);
			json.put("strParam1", name);
			json.put("strParam2", "");
			json.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * Copies the order fields into the SDK's buy-info Bundle. Missing string keys are passed on as
	 * null, and any parse failure returns null.
	 */
	private Bundle generatePayInfo(Map<String, String> jjPayInfoMap) {
		Bundle payInfo = null;
		try {
			String appid = jjPayInfoMap.get("app_id");
            String cpOrderId = jjPayInfoMap.get("cp_order_id");
            String signType = jjPayInfoMap.get("sign_type");
            String sign = jjPayInfoMap.get("sign");
            String amount = jjPayInfoMap.get("buy_amount");
            // A missing or empty buy_amount defaults to 1; a non-numeric value throws and the
            // outer catch returns null.
            if(StringUtils.isEmptyString(amount)){
            	amount = "1";
            }
            int buyAmount = Integer.parseInt(amount);
            String userInfo = jjPayInfoMap.get("user_info");
            String unit = jjPayInfoMap.get("product_unit");
            String orderAmount = jjPayInfoMap.get("total_price");
            String productId = jjPayInfoMap.get("product_id");
            String productSubject = jjPayInfoMap.get("product_subject");
            String productBody = jjPayInfoMap.get("product_body");
            String perPrice = jjPayInfoMap.get("product_per_price");
            String userUid = jjPayInfoMap.get("uid");
            long createTime;
            int payType;
            // 时间和支付类型解析失败时直接返回，不打印异常
            try {
            	// A missing create_time or pay_type makes the parse throw on null, so the method
            	// returns null and the caller reports 205.
            	createTime = Long.parseLong(jjPayInfoMap.get("create_time"));
            	payType = Integer.parseInt(jjPayInfoMap.get("pay_type"));
            } catch (Exception e) {
            	return null;
            }
             
            payInfo = new MzBuyInfo().setAppid(appid)
                    .setCreateTime(createTime)
                    .setOrderId(cpOrderId)
                    .setSignType(signType)
                    .setSign(sign)
                    .setBuyCount(buyAmount)
                    .setCpUserInfo(userInfo)
                    .setProductUnit(unit)
                    .setOrderAmount(orderAmount)
                    .setProductId(productId)
                    .setProductSubject(productSubject)
                    .setProductBody(productBody)
                    .setPerPrice(perPrice)
                    .setUserUid(userUid)
                    .setPayType(payType)
                    .toBundle();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return payInfo;
	}

	/**
	 * 作用:联网后SDK的初始化，必须返回回调，放在Application
	 */
	@Override
	public void initInApplication(android.app.Application application, String initSetting) {
		// The SDK is initialised only if both appId and appKey are present. A missing key throws
		// JSONException, init is skipped, and 120/1 is reported instead of 120/0.
		super.initInApplication(application, initSetting);
		ChannelAbstract.upLoadMsgTag = TAG;

		LogUtils.logI(TAG, "meizu SDK version: 8.0.3");

		boolean parseError = false;
		try {
			JSONObject initSettingObj = new JSONObject(initSetting);
			appId = initSettingObj.getString("appId");
			appKey = initSettingObj.getString("appKey");
			MzGameCenterPlatform.init(application, appId, appKey);
		} catch (JSONException e) {
			parseError = true;
			LogUtils.logI(TAG, "initInApplication json parse:" + e.getMessage());
		}

		if (parseError) {
			JJRouterManager.handleMessage(120, 1, "");
		} else {
			JJRouterManager.handleMessage(120, 0, "init success");
		}
	}
	/**
	 * 作用:联网后渠道的初始化
	 */
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Registers the logging-only listener, then reports 121 success with no result check.
		MzGameCenterPlatform.setMzAuthenticateListener(activity, mzAuthenticateListener);
		JJRouterManager.handleMessage(121, 0, "");
	}
	
	/**
	 * 以下生命周期回调转发给游戏棒
	 */
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// getInt keeps the current value when a key is absent, so a missing id stays 0.
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		// A new game bar is built on each onCreate and receives the create event at once.
		mzGameBarPlatform = new MzGameBarPlatform(activity, 4);
		mzGameBarPlatform.onActivityCreate();
	}
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		if (mzGameBarPlatform != null) {
			mzGameBarPlatform.onActivityResume();
		}
	}
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		if (mzGameBarPlatform != null) {
			mzGameBarPlatform.onActivityPause();
		}
	}
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		if (mzGameBarPlatform != null) {
			mzGameBarPlatform.onActivityDestroy();
		}
	}
		
	@Override
	public void exit(Activity activity) {
		// Status 1 becomes 129/0 and status 2 becomes 129/1; any other status sends no message.
		MzGameCenterPlatform.exitSDK(activity, new MzExitListener() {
			
			@Override
			public void callback(final int status, final String msg) {
				if (status == 1) {
					JJRouterManager.handleMessage(129, 0, "");
				}else if (status == 2) {
					JJRouterManager.handleMessage(129, 1, "");
				}
			}
		});
	}
	@Override
	public void getRealNameInfo(Activity activity) {
		LogUtils.logI(TAG, "request getRealNameInfo start...");
		// Uses the account stored by the last login callback. In onSuccess, ret 1 reports the age
		// and isAdult (age 17 gives false, 18 gives true), ret 0 reports 301, and other values
		// send nothing.
		MzGameCenterPlatform.getMzAuthInfo(activity, appId, mzAccountInfo, new MzAuthInfoListener(){
			@Override
			public void onSuccess(int ret, final MzAuthInfo mzAuthInfo) {
				int age = mzAuthInfo.getAge();
				LogUtils.logI(TAG, "getMzAuthInfo ret:" + ret + " age:" + age);
				try {
					JSONObject result = new JSONObject();
					result.put("isIgnore", false);
		            result.put("backOnlineTime", false);
		            if(ret==1){
						result.put("isAdult", age>=18);
						result.put("age", age);
						JJRouterManager.handleMessage(130, 0, result.toString());
		            } else if (ret == 0) {
						JJRouterManager.handleMessage(130, 301, "need auth realname first!");
		            }
				} catch (Exception e) {
					e.printStackTrace();
					JJRouterManager.handleMessage(130, 1, "get realInfo exception!");
				}
			}
			
			@Override
			public void onFailed(int ret, String msg) {
				// 获取失败，打印ret，msg查找原因
				LogUtils.logI(TAG, "getMzAuthInfo result failed,code:"+ret+" errorMsg:" + msg);
				JJRouterManager.handleMessage(130, 1, "get realInfo failed!");
			}
		});
	}
	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always reports 321, so callers get a reply even though no query is made.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}
	
	/**
	 * 作用:登出
	 */
	@Override
	public void logout(final Activity activity) {
		// Resets the core login status before the channel logout. The callback reports 128/0
		// whatever result code it receives.
		jjCoreMgr.setLoginStatus(0);
		MzGameCenterPlatform.logout(activity, new MzLoginListener() {

			@Override
			public void onLoginResult(int i, final MzAccountInfo mzAccountInfo, String s) {
				isOnline.set(false);;
				JJRouterManager.handleMessage(128, 0, "");
			}
		});
	}

	/**
	 * 上传用户信息
	 * @param userInfoObj
	 */
	@Override
	public void uploadUserInfo(String userInfoObj) {
		//拿到各个参数
		JSONObject userInfoJson;
		try {
			userInfoJson = new JSONObject(userInfoObj);
			// optString turns absent keys into empty strings; roleId and roleName must be
			// non-empty, or 126/5 is reported.
			String roleId = userInfoJson.optString("roleId", "");
			String roleLevel = userInfoJson.optString("roleLevel", "");
			String roleName = userInfoJson.optString("roleName", "");
			String areaId = userInfoJson.optString("areaId", "");
			String areaName = userInfoJson.optString("areaName", "");

			if(StringUtils.isEmptyString(roleId)
					|| StringUtils.isEmptyString(roleName)){
				LogUtils.logI(TAG, "uploadUserInfo userInfo is incomplete!");
				JJRouterManager.handleMessage(126, 5, "");
				return;
			}

			//角色信息
			GameRoleInfo roleInfo = new GameRoleInfo()
					.setRoleId(roleId)
					.setRoleName(roleName)
					.setRoleZone(areaId)
					.setRoleLevel(Integer.parseInt(roleLevel));
			MzGameCenterPlatform.submitRoleInfo(activity, roleInfo.toBundle());
			// Success is reported right after submitRoleInfo returns, without waiting for any SDK
			// result.
			JJRouterManager.handleMessage(126, 0, "\u4e0a\u4f20\u89d2\u8272\u4fe1\u606f\u6210\u529f");
		}catch(Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "\u4e0a\u4f20\u89d2\u8272\u4fe1\u606f\u5931\u8d25");
		}
	}
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		boolean result = false;
		// Only the exit UI and logout types return true; every other type falls to default and
		// returns false.
		switch(supportType) {
		case SUPPORT_EXIT_UI:
		case SUPPORT_LOGOUT:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
