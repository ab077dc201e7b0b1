/*
 * Connects the Baidu game SDK to the router-based channel framework: lifecycle hooks forward to
 * BDGameSDK, and results reach the game through JJRouterManager.handleMessage, with one message
 * type per operation (120/121 init, 122 login, 125 pay, 128 logout, 129 exit, 133 online time).
 * Login takes the Baidu uid and access token and passes them to jjCoreMgr for partner login.
 * Payment first places an order through jjCoreMgr, then opens BDGameSDK.pay with the pay info
 * returned for that order. onCreate fills partnerId and productId, and a successful login fills
 * activity and uid, so login should run before pay and before online-time polling. Static timers
 * drive anti-addiction polling and are shared by all instances.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.GeneralTimer;
import cn.jj.sdkcomtools.utils.Interface.TimerCallback;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

/**
 *
 * @ClassName: TKOnlineChannelBaiduHudie 
 * @Description: 百度渠道(Hudie)
 *
 */
public class TKOnlineChannelBaiduHudie extends ChannelAbstract{
	private String TAG = "TK_OnlineChannelBaiduHudie";
	private Activity activity;
	/**
	 * Both default to 0 and are replaced in onCreate from manifest metadata; they are sent in the
	 * partner login JSON.
	 */
	private int partnerId = 0;
	private int productId = 0;
	private String mProId = "";
	/**
	 * Baidu login uid, empty until a login succeeds; doPay appends it to every order request.
	 */
	private String uid = "";
	/**
	 * Static polling timer for online time; logout, exit and a verified real-name state each stop
	 * it.
	 */
	private static GeneralTimer timer;	
	/**
	 * One-shot watchdog that reports failure "333" on message 133 if no anti-addiction response
	 * arrives in time.
	 */
	private static GeneralTimer overtimeTimer; 
	/**
	 * Reset to false before each watchdog start; any queryAntiAddiction response sets it to true.
	 */
	private static boolean queryAntiAddictionBack; //防沉迷查询是否返回
	/**
	 * 初始化传入的参数
	 */
	private String initJsonStr = "";
	
	//-1:未知   其余为渠道返回的实名认证状态
	private int realInfoStatus = -1;
	
