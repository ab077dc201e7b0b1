/*
 * Connects the huluxia channel SDK to the ChannelAbstract contract and relays every outcome to
 * JJRouterManager as message codes. Application init copies the JSON config into SdkConfig before
 * HLXManager.init, and onCreate reads partner and product ids from manifest metadata and registers
 * mLoginCallbak, which onDestroy removes. Login opens the SDK login screen; the SDK login event
 * feeds its token into a partner login through jjCoreMgr, and a router callback forwards that
 * result. Payment places an order through jjCoreMgr, waits for a router callback carrying the
 * order parameters, then opens the SDK pay screen, whose result returns as a separate SDK event.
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
import cn.jj.sdkcomtools.utils.StringUtils;

import com.huluxia.sdk.HLXManager;
import com.huluxia.sdk.SdkConfig;
import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.CallbackHandler;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;
import com.huluxia.sdk.framework.base.utils.UtilsFunction;
import com.huluxia.sdk.framework.base.utils.UtilsNetwork;
import com.huluxia.sdk.login.AccountMgr;
import com.huluxia.sdk.login.HttpMgr;
import com.huluxia.sdk.login.LoginCode;
import com.huluxia.sdk.login.ui.floatview.HlxFloatManager;
import com.huluxia.sdk.pay.OrderInfo;
import com.huluxia.sdk.pay.PayCode;
import com.huluxia.sdk.pay.PayMgr;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

/**
 * 葫芦侠渠道实现
 */
public class TKOnlineChannelHuLuXia extends ChannelAbstract {
	private static final String TAG = "TK_OnlineChannelHuLuXia";

	/**
	 * Set in onCreate and again in channelLogin; the event handlers use it to build the float
	 * view, check the network and relaunch login.
	 */
	private Activity activity;
	/**
	 * Null means no float view exists: it is created on the first successful login and destroyed
	 * and cleared by the logout event.
	 */
	private HlxFloatManager mHlxFloatManager;

	/**
	 * Left empty only until initInApplication, which falls back to "1000" when the config lacks
	 * gameId or fails to parse, because the value is then passed to Integer.parseInt.
	 */
	private String gameId = "";
	private String mainActivityName = "";
	private String payNotifyUrl = "";
	/**
	 * Both ids stay 0 unless onCreate finds the manifest metadata keys; they are sent as PartnerID
	 * and ProductID in the partner login JSON.
	 */
	private int partnerId;
	private int productId;

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// Logout is the only capability reported as supported.
		switch (supportType) {
		case SUPPORT_LOGOUT:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void initInApplication(Application app, String config) {
		super.initInApplication(app, config);
		// Becomes true only when the config parses and holds a non-empty gameId; the fallback path
		// still configures and initialises the SDK but reports code 1 instead of 0.
		Boolean initResult = false;
		try {
			JSONObject jsonObject = new JSONObject(config);
			gameId = jsonObject.optString("gameId", "");
			mainActivityName = jsonObject.optString("mainActivityName", "");
			payNotifyUrl = jsonObject.optString("payNotifyUrl", "");
			if (!StringUtils.isEmptyString(gameId)) {
				initResult = true;
			} else {
				gameId = "1000";
			}
		} catch (Exception e) {
			LogUtils.logE(TAG, "parse channel config failed: " + e.getMessage());
			gameId = "1000";
		}

		// An orientation code of 0 selects landscape and any other value selects portrait.
		int mainThemeId = AppConfigHelper.getOrientationCode(app);
		// Example: config {"gameId":"52"} with no mainActivityName gives apk id 52, activity name
		// "UnityPlayerActivity" and an empty notify URL.
		SdkConfig.getInstance()
				.setApkId(Integer.parseInt(gameId))
				.setActivityName(
						StringUtils.isEmptyString(mainActivityName) ? "UnityPlayerActivity"
								: mainActivityName)
				.setNotifyUrl(payNotifyUrl)
				.setOriention(
						mainThemeId == 0 ? SdkConfig.Oriention.ORIENTATION_LANDSCAPE
								: SdkConfig.Oriention.ORIENTATION_PORTRAIT);

		HLXManager.getInstance().init(app);

		if (initResult) {
			JJRouterManager.handleMessage(120, 0, "");
		} else {
			JJRouterManager.handleMessage(120, 1, "");
		}
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Reports success at once; no SDK work happens at the splash stage.
		JJRouterManager.handleMessage(121, 0, "");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		this.activity = activity;
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// The field's current value is the default, so a missing key keeps what was there before,
		// 0 the first time.
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		// The annotated handlers below receive SDK events only while registered, from here until
		// onDestroy.
		EventNotifyCenter.add(SdkEvent.class, mLoginCallbak);
	}

	@Override
	public void onTerminate() {
		HLXManager.getInstance().onTerminate();
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		EventNotifyCenter.remove(mLoginCallbak);
	}

	/**
	 * Each annotated method receives the SdkEvent whose id matches its message value.
	 */
	private CallbackHandler mLoginCallbak = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 1025)
		public void onLogin(LoginCode result, boolean isFirstLogin) {
			LogUtils.logI(TAG, "channel login result " + result.getCode().Value());
			if (result.isSucc()) {
				// The first success creates the float view; later successes keep it and refresh
				// the notice list and message count instead.
				if (mHlxFloatManager == null) {
					mHlxFloatManager = new HlxFloatManager(activity);
					mHlxFloatManager.create();
				} else {
					HttpMgr.getInstance().getNoticeList(0, 20);
					HttpMgr.getInstance().getMsgCount();
				}

				// Token fields feed the partner login: key becomes SessionID, device_code
				// strParam1, and uid both PartnerUserID and OpenID.
				AccountMgr.HlxToken mHlxToken = AccountMgr.getInstance().getToken();
				AccountMgr.getInstance().getLoginUserInfo();

				String apkId = SdkConfig.getInstance().getApkId();
				String token = mHlxToken.key;
				String deviceId = mHlxToken.device_code;
				long userId = mHlxToken.uid;

				checkJJLogin(apkId, token, deviceId, String.valueOf(userId));
			} else {
				// Cancel reports 102; a failure on the first login reports 1 with the SDK code; a
				// later failure reports 3 when offline and otherwise reopens the login screen.
				if (result.isCancle()) {
					JJRouterManager.handleMessage(122, 102,
							"channle login cancle");
				} else {
					if (!isFirstLogin) {
						if (!UtilsNetwork.isNetworkConnected(activity)) {
							JJRouterManager
									.handleMessage(122, 3, "网络不可用");
						} else {
							channelLogin(activity, 0);
						}
					} else {
						JJRouterManager.handleMessage(122, 1,
								"channle login failed, code:" + result.getCode().Value());
					}
				}
			}
		}

