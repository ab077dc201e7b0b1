/*
 * Connects a game channel SDK to the router-based channel interface. Lifecycle, login, pay, exit
 * and real-name requests either go to the SDK or get a direct answer, and every outcome is
 * reported through JJRouterManager.handleMessage as a message id plus a result code. Login has two
 * stages: the SDK login returns a session id, which checkJJLogin passes to jjCoreMgr.partnerLogin,
 * and the asynchronous reply sets realInfoStatus, which getRealNameInfo reads later. Payment
 * depends on uploadUserInfo having stored areaId and roleName, which go into both the order
 * request and the SDK pay call.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.douyu.gamesdk.DouyuCallback;
import com.douyu.gamesdk.DouyuGameSdk;
import com.douyu.gamesdk.DouyuSdkParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelDouyu extends ChannelAbstract{

	private boolean mDebug= false;
	private static final String TAG= "TK_OnlineChannelDouyu";
	private String chanelSdkVersion= "";
	/**
	 * Stays -1 until a successful partner login reply supplies CMFlag, so getRealNameInfo falls
	 * into its default branch before that.
	 */
	private int realInfoStatus= -1;//渠道返回的实名认证信息(-1:未知 1:没实名 2:未成年 3:已成年)
	
	private int partnerId;
	private int productId;
	/**
	 * Being static, these values are shared by every instance and last until the next upload;
	 * until then payment sends empty strings.
	 */
	private static String areaId= "";			//由 uploadUserInfo(String) 填充
	private static String roleName= "";			//由 uploadUserInfo(String) 填充
 


	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		
		// When a key is absent, getInt falls back to the field's current value, which is 0 at
		// first. Any exception is caught and logged, so the SDK setup below still runs with debug
		// off.
		Bundle appMetaData= PackageUtils.getApplicationMetaData(activity);
		try {
			partnerId= appMetaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
			productId= appMetaData.getInt("cn.jj.channel.sdk.product.id", productId);
			mDebug= appMetaData.getInt("debug_mode", 0) != 0;	//控制渠道包的测试模式
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		DouyuGameSdk.debugMode(mDebug);
		if (mDebug) {
			LogUtils.logI(TAG, "渠道开启测试模式");
		}
		
		// This global callback turns every SDK-level error into message 122 with code 101, asking
		// the game to log in again; success is ignored.
		DouyuGameSdk.getInstance().setSdkCallback(new DouyuCallback() {
            @Override
            public void onError(String code, String msg) {
                //SDK发生错误时，需要重新登录
            	LogUtils.logI(TAG, "渠道SDK设置回调 code:" + code + " msg:"+ msg);
            	JJRouterManager.handleMessage(122, 101, "need relogin");
            }

            @Override
            public void onSuccess(DouyuSdkParams data) {
            }
        });
	}

	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum target) {
		// Every capability, logout included, is reported as unsupported.
		switch (target) {
		case SUPPORT_LOGOUT:
			return false;

		default:
			return false;
		}
	}
	
	@Override
	public void uploadUserInfo(String userJSONStr) {
		super.uploadUserInfo(userJSONStr);
		try {
			// optString yields an empty string for a missing key. Unparsable input reports 126
			// with code 1 and keeps the previous values.
			JSONObject userInfo = new JSONObject(userJSONStr);
			areaId = userInfo.optString("areaId");
			roleName = userInfo.optString("roleName");
			
			JJRouterManager.handleMessage(126,
					0, "");
		} catch (Exception e) {
			e.printStackTrace();
			
			JJRouterManager.handleMessage(126,
					1, "");
		}
	}

	@Override
	public void initInApplication(final Application application,
			final String appUrl) {
		super.initInApplication(application, appUrl);
		AppConfigHelper.cachedValue= appUrl;
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);
		//渠道SDK版本号
		chanelSdkVersion= DouyuGameSdk.getSDKVersion();
		JJRouterManager.handleMessage(121, 0, "");
	}

	@Override
	public void channelLogin(Activity activity, final int loginType) {
		DouyuGameSdk.getInstance().login(activity, new DouyuCallback() {

            @Override
            public void onError(String code, String msg) {
                //登录失败
            	LogUtils.logI(TAG, "channel login error. code:" + code + " msg:" + msg);
            
            	// "-100" is treated as a user cancel (code 102); any other SDK code becomes 105
            	// with the code appended.
            	if ("-100".equals(code)) {
					//取消登录
					JJRouterManager.handleMessage(122,
							102, "login cancel");

				} else {
					//渠道登录失败
					JJRouterManager.handleMessage(122,
							105, "channel login failed. code:" + code);
				}
            }

            @Override
            public void onSuccess(DouyuSdkParams data) {
                //渠道登录成功
            	LogUtils.logI(TAG, "channel login success. data:" + data);
            
            	// A missing sid still goes on as an empty session id.
            	String sessionID = data.get("sid", "");
				checkJJLogin(sessionID);
            }
		});
	}
	
	
	//用渠道返回的 sessionID 进行合作方登录
	private void checkJJLogin(String sessionID){
		jjCoreMgr.setLoginType(0);
		String loginParams = getParamForPartnerLogin(sessionID);
		LogUtils.logI(TAG, "loginParams built, partnerId:" + partnerId + " productId:" + productId);
		// A return of 0 only means the request was accepted, and the real result arrives later on
		// callback 10104. Any other value is mapped through ErrorCodes.mapErrorCode and reported
		// right away on 122.
		int ret = jjCoreMgr.partnerLogin(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					// Codes 1 and 1306 are both rewritten to 105. Code 0 also records CMFlag,
					// defaulting to -1. Any other code passes through unchanged, so a reply of
					// 1306 is sent to 122 as 105.
					if (errCode != 1 && errCode != 1306) {
						if (errCode == 0) {
							//同步实名情况：1:没实名 2:未成年 3:已成年
							realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
							LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
						}
					} else {
						//登录失败统一返回渠道登录失败
						errCode = 105;
					}

					JJRouterManager.handleMessage(
							122, errCode, result);
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(
					122,
					ErrorCodes.mapErrorCode(ret), "");
		}
	}
	
	/**
	 * Only PartnerID, ProductID, SessionID and strParam1 carry real values; the other fields are
	 * fixed empty or zero entries. If a put throws, whatever was added before it is still
	 * returned.
	 */
	private String getParamForPartnerLogin(String sessionID){
		JSONObject obj = new JSONObject();
		try {
			obj.put("PartnerUserID", "");
			obj.put("PartnerID", partnerId);
			obj.put("ProductID", productId);
			obj.put("SessionID", sessionID);
			obj.put("Timestamp", "");
			obj.put("MD5", "");
			obj.put("OpenID", "");
			obj.put("Nickname", "");
			obj.put("LoginName", "");
			obj.put("Password", "");
			obj.put("SMSCheckCode", "");
			obj.put("SMSLongCode", "");
			obj.put("SMSAccID", 0);
			obj.put("dwParam1", 0);
			obj.put("dwParam2", 0);
			obj.put("strParam1", chanelSdkVersion);
			obj.put("strParam2", "");
			obj.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	
	@Override
	public void authRealName(Activity activity) {
		// Always answers 132 with code 311, without calling the SDK.
		super.authRealName(activity);
		//渠道不支持实名认证
		JJRouterManager.handleMessage(
				132,
				311,
				"channel donot support auth real name!");
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
		//渠道不支持在线计时
		JJRouterManager.handleMessage(
				133,
				321,
				"channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		//实名账号信息回调
		JSONObject realNameInfo= new JSONObject();
		

		try {
			// These two flags are sent unchanged in every successful reply.
			realNameInfo.put("isIgnore", true);
			realNameInfo.put("backOnlineTime", false);

			// Status 1 reports 301 with no payload. Status 2 or 3 reports 0 with JSON, for example
			// status 3 gives isIgnore true, backOnlineTime false, isAdult true, age -1. Any other
			// value, including the initial -1, reports 1.
			switch (realInfoStatus) {
				case 1:		//没实名，需要先实名认证
					JJRouterManager.handleMessage(
							130,
							301, "need auth realname first!");
					return;
				case 2:		//未成年
					realNameInfo.put("isAdult", false);
					realNameInfo.put("age", -1);
					JJRouterManager.handleMessage(
							130,
							0, realNameInfo.toString());
					return;
				case 3:		//已成年
					realNameInfo.put("isAdult", true);
					realNameInfo.put("age", -1);
					JJRouterManager.handleMessage(
							130,
							0, realNameInfo.toString());
					return;
	
				default:
					JJRouterManager.handleMessage(
							130,
							1, "");
					return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(
					130,
					1, "");
		}
		
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Logout never reaches the SDK; it answers 128 with code 231 straight away.
		JJRouterManager.handleMessage(128, 231, "");
	}
	
	@Override
	public void exit(final Activity activity) {
		super.exit(activity);
		// In the dialog callback, onError means the player chose to keep playing (129, code 1) and
		// onSuccess means exit (129, code 0).
		DouyuGameSdk.getInstance().showExitDialog(activity, new DouyuCallback() {

			@Override
			public void onError(String code, String msg) {
				//继续游戏
				JJRouterManager.handleMessage(129, 1, "继续游戏");
			}

			@Override
			public void onSuccess(DouyuSdkParams params) {
				//退出游戏
				JJRouterManager.handleMessage(129, 0, "退出游戏");
			}
			
		});
	}

	@Override
	public void doPay(final Activity activity, String payParam, int code) {
		// A rejected payParam stops here with 125 and code 5, before any order is placed.
		if (!ParamChecker.isValidParam(payParam, new Ref<String>())) {
			JJRouterManager.handleMessage(
					125, 5, "param error");
			return;
		}

		payParam = combineDoPayJSON(payParam,
				771, 1002);

		// Role data from uploadUserInfo is attached as partner user info, so an order placed
		// before that upload carries empty values.
		JSONObject addInfoJSON= new JSONObject();
		try {
			addInfoJSON.put("area_id", areaId);
			addInfoJSON.put("role_name", roleName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		payParam = appendPartnerUserInfoParam(payParam,
				addInfoJSON.toString());
		
		LogUtils.logI(TAG, "placeOrderParam:" + payParam);
		// As with login, 0 only means the request was accepted, and the order reply arrives on
		// callback 10152. Any other value is mapped and reported on 125 at once.
		int ret = jjCoreMgr.placeOrder(payParam, 
				1,
				100202);
		if (ret == 0) {
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String result) {
							if (errCode == 0) {
								//下单成功，可以进行支付
								String payInfo = JSONUtils.getString(result, "PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								// PayInfo is read as a query string, so "order_id=A1&amount=6"
								// becomes a map with order_id A1 and amount 6.
								Map<String, String> paramsMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
								
								// This calls the private Map overload below, not doPay itself
								// again.
								doPay(activity, paramsMap);
								
							} else {
								handleDoPayErrorCode(errCode, result);
							}
						}
					}, true);
		} else {
			JJRouterManager.handleMessage(
					125,
					ErrorCodes.mapErrorCode(ret), "");
		}
	}

	//用下单返回的参数调起渠道支付
	private void doPay(final Activity activity, Map<String, String> paramsMap){
		
		// A key missing from PayInfo gives null here, and that null goes into the SDK params as
		// is.
		String order_id = paramsMap.get("order_id");
		String title = paramsMap.get("title");
		String sign = paramsMap.get("sign");
		String callback = paramsMap.get("callback");
		String amount= paramsMap.get("amount");
		
		
		// area_id and role_name are read again from the static fields rather than from the order
		// reply.
		DouyuSdkParams params = new DouyuSdkParams()
        .put("method_version", "v2")
        .put("third_order_id", order_id)
        .put("area_id", areaId)
        .put("role_name", roleName)
        .put("title", title)
		.put("amount", amount)
        .put("sign", sign)
        .put("callback", callback);
		
		DouyuGameSdk.getInstance().pay(params, new DouyuCallback() {
            @Override
            public void onError(String code, String msg) {
                //支付失败
            	LogUtils.logE(TAG, "渠道支付返回-> resultCode:" + code + " msg:" + msg);
            
            	// SDK codes map to 125 results as follows: -100 gives 202, -105 gives 201, 8000
            	// gives 203, -102 gives 1 with a fixed message, and any other code gives 1 with
            	// the SDK's message.
            	if ("-100".equals(code)) {
                	JJRouterManager.handleMessage(125, 202, msg);
                
                }else if ("-105".equals(code)) {
                	JJRouterManager.handleMessage(125, 201, msg);
                
                }
            	else if ("8000".equals(code)) {
                	JJRouterManager.handleMessage(125, 203, msg);
                }
            	else if ("-102".equals(code)) {
                    //未获取到渠道包信息，无法使用支付功能
            		JJRouterManager.handleMessage(125, 1, "未获取到渠道包信息,需要在斗鱼后台打渠道包后才能使用支付功能");
                	LogUtils.logE(TAG, "支付失败,返回:-102 msg:未获取到渠道包信息,需要在斗鱼后台打渠道包后才能使用支付功能");
                }
            	else {
            		LogUtils.logE(TAG, "支付失败,返回:" + code + " msg:" + msg);	
            		JJRouterManager.handleMessage(125, 1, msg);
				}
            }

            // On success, 125 is reported with code 0 and an empty payload, and the SDK data is
            // not used.
            @Override
            public void onSuccess(DouyuSdkParams data) {
                //支付成功
            	JJRouterManager.handleMessage(125, 0, "");
            }
        });
	}



}
