/*
 * Adapts the channel abstraction to GameCenterSDK. The SDK is initialised once, guarded by
 * initFlag: in initInApplication when privacy consent is already recorded, otherwise in
 * initInSplashActivity. Login chains SDK login, token/ssoid fetch and user-info fetch into a
 * partner login on jjCoreMgr. Payment first places an order through jjCoreMgr, waits for router
 * message 10152 carrying a query-string PayInfo, then passes the parsed fields to the SDK's doPay.
 * partnerId and productId are read from manifest meta-data in onCreate; if login runs before that,
 * they are sent as 0.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.PrivacyConfig;

public class TKOnlineChannelOppo extends ChannelAbstract {

	private static final String TAG = "TK_OnlineChannelOppo";
	private static int channelType;
	private int partnerId;
	private int productId;
	private String appSecret;
	/**
	 * Raised once GameCenterSDK.init has been reached; initSDK uses it to init only once, and exit
	 * shows the SDK exit dialog only while it is set.
	 */
	private AtomicBoolean initFlag = new AtomicBoolean(false);

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void dispatchTouchEvent(MotionEvent event) {

	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Real-name auth is not offered by this channel, so the request is answered at once
		// through the router with an error status and message.
		JJRouterManager.handleMessage(132, 311,
				"channel donot support auth real name!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// Only the exit UI and game-data upload are reported supported; every other support type
		// falls through to false.
		boolean ret = true;
		switch (supportType) {
		case SUPPORT_EXIT_UI:
		case SUPPORT_UPLOAD_GAME_DATA:
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void initInApplication(Application app, String paramString) {
		super.initInApplication(app, paramString);
		LogUtils.logI(TAG, "oppo sdk version: 6040207");

		// Every GameCenterSDK.init call needs appSecret; when it is missing, status 5 is reported
		// and the method returns before upLoadMsgTag and the success message are set.
		appSecret = JSONUtils.getString(paramString, "appSecret", null);

		if (StringUtils.isEmptyString(appSecret)) {
			JJRouterManager.handleMessage(120, 5, "");
			return;
		}
		// Without recorded consent, SDK init is deferred; initInSplashActivity then records
		// consent and performs it.
		if (PrivacyConfig.getInstance().isPrivacyAgreed(app)) {
			initSDK(app);
		}
		ChannelAbstract.upLoadMsgTag = TAG;
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Consent is recorded before initSDK runs; if initInApplication already initialised the
		// SDK, initFlag makes this call a no-op.
		PrivacyConfig.getInstance().setPrivacyAgreed(activity.getApplication());
		LogUtils.logI(TAG, "GameCenterSDK.init....");
		initSDK(activity);
		LogUtils.logI(TAG, "GameCenterSDK.init end....");
		try {
			GameCenterSDK.getInstance().getNewestVersionCode(new ApiCallback() {

				@Override
				public void onFailure(String msg, int code) {
					LogUtils.logI(TAG, "无更新");
				}

				@Override
				public void onSuccess(String s) { // 有更新且跳转到商店自动更新
					LogUtils.logI(TAG, "有更新且跳转到商店自动更新");
				}
			});
		} catch (Exception e) {
			// If the version query throws, the SDK is initialised again directly, bypassing
			// initSDK's once-only guard, and initFlag is raised afterwards.
			initFlag.set(false);
			LogUtils.logI(TAG, "GameCenterSDK.init again....");
			GameCenterSDK.init(appSecret, activity);
			LogUtils.logI(TAG, "GameCenterSDK.init again end....");
			initFlag.set(true);
		}

		// Splash initialisation is reported successful whatever the version query returned.
		handleCommonCallBack(121, 0, "");
	}

	@Override
	public void channelLogin(final Activity activity, int entryType) {
		// The whole login chain starts on the UI thread: doLogin, then doGetTokenAndSsoid, then
		// doGetUserInfo, each started from the previous step's onSuccess.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				jjCoreMgr.setLoginType(0);
				uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
				GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
					@Override
					public void onFailure(String msg, int code) {
						// A doLogin failure passes the SDK's own code to
						// handleChannelLoginErrorCode.
						handleChannelLoginErrorCode(code, "doLogin onFailure." + msg);
					}

					@Override
					public void onSuccess(String result) {
						uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success, start doGetTokenAndSsoid ", 0);
						GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
							@Override
							public void onSuccess(String result) {
								try {
									String token = JSONUtils.getString(result, "token", null);
									final String ssoid = JSONUtils.getString(result, "ssoid", null);
									uploadMsgToServer("channelLogin", "tk_channel_login", "doGetTokenAndSsoid success, start doGetUserInfo ",
											0);
									GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {
										@Override
										public void onSuccess(String s) {
											LogUtils.logI(TAG, "get userinfo success!");
											String channel = JSONUtils.getString(s, "channel", null);
											String adId = JSONUtils.getString(s, "adId", null);
											Map<String, String> map = new HashMap<String, String>();
											map.put("channel", channel);
											map.put("adId", adId);
											String extInfo = JSONUtils.createJSONString(map); // 获取渠道标识和广告id
											uploadMsgToServer("channelLogin", "tk_channel_login", "doGetUserInfo success", 0);
											// In the partner login, ssoid becomes PartnerUserID
											// and OpenID, token goes into strParam1, and the
											// channel/adId JSON goes into SessionID.
											checkJJLogin(ssoid, token, extInfo);
										}

										@Override
										public void onFailure(String msg, int code) {
											LogUtils.logI(TAG, "get userinfo failed!");
											// User info is optional: on failure, login still
											// proceeds with empty channel and adId values.
											Map<String, String> map = new HashMap<String, String>();
											map.put("channel", "");
											map.put("adId", "");
											String extInfo = JSONUtils.createJSONString(map); // 获取渠道标识和广告id
											uploadMsgToServer("channelLogin", "tk_channel_login", "doGetUserInfo fail", 0);
											checkJJLogin(ssoid, token, extInfo);
										}
									});
								} catch (Exception e) {
									// Any exception while reading token/ssoid or starting
									// doGetUserInfo ends login with status 5 on message 122.
									handleLoginFlag(122, 5,
											"doGetTokenAndSsoid on success. parse json error" + e.getMessage());
								}
							}

							@Override
							public void onFailure(String msg, int code) {
								handleChannelLoginErrorCode(code, "doGetTokenAndSsoid onFailure." + msg);
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void doPay(final Activity activity, String orderParam, int payType) {
		LogUtils.logI(TAG, "orderParam:" + orderParam);
		// The order parameters are combined with the fixed values 532 and 1002 and placed through
		// jjCoreMgr; a non-zero core result is converted and reported on message 125 without
		// waiting for a callback.
		String placeOrderParam = combineDoPayJSON(orderParam, 532, 1002);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int ret = jjCoreMgr.placeOrder(placeOrderParam, 1, 100202);
		if (ret != 0) {
			JJRouterManager.handleMessage(125, ErrorCodes.convertCoreError(ret), "");
			return;
		}
		// The order reply arrives asynchronously on router message 10152. Its PayInfo is a query
		// string such as order=A1&amount=600, which is split on & and = into a map for the private
		// doPay.
		JJRouterManager.addCallback(10152, new IGeneralCallback() {

			@Override
			public void onMsgResp(int resultID, String jsonData) {
				if (resultID == 0) {
					String payInfo = JSONUtils.getString(jsonData, "PayInfo", "");
					LogUtils.logI(TAG, "payInfo:" + payInfo);
					Map<String, String> resultMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
					doPay(activity, resultMap);
				} else {
					handleDoPayErrorCode(resultID, jsonData);
				}
			}
		}, true);
	}

	@Override
	public void exit(Activity activity) {
		LogUtils.logI(TAG, "GameCenterSDK.getInstance.onExit is call");
		// Without SDK init, exit reports status 1 immediately; otherwise status 0 is reported only
		// when the SDK calls exitGame.
		if (initFlag.get()) {
			GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
				@Override
				public void exitGame() {
					JJRouterManager.handleMessage(129, 0, "");
				}
			});
		} else {
			JJRouterManager.handleMessage(129, 1, "");
		}
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Logout is handled by the base class and the router message alone; no SDK call is made.
		JJRouterManager.handleMessage(128, 231, "");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Real-name data is not queried; callers always get isIgnore true with status 0.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, jsonObj.toString());
	}

	@Override
	public void uploadUserInfo(String jsonStr) {
		try {
			// Invalid JSON makes the constructor throw; the outer catch then reports a failed
			// upload (status 1 on message 126).
			JSONObject jObject = new JSONObject(jsonStr);
			Object object = jObject.opt("extMap");// json对象
			HashMap<String, String> extMap = new HashMap<String, String>();
			try {
				// extMap is replaced when the stored value is a HashMap, and filled from it when it
				// is a JSONObject. Any other value, or none, leaves it the empty map.
				if (object instanceof HashMap<?, ?>) {
					extMap = (HashMap<String, String>) object;
				} else if (object instanceof JSONObject) {
					extMap.putAll(JSONUtils.parseKeyAndValueToMap(object.toString()));
				}
			} catch (Exception e) {
				LogUtils.logI(TAG, "ext get error.");
			}

			int roleLevel = 0;
			try {
				// optInt yields 0 when roleLevel is missing or not numeric.
				roleLevel = jObject.optInt("roleLevel", 0);
			} catch (Exception e) {
				LogUtils.logI(TAG, "roleLevel get error.");
			}

			String roleId = jObject.optString("roleId", "");
			String roleName = jObject.optString("roleName", "");
			String areaId = jObject.optString("areaId", "");
			String areaName = jObject.optString("areaName", "");
			// chapter defaults to "0"; the report call reads the same key again with the same
			// default.
			String chapter = jObject.optString("chapter", "0");

			LogUtils.logI(TAG, "roleId:" + roleId + " roleName:" + roleName + " areaId:" + areaId + " areaName:" + areaName + " chapter:" + chapter
					+ " roleLevel:" + roleLevel + " extMap" + ((extMap == null) ? new HashMap<String, String>().toString() : extMap.toString()));
			// SDK success and failure both answer on message 126, with status 0 or 1.
			GameCenterSDK.getInstance().doReportUserGameInfoData(
					new ReportUserGameInfoParam(roleId, roleName, roleLevel, areaId, areaName, jObject.optString("chapter", "0"), extMap),
					new ApiCallback() {

						@Override
						public void onSuccess(String result) {
							LogUtils.logI(TAG, "uploadUserInfo success");
							handleCommonCallBack(126, 0, "上传角色信息成功");
						}

						@Override
						public void onFailure(String msg, int code) {
							LogUtils.logI(TAG, "uploadUserInfo failed");
							LogUtils.logI(TAG, "arg0:" + msg + " arg1:" + code);
							handleCommonCallBack(126, 1, "上传角色信息失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			handleCommonCallBack(126, 1, "上传角色信息失败");
		}
	}

	@Override
	public void uploadGameData(String jsonStr) {
		LogUtils.logI(TAG, "data:" + jsonStr);
		// The JSON string is passed to doSendGameScene unchanged. The SDK result maps to message
		// 136: status 0 on success, or status 1 with the SDK message on failure.
		GameCenterSDK.getInstance().doSendGameScene(jsonStr, new ApiCallback() {
			@Override
			public void onSuccess(String s) {
				LogUtils.logI(TAG, "uploadGameData success.");
				JJRouterManager.handleMessage(136, 0, "");
			}

			@Override
			public void onFailure(String msg, int code) {
				LogUtils.logI(TAG, "uploadGameData fail. code:" + code + "----" + msg);
				JJRouterManager.handleMessage(136, 1, msg);
			}
		});

	}

	public void initSDK(Context context) {
		// Only the first call reaches GameCenterSDK.init. The flag is raised before the call, and
		// the init time in milliseconds is logged.
		if (!initFlag.get()) {
			initFlag.set(true);

			LogUtils.logI(TAG, "oppo init is called");
			long start = System.currentTimeMillis();
			GameCenterSDK.init(appSecret, context);
			LogUtils.logI(TAG, "oppo init costTime:" + (System.currentTimeMillis() - start));

		}
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		// A missing meta-data key keeps the current field value, which is 0 unless it was set
		// earlier.
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	/**
	 * Starts the partner login on jjCoreMgr. A synchronous non-zero result goes to
	 * handlerJJLoginSyncError; otherwise the outcome arrives later on router message 10104.
	 */
	private void checkJJLogin(String openId, String token, String sessionId) {
		String loginParams = getParamForPartnerLogin(openId, token, sessionId);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		int ret = jjCoreMgr.partnerLogin(loginParams);
		if (ret != 0) {
			handlerJJLoginSyncError(TAG, ret);
		} else {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					// Codes 1 and 1306 are both reported as 105; for example, an errCode of 1306
					// reaches handleLoginFlag as 105, while any other code, including 0, passes
					// unchanged.
					if (errCode == 1 || errCode == 1306)
						errCode = 105;

					handleLoginFlag(122, errCode, result);
				}
			}, true);
		}
	}

	private String getParamForPartnerLogin(String openId, String token, String sessionId) {

		// openId fills both PartnerUserID and OpenID, and unused fields are sent empty or zero. A
		// JSONException is only printed, so the returned string may then lack the keys that follow
		// it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", openId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", sessionId);
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", openId);
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 0);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", token);
			jsonObject.put("strParam2", "");
			jsonObject.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private void doPay(Activity activity, Map<String, String> resultMap) {
		String orderNo = resultMap.get("order");
		String callbackInfo = resultMap.get("attch");
		String productName = resultMap.get("productName");
		String productDesc = resultMap.get("productDesc");
		String callbackUrl = resultMap.get("callbackUrl");
		// amount must be an integer string; a missing or non-numeric value makes parseInt throw,
		// and the SDK's doPay is never reached.
		int payAmount = Integer.parseInt(resultMap.get("amount"));

		// orderNo is set both through the constructor and through setOrder, and the attch value is
		// passed as the callback info.
		PayInfo payInfo = new PayInfo(orderNo, callbackInfo, payAmount);
		payInfo.setOrder(orderNo);
		payInfo.setProductName(productName);
		payInfo.setProductDesc(productDesc);
		payInfo.setCallbackUrl(callbackUrl);

		GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
			@Override
			public void onSuccess(String msg) {
				JJRouterManager.handleMessage(125, 0, msg);
			}

			@Override
			public void onFailure(String msg, int code) {
				LogUtils.logE(TAG, "OPPO返回-> resultCode:" + code);
				// SDK codes 1004 and 1010 map to pay statuses 202 and 206; every other code goes
				// through handleChannelDoPayErrorCode.
				if (1004 == code) {
					JJRouterManager.handleMessage(125, 202, msg);
				} else if (1010 == code) {
					JJRouterManager.handleMessage(125, 206, msg);
				} else {
					handleChannelDoPayErrorCode(code, "支付失败");
				}
			}
		});
	}
}
