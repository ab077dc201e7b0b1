/*
 * Connects the Smartisan game SDK to the JJ router as a login and payment channel. onCreate reads
 * the partner and product ids from manifest metadata and initializes the SDK. channelLogin runs
 * the SDK login and passes its session string to checkJJLogin, which submits a partner login to
 * jjCoreMgr and waits for router callback 10104. A successful response fills openId and
 * accessToken, which doPay and uploadUserInfo later pass to the SDK, so both send empty strings if
 * login has not finished. doPay places an order, waits for callback 10152, parses the PayInfo
 * string and hands the result to the private doPay overload, which calls SDK pay.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

import com.smartisan.gamesdk.SmartisanApi;
import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelSmartisan extends ChannelAbstract {
	
	private static final String TAG = "TK_OnlineChannelSmartisan";
	
	/**
	 * Channel user id taken from PartnerUserID in a successful partner-login response; it stays
	 * empty until then and is sent to the SDK for payment and player data.
	 */
	private String openId = "";
	
	/**
	 * Token read from the StrExtend1 JSON of the login response; it is used only as an argument to
	 * SDK pay.
	 */
	private String accessToken = "";

	/**
	 * Application context set in initInApplication; uploadUserInfo passes it to setPlayerData, so
	 * that call depends on initInApplication having run.
	 */
	private Context context;
	
	/**
	 * Filled in onCreate from manifest metadata; the current value is the default, so it stays 0
	 * when the key is absent.
	 */
	private int partnerId;
	
	private int productId;
	
	/**
	 * Reports every outcome as message 122. A nonzero return from partnerLogin is mapped through
	 * ErrorCodes.toRouterErrorCode and reported at once; otherwise the result arrives later
	 * through callback 10104.
	 */
	private void checkJJLogin(String sessionId) {
		String loginParams = getParamForPartnerLogin(sessionId);
		LogUtils.logI(TAG, "partner login, partnerId:" + partnerId + " productId:" + productId);
		int code = jjCoreMgr.partnerLogin(loginParams);
		if (code == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String params) {
					LogUtils.logI(TAG, "errCode:" + errCode);
					
					// Codes 1 and 1306 are both reported as 105, and any other nonzero code passes
					// through unchanged, so 1306 becomes 105 while 7 stays 7.
					if (errCode == 1 || errCode == 1306) {
						errCode = 105;
					} else if (errCode == 0) {
						// 保存渠道用户标识和 access_token，支付和上传角色信息时使用
						TKOnlineChannelSmartisan.this.openId = JSONUtils.getString(params, "PartnerUserID", "");
						String extend = JSONUtils.getString(params, "StrExtend1", "");
						// StrExtend1 holds a nested JSON string, so access_token needs a second
						// lookup; if either key is missing the token is empty.
						TKOnlineChannelSmartisan.this.accessToken = JSONUtils.getString(extend, "access_token", "");
					}
					
					JJRouterManager.handleMessage(122, errCode, params);
				}
				
			}, true);
			
		} else {
			int errCode = ErrorCodes.toRouterErrorCode(code);
			JJRouterManager.handleMessage(122, errCode, "");
		}
	}

	/**
	 * 构造合作方登录请求的 JSON 参数
	 */
	private String getParamForPartnerLogin(String sessionId) {
		// Only PartnerID, ProductID and SessionID carry data; every other key is sent as an empty
		// string, zero or true. PartnerUserID is empty here and is read back from the response in
		// checkJJLogin.
		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", "");
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", sessionId);
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", "");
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

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean ret = false;
		// Every type, SUPPORT_LOGOUT included, yields false.
		switch (type) {
		case SUPPORT_LOGOUT:
			ret = false;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void initInApplication(Application app, String initJsonStr) {
		super.initInApplication(app, initJsonStr);
		context = app.getApplicationContext();
		// Success is reported immediately; the Smartisan SDK itself is initialized later, in
		// onCreate.
		JJRouterManager.handleMessage(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouterManager.handleMessage(121, 0, "");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		//获得AndroidManifest.xml中的metadata
    	Bundle bundle = PackageUtils.getApplicationMetaData(activity);
    	partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
    	productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    	
    	// 初始化
    	SmartisanApi.getInstance().init(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
	}
	
	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void channelLogin(final Activity activity, int uiType) {
		// The SDK login is posted to the UI thread whatever thread calls channelLogin.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				jjCoreMgr.setLoginResultType(0);
				SmartisanApi.getInstance().login(activity, new SmartisanLoginListener() {
					public void onSuccess(String result) {
						// An empty success string is reported as code 1, and no partner login is
						// started.
						if (!StringUtils.isEmptyString(result)) {
							checkJJLogin(result);
						} else {
							JJRouterManager.handleMessage(122, 1, "channel login authCode is null");
						}
					}
					
					@Override
					public void onFail(String result, int errCode) {
						LogUtils.logI(TAG, "channel login failed." + "errCode:" + errCode + " reason:" + result);
						// SDK failure codes are offset by 100, so SDK code 3 is reported as 103.
						JJRouterManager.handleMessage(122, errCode + 100, "channel login failed");
					}
					
					@Override
					public void onCancel() {
						JJRouterManager.handleMessage(122, 102, "channel login cancel");
					}
				});
				
			}
		});
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// 渠道无注销接口，这里不做注销
		JJRouterManager.handleMessage(128, 231, "");
	}

	@Override
	public void exit(Activity activity) {
		// No SDK call is made; code 2 is reported straight away.
		JJRouterManager.handleMessage(129, 2, "");
	}


	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// 不支持实名认证
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JJRouterManager.handleMessage(130, 0, jsonObj.toString());
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void doPay(final Activity activity, String dataJson, int uiType) {
		// Checks the parameters and tags the order with partner pay type 2 before placing it. A
		// nonzero placeOrder return is mapped and reported as message 125 at once; otherwise the
		// order details arrive through callback 10152.
		Ref<String> errInfo = new Ref<String>();
		// 检测参数
		if (!ParamChecker.checkPayParam(dataJson, errInfo)) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		
		dataJson = appendPartnerPayType(dataJson, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + dataJson);

		int code = jjCoreMgr.placeOrder(dataJson, 6);
		if (code == 0) {
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String params) {
							if (errCode == 0) {
								String payInfo = JSONUtils.getString(params, "PayInfo", "");
								LogUtils.logI(TAG, "payInfo:"+payInfo);
								// PayInfo is an &-separated list of key=value pairs, e.g.
								// OrderID=A1&OrderPrice=600 gives a map holding those two entries.
								Map<String, String> mapPayInfo = SimpleCmdUtils.parseParams(payInfo, "&", "=");
								doPay(activity, mapPayInfo);
							} else {
								handleDoPayErrorCode(errCode, params);
							}
						}

					}, true);
		} else {
			int errCode = ErrorCodes.toRouterErrorCode(code);
			JJRouterManager.handleMessage(125, errCode, "");
		}
		
	}
	
	private void doPay(Activity activity, Map<String, String> orderInfo) {
		String strGoodsId = orderInfo.get("OrderID");
		String strUserGoodsId = orderInfo.get("GoodsId");
		String strProductName = orderInfo.get("GoodsName");
		// OrderPrice must be an integer string; it goes to SDK pay unchanged as the amount, and
		// the platform OrderID is used as the goods id.
		int dwGoodsAmount = Integer.parseInt(orderInfo.get("OrderPrice"));
		String strExtraInfo = orderInfo.get("extraInfo");
		
		SmartisanApi.getInstance().pay(activity, openId, accessToken, strGoodsId, strProductName, dwGoodsAmount,  strExtraInfo, new SmartisanPayListener() {
						
			@Override
			public void onSuccess(String result) {
				JJRouterManager.handleMessage(125, 0, result);
			}
			
			@Override
			public void onPending(String result) {
				// A pending payment is reported as 203, which is distinct from success (0) and
				// failure (1).
				JJRouterManager.handleMessage(125, 203, result);
			}
			
			@Override
			public void onFail(String result) {
				LogUtils.logE("渠道支付失败", "reason:" + result);
				JJRouterManager.handleMessage(125, 1, result);
			}
		});

	}

	@Override
	public void uploadUserInfo(String userInfo) {
		super.uploadUserInfo(userInfo);
		
		try {
			// Any exception raised while parsing or calling the SDK is caught and reported as
			// message 126 with code 1.
			JSONObject jsonObj = new JSONObject(userInfo);
			
			SmartisanPlayerData data = new SmartisanPlayerData();
			// Missing keys do not throw: optString gives an empty string and optInt gives 0.
			data.setRoleId(jsonObj.optString("roleId"));
			data.setRoleName(jsonObj.optString("roleName"));
			data.setRoleLevel(jsonObj.optInt("roleLevel"));
			data.setZoneId(jsonObj.optString("areaId"));
			data.setZoneName(jsonObj.optString("areaName"));
			data.setCoinNumber(0);
			data.setTaskId(0);
			data.setTaskName("无");
			data.setVipLevel(0);
			data.setPartyName("");
			
			String type = jsonObj.optString("type");
			// A type outside the four known values leaves whichWay empty, and setPlayerData is
			// still called with it.
			String whichWay = "";
			if (type.equals("enterServer")) {
				whichWay = "smplayer_login_game";
			}
			else if (type.equals("createRole")) {
				whichWay = "smplayer_create_role";
			}
			else if (type.equals("levelUp")) {
				whichWay = "smplayer_level_up";
			}
			else if (type.equals("exitServer")) {
				whichWay = "smplayer_exit_game";
			}
			
			SmartisanApi.getInstance().setPlayerData(context, whichWay, openId, data);
			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		}
		catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}
	
}