		@EventNotifyCenter.MessageHandler(message = 1027)
		public void onLogOut() {
			// The null check makes a repeated logout event do nothing.
			if (mHlxFloatManager != null) {
				mHlxFloatManager.destory();
				mHlxFloatManager = null;
			}
		}

		@EventNotifyCenter.MessageHandler(message = 1033)
		public void onPay(PayCode result, String jsonString) {
			LogUtils.logE("渠道返回", "resultCode:" + result.getCode().Value());
			if (result.isSucc()) {
				JJRouterManager.handleMessage(125, 0,
						"支付成功");
			} else if (result.isCancle()) {
				JJRouterManager.handleMessage(125, 202,
						"用户取消");
			} else {
				// The switch has only a default branch, so every code that is neither success nor
				// cancel goes to handleChannelDoPayErrorCode.
				switch (result.getCode().Value()) {
				default:
					handleChannelDoPayErrorCode(result.getCode().Value(), "支付失败");
					break;
				}
			}
		}
	};

	/**
	 * 调用平台登录SDK进行登录
	 * @param activity
	 */
	@Override
	public void channelLogin(final Activity activity, final int resultCode) {
		this.activity = activity;
		// Login status is reset to 0 before the login screen opens; the outcome arrives later
		// through the onLogin event, not from this call.
		jjCoreMgr.setLoginStatus(0);
		AccountMgr.getInstance().goToLoginActivity(activity, false);
	}

	/**
	 * 进行支付逻辑
	 * @param activity
	 */
	@Override
	public void doPay(final Activity activity, String payInfo, final int payHelperType) {
		// Without an SDK session nothing is sent to the order service and 201 is reported.
		if (!AccountMgr.getInstance().isLogin()) {
			JJRouterManager.handleMessage(125, 201,
					"please login first!");
			return;
		}

		final Ref<String> orderId = new Ref<String>();
		if (!ParamChecker.checkPayParam(payInfo, orderId)) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}

		payInfo = appendPartnerPayType(payInfo, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + payInfo);
		final Activity _activity = activity;
		// A return of 0 only means the order request was accepted; the order parameters arrive
		// later through the 10152 callback, and any other value is mapped by ErrorCodes and
		// reported under 125.
		int iccrRet = jjCoreMgr.placeOrder(payInfo, 6);
		if (iccrRet == 0) {// 下单成功，执行平台支付逻辑
			// 注册获取下单信息回调
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String msg) {
					if (errCode == 0) {
						String partnerPayInfos = JSONUtils.getString(msg, "PayInfo", "");
						// Example: "subject=Gold&amount=6&orderNo=A1" becomes the map
						// {subject=Gold, amount=6, orderNo=A1}.
						Map<String, String> map = SimpleCmdUtils.parseParams(partnerPayInfos, "&", "=");
						doPay(_activity, map);
					} else {
						handleDoPayErrorCode(errCode, msg);
					}
				}
			}, true);

		} else {
			// failed
			JJRouterManager.handleMessage(125, ErrorCodes.toRouterErrorCode(iccrRet),
					"");
		}
	}

	/**
	 * Builds the SDK order from the parsed map; keys are case-sensitive, so the notify URL is read
	 * from "NotifyUrl" while the others are lower case.
	 */
	private void doPay(Activity activity, Map<String, String> map) {
		String subject = map.get("subject");
		String body = map.get("body");
		String amount = map.get("amount");
		String apkid = map.get("apkid");
		String orderNo = map.get("orderNo");
		String notifyUrl = map.get("NotifyUrl");
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.subject = subject;
		orderInfo.body = body;
		// When UtilsFunction.empty reports the amount empty, "0" is sent instead; "6" passes
		// through unchanged.
		orderInfo.amount = UtilsFunction.empty(amount) != true ? amount : "0";
		orderInfo.notifyUrl = notifyUrl;

		orderInfo.orderNo = orderNo;
		orderInfo.apkid = apkid;
		orderInfo.extraParam = "";
		PayMgr.getInstance().goToPayActivity(activity, orderInfo);
	}

	/**
	 * 获取参数 给合作方登录
	 * @param apkId
	 * @param token
	 * @param deviceId
	 * @param userId
	 * @return
	 */
	private String getParamForPartnerLogin(String apkId, String token, String deviceId, String userId) {
		// Only the user id, ids, token, device code and apk id carry data; the remaining fields
		// are fixed empty strings, zeros and IsSPA true.
		JSONObject paramJSONObject = new JSONObject();
		try {
			paramJSONObject.put("PartnerUserID", userId);
			paramJSONObject.put("PartnerID", partnerId);
			paramJSONObject.put("ProductID", productId);
			paramJSONObject.put("SessionID", token);
			paramJSONObject.put("Timestamp", "");
			paramJSONObject.put("MD5", "");
			paramJSONObject.put("OpenID", userId);
			paramJSONObject.put("Nickname", "");
			paramJSONObject.put("LoginName", "");
			paramJSONObject.put("Password", "");
			paramJSONObject.put("SMSCheckCode", "");
			paramJSONObject.put("SMSLongCode", "");
			paramJSONObject.put("SMSAccID", 0);
			paramJSONObject.put("dwParam1", 0);
			paramJSONObject.put("dwParam2", 0);
			paramJSONObject.put("strParam1", deviceId);
			paramJSONObject.put("strParam2", apkId);
			paramJSONObject.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramJSONObject.toString();
	}

	private void checkJJLogin(String apkId, String token, String deviceId, String userId) {
		String loginParams = getParamForPartnerLogin(apkId, token, deviceId, userId);
		LogUtils.logI(TAG, "partner login, userId:" + userId);
		// A return of 0 means the request was accepted and the login result comes later through
		// the 10104 callback; any other value is mapped by ErrorCodes and reported under 122.
		int iccrRet = jjCoreMgr.partnerLogin(loginParams);
		if (iccrRet == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String msg) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + msg);
					// Codes 1 and 1306 are both forwarded as 105, for example 1306 becomes 105;
					// every other code and message is passed on unchanged.
					if (errCode == 1
							|| errCode == 1306) {
						errCode = 105;
					}
					JJRouterManager.handleMessage(122,
							errCode, msg);
				}
			}, true);

		} else {
			JJRouterManager.handleMessage(122, ErrorCodes.toRouterErrorCode(iccrRet),
					"");
		}
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Resets login status and ends the SDK session before reporting 0; the float view is
		// released separately by the logout event handler.
		jjCoreMgr.setLoginStatus(0);
		AccountMgr.getInstance().logout();
		JJRouterManager.handleMessage(128, 0, "");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		super.getRealNameInfo(activity);
		JSONObject json = new JSONObject();
		try {
			// Reports real-name info as ignorable with code 0, without querying the SDK.
			json.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130,
				0, json.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Always answers 311 because this channel offers no real-name authentication.
		JJRouterManager.handleMessage(132, 311
				, "channel donot support auth real name!");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133,
				321, "channel donot support get online time!");
	}

	@Override
	public void exit(Activity activity) {
		// Reports code 2 at once and calls no SDK exit flow.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void uploadUserInfo(String userInfo) {
		super.uploadUserInfo(userInfo);
		try {
			// Missing fields become empty strings, and roleLevel is read as an int and resent as
			// text, so {"roleLevel":"12"} is sent as "12"; a parse failure or SDK exception
			// reports 1 instead of 0.
			JSONObject json = new JSONObject(userInfo);
			HttpMgr
					.getInstance()
					.submitRoleData(json.optString("roleId"),
							json.optString("roleName"),
							String.valueOf(json.optInt("roleLevel")),
							json.optString("areaId"), json.optString("areaName"));
			JJRouterManager.handleMessage(126,
					0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126,
					1, "上传角色信息失败");
		}
	}
}