	/**
	 * 渠道登录
	 */
	@Override
	public void channelLogin(final Activity activity,int source) {
		// Stored because the change-account listener and getGameOnlineCallback read the field
		// rather than a parameter.
		this.activity = activity;
					
		BDGameSDK.login(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// 0 is success, -20 is cancel (router code 102), and any other code is reported as
				// failure code 1.
				switch (resultCode) {
				// 成功
				case 0:
					// Resets the real-name state to unknown for the newly logged-in account.
					realInfoStatus = -1;
					
					//设置切换账号监听
					setSuspendWindowChangeAccountListener();				
					//设置session失效监听
					setSessionInvalidListener();
					
					BDGameSDK.showFloatView(activity);

					// Kept in the field so later orders can carry it as PartnerUserID.
					uid = BDGameSDK.getLoginUid();
					LogUtils.logI(TAG,"baudu login success.loginUid:"+ uid);
					String sessionId = BDGameSDK.getLoginAccessToken();
					
					// The login result is posted by checkJJLogin, not here.
					checkJJLogin(uid,sessionId);
					
					break;
				// 取消
				case -20:
					JJRouterManager.handleMessage(122, 102, "取消登录");
					break;
				// 失败
				default:
					JJRouterManager.handleMessage(122, 1, "登录失败");
					break;
				}
				
			}

		});
	}
	
	/**
	 * 请求gamecore进行百度登录验证
	 * @param openId
	 * @param sessionId
	 */
	private void checkJJLogin(String openId,String sessionId){

		jjCoreMgr.setLoginType(0);
		String param = getParamForPartnerLogin(openId, sessionId);
		// A return of 0 only means the request was accepted; the real result arrives later through
		// callback 10104.
		int resultCode = jjCoreMgr.loginByPartner(param);
		if (resultCode == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int retCode, String retMsg) {
					int channelCode = retCode;
					// Core codes 1 and 1306 are both reported as 105, e.g. 1306 becomes 105; all
					// other codes pass through unchanged.
					if (retCode == 1 || retCode == 1306){
						channelCode = 105;
					}
					
					JJRouterManager.handleMessage(122, channelCode, retMsg);
				}
			}, true);
		}else {
			// A synchronous rejection is translated by ErrorCodes and reported at once on message
			// 122.
			int channelCode = ErrorCodes.toChannelCode(resultCode);
			JJRouterManager.handleMessage(122, channelCode, "");
		}
		
	}
	
	// 构造分平台登陆参数
	private String getParamForPartnerLogin(String openId,String sessionId) {
		// The Baidu uid fills both PartnerUserID and OpenID, and fields unused by this channel are
		// empty or zero; if put throws, the partly filled JSON is still returned.
		JSONObject json = new JSONObject();

		try {
			json.put("PartnerUserID", openId);
			json.put("PartnerID", partnerId); // 后台分配的PartnerID
			json.put("ProductID", productId); // 后台分配的ProductID
			json.put("SessionID", sessionId);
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
			json.put("strParam1", "");
			json.put("strParam2", "");
			json.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();

	}
	
	/*
	 * 单实例的session失效监听
	 */
	private void setSessionInvalidListener() {
		BDGameSDK
		.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only code 0 counts as an invalid session, and it asks the game to log in again
				// with code 101.
				if (resultCode == 0) {
					LogUtils.logI(TAG,"session invalid");
					JJRouterManager.handleMessage(122, 101, "need relogin");
				}
			}
		});
	}
	
	/*
	 * 悬浮窗口的切换账号监听
	 */
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK
		.setSuspendWindowChangeAccountListener(activity,new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode,
					String resultDesc, Void extraData) {
				// Failure (-21) and success (0) both send 101 "need relogin", so the game logs in
				// again with the new account; other codes are ignored.
				switch (resultCode) {
				// 切换账号失败
				case -21:
					LogUtils.logI(TAG,"switch user failed");
					JJRouterManager.handleMessage(122, 101, "need relogin");
					break;
				// 切换账号成功
				case 0:
					String loginUid = BDGameSDK.getLoginUid();
					LogUtils.logI(TAG,"switch user success.loginUid:"
									+ loginUid);
					
					JJRouterManager.handleMessage(122, 101, "need relogin");
					break;
				}

			}
		});
	}

	@Override
	public void doPay(final Activity activity,String payParams, final int payType) {
		Ref<String> paramError = new Ref<String>();
		// Malformed parameters are reported as code 5 on message 125 before any order is placed.
		if (!ParamChecker.checkJsonParam(payParams, paramError)){
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		
		JSONObject param = null;
		try {
			param = new JSONObject(payParams);
			mProId = param.optString("ProductID");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}

		// Adds the partner pay type (2) and the login uid, then places the order with type 6.
		String placeOrderParam = appendPartnerPayType(payParams, 2);
		placeOrderParam = appendPartnerUserIDParam(placeOrderParam, uid);
		LogUtils.logI(TAG,"placeOrderParam:"+ placeOrderParam);
		int resultCode = jjCoreMgr.placeOrder(placeOrderParam, 6);

		if (resultCode == 0) {
			
			// 添加回调
			JJRouterManager.addCallback(10152, new IGeneralCallback() {

				@Override
				public void onMsgResp(int retCode, String retMsg) {
					if (retCode == 0) {
						// PayInfo is a query string such as
						// "cooperatorOrderSerial=A1&totalPriceCent=600", split on "&" and "=" into
						// the map read by the private doPay.
						String payInfo = JSONUtils.getString(retMsg, "PayInfo", "");
						LogUtils.logI(TAG,"payInfo:"+ payInfo);
						Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity,params, payType);
					}else {
						handleDoPayErrorCode(retCode, retMsg);
					}
				}
			}, true);
		}else {
			
			// A rejected order request is translated and reported at once on message 125.
			int channelCode = ErrorCodes.toChannelCode(resultCode);
			JJRouterManager.handleMessage(125, channelCode, "");
		}
		
	}
	
	/**
	 * Builds the Baidu order from the server's pay info; an empty ratio or totalPriceCent becomes
	 * 0, and a non-numeric value throws NumberFormatException before the SDK is called.
	 */
	private void doPay(Activity activity,Map<String, String> params, int payType) {
		PayOrderInfo info = new PayOrderInfo();
		
		String cooperatororOrderNum = params.get("cooperatorOrderSerial");
		String productName = params.get("productName");
		String totalPriceCentStr = params.get("totalPriceCent");
		String ratioStr = params.get("ratio");
		int ratio = Integer.parseInt(StringUtils.isEmptyString(ratioStr)?"0":ratioStr);
		String extInfo = params.get("extInfo");
		String cpUid = params.get("uid");
		
		totalPriceCentStr = StringUtils.isEmptyString(totalPriceCentStr) ? "0" : totalPriceCentStr;
		info.setCooperatorOrderSerial(cooperatororOrderNum);// 设置CP订单号
		info.setProductName(productName);// 设置商品名称
		// Price is in cents, so "600" is passed as 600L.
		info.setTotalPriceCent(Long.parseLong(totalPriceCentStr));// 以分为单位
		info.setRatio(ratio);
		info.setExtInfo(extInfo);// 设置扩展信息
		info.setCpUid(cpUid);
		
		BDGameSDK.pay(activity, info, null, new IResponse<PayOrderInfo>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo payOrderInfo) {
				
				// 0 success, -30 cancel (202), -31 failure (1), -32 submitted with unknown result
				// (203); any other code goes to handleChannelDoPayErrorCode.
				switch (resultCode) {
				case 0:
					JJRouterManager.handleMessage(125, 0, "支付成功");
					break;
				case -30:
					JJRouterManager.handleMessage(125, 202, "玩家取消支付");
					break;
				case -31:
					JJRouterManager.handleMessage(125, 1, "支付失败");
					break;
				case -32:
					JJRouterManager.handleMessage(125, 203, "订单已经提交，支付结果未知");
					break;
				default:
					handleChannelDoPayErrorCode(resultCode, "支付失败");
					break;
				}
				
				
			}
		});
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		// Every type, SUPPORT_LOGOUT included, returns false.
		boolean result = false;
		switch (typeEnum) {
		case SUPPORT_LOGOUT:
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// When a key is absent, the current field value (0) is kept.
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		
		//游戏更新查询
		BDGameSDK.queryGameUpdateInfo(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BDGameSDK.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BDGameSDK.onResume(activity);
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// 渠道初始化完成
		JJRouterManager.handleMessage(121,
				0, "init success");
		
	}

	@Override
	public void initInApplication(Application app, String initJsonStr) {
		super.initInApplication(app, initJsonStr);
		// Stores the init JSON, shares it through AppConfigHelper.cachedValue, initializes the SDK
		// and then reports init code 0 on message 120.
		this.initJsonStr = initJsonStr;
		//渠道全局变量配置
		AppConfigHelper.cachedValue = initJsonStr;    //传递参数

        // 初始化SDK
		BDGameSDK.initApplication(app);
		JJRouterManager.handleMessage(120,
				0, "");
	
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Stops online-time polling before reporting logout code 231.
		if(timer != null){
			timer.stop();
		}
		
		JJRouterManager.handleMessage(128,
				231, "");
	}

	@Override
	public void authRealName(final Activity activity) {
		super.authRealName(activity);
		// Real-name authentication is not offered, so this always reports 311.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void exit(final Activity activity) {
		// Exit goes through Baidu's exit flow; message 129 is sent only when onGameExit fires.
		BDGameSDK.gameExit(activity, new OnGameExitListener() {
			
			@Override
			public void onGameExit() {
				if(timer != null){
					timer.stop();
				}
				JJRouterManager.handleMessage(129,
						0, "");
			}
		});
	}
	
	@Override
	public void getGameOnlineTime(final Activity activity) {
		// Asks Baidu for the user's authentication state and decides between a one-off reply and
		// periodic polling.
		BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Integer extraData) {

				LogUtils.logI(TAG,
						 "queryLoginUserAuthenticateState onResponse"
								+ " resultCode:" + resultCode + " resultDesc:"
								+ resultDesc + " extraData:" + extraData);

				// States 0 and 2 are answered once with onlineTime -1 and no polling: 0 is
				// reported as realInfoStatus 1, and 2 as 3.
				realInfoStatus = extraData;
				if(realInfoStatus == 0 || realInfoStatus == 2){
					if(timer!=null){
						timer.stop();
					}
					
					try
					{
						JSONObject json = new JSONObject();
						if(realInfoStatus == 0){
							json.put("realInfoStatus", 1);
						}else if(realInfoStatus == 2){
							json.put("realInfoStatus", 3);
						}
						json.put("onlineTime", -1);   
						JJRouterManager.handleMessage(133, 0, json.toString());
					}catch(Exception e)
					{
						e.printStackTrace();
						JJRouterManager.handleMessage(133, 1, "111");
					}
				}else{
					
					//开10秒的超时定时器
					if(overtimeTimer != null)
					{
						overtimeTimer.stop();
					}else {
						overtimeTimer = new GeneralTimer();
					}
					
					queryAntiAddictionBack = false;
					// The callback stops the timer on its first run, so it acts once; if no
					// response has set the flag by then, it posts failure "333" on the UI thread.
					overtimeTimer.start(10000, 10*1000, new TimerCallback() {
	
						@Override
						public void doRepeat() {
							overtimeTimer.stop();
							if(!queryAntiAddictionBack){   //防沉迷接口未返回，超时了
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										JJRouterManager.handleMessage(133, 1, "333");
									}
								});								
							}
						}
					});	
					
					
					// Same reuse pattern for the polling timer, so repeated calls do not stack
					// timers.
					if(timer != null)
					{
						timer.stop();
					}else {
						timer = new GeneralTimer();
					}
					
					// 循环请求防沉迷接口
					LogUtils.logI(TAG,"开始查询在线时长");
					// The 10 * 60 * 1000 value is 600000 ms, and each tick calls
					// getGameOnlineCallback.
					timer.start(10 * 60 * 1000, 0, getGameOnlineCallback);
				}
				

			}
		});
	}
	
	/**
	 * Runs on the timer's thread and hops to the UI thread before querying Baidu; it needs the
	 * activity field set by login.
	 */
	public TimerCallback getGameOnlineCallback = new TimerCallback() {
		
		@Override
		public void doRepeat() {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LogUtils.logI(TAG,"请求queryAntiAddiction接口...");
					BDGameSDK.queryAntiAddiction(activity,
							new IResponse<Long>() {

								@Override
								public void onResponse(int resultCode,
										String resultDesc, Long onlineTime) {
									// onlineTime以秒为单位
									queryAntiAddictionBack = true;
									
									LogUtils.logI(TAG,
											 "在线时长返回"
													+ " resultCode:"
													+ resultCode
													+ "\n resultDesc:"
													+ resultDesc
													+ "\n onlineTime:"
													 + onlineTime/60);
									
									try
									{
										JSONObject json = new JSONObject();
										json.put("realInfoStatus", 2);  
										
										// Seconds become minutes by integer division, e.g. 3725 s
										// gives 62; this path always reports realInfoStatus 2.
										json.put("onlineTime", onlineTime.longValue()/60); 	
										JJRouterManager.handleMessage(133, 0, json.toString());
									}catch(Exception e)
									{
										e.printStackTrace();
										JJRouterManager.handleMessage(133, 1, "222");
									}
								}
							});
					
				}
			});
			
			
		}
	};

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject json = new JSONObject();	
		
		try {
			// Tells the client that the real-name check applies and that online time will be
			// reported back through message 133.
			json.put("isIgnore", false);  //非实名认证模式

			json.put("backOnlineTime", true);    //返回在线时间给游戏client
		} catch (Exception e)
		{
			e.printStackTrace();
		}	
		
		JJRouterManager.handleMessage(130, 0, json.toString());
	}
}
