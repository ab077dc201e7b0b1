/*
 * Bridges a game-center SDK (Matrix and its ContainerActivity) to the channel abstraction. It
 * forwards activity lifecycle calls to Matrix and opens SDK screens by putting a "function_code"
 * extra on an Intent. It reports every outcome to the router through
 * JJRouterManager.handleMessage, keyed by a message id per operation. Login runs from the SDK's
 * access_token to jjCoreMgr.login and then a router reply that fills jj_userId and partnerUid.
 * Payment places an order with jjCoreMgr, waits for the PayInfo reply, and opens the SDK pay
 * screen with it. The activity field is set only in channelLogin, so screens that use it depend on
 * login having started.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import cn.jj.sdkcomtools.utils.StringUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKMergedChannel360 extends ChannelAbstract {

	private static final String TAG = "TK_MergedChannel360";

	/**
	 * Assigned only in channelLogin; onActivityResult, onNewIntent, doSdkSwitchAccount,
	 * getPayIntent and uploadUserInfo use this field, not a parameter, so they see null until
	 * login has been started.
	 */
	private Activity activity;
	/**
	 * Read from manifest meta-data in initInApplication; a missing key keeps the current value,
	 * which starts at 0 for all three ints.
	 */
	private int siteId;
	private int partnerId;
	private int productId;

	/**
	 * Replaced by each successful uploadUserInfo; getPayIntent reads "roleName" from it, which
	 * yields an empty string if no role was ever uploaded.
	 */
	private JSONObject userRoleObj;
	private String jj_userId; // 服务器分配的用户id
	private String mAccessToken; // 第三方登录成功以后获取的access_token
	/**
	 * Filled from the "PartnerUserID" field of the login reply and sent as "qihoo_user_id" in the
	 * real-name and pay screens.
	 */
	private String partnerUid;

	public TKMergedChannel360() {
		siteId = 0;
		userRoleObj = new JSONObject();
		jj_userId = "";
		mAccessToken = "";
		partnerUid = "";
	}

	/**
	 * 实名认证回调
	 */
	private IDispatcherCallback authRealNameCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String result) {
			LogUtils.logI(TAG, "authRealName result->data:" + result);
			if (!StringUtils.isEmptyString(result)) {
				try {
					JSONObject rObj = new JSONObject(result);
					int code = rObj.optInt("error_code");
					if (code == 0) {
						JJRouterManager.handleMessage(132, 0,
								"auth realname success!");
					} else {
						JJRouterManager.handleMessage(132, 1,
								"auth realname failed!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					JJRouterManager.handleMessage(132, 1, "");
				}
			}
		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the stored field, so results arriving before channelLogin pass a null activity to
		// Matrix.
		Matrix.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// Registers matrixCallback so the SDK can push login and account-switch events even when
		// no explicit login call is pending.
		Matrix.setActivity(activity, matrixCallback, false);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Matrix.onNewIntent(activity, intent);
	}

	@Override
	public void onStart(Activity activity) {
		Matrix.onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Matrix.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		Matrix.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Matrix.onRestart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Matrix.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		Matrix.destroy(activity);
	}


	/**
	 * Receives SDK-initiated events: code 257 takes the same token path as an explicit login, and
	 * code 258 opens the account-switch screen; every other code is ignored.
	 */
	private CPCallBackMgr.MatrixCallBack matrixCallback = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int code, String result) {
			switch (code) {
			case 257: // 登录回调
				dealChannelLoginBack(result);
				break;
			case 258: // 切换账号回调
				doSdkSwitchAccount();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * A cancel is reported as id 122 with code 102; any other reply is handed to
	 * dealChannelLoginBack for token extraction.
	 */
	private IDispatcherCallback partenerLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			if (isCancelLogin(data)) {
				JJRouterManager.handleMessage(122, 102,
						"cancle login");
			} else {
				dealChannelLoginBack(data);
			}
		}
	};

	/**
	 * Expects a shape like {"data":{"access_token":"t"}}; a missing "data" or "access_token"
	 * throws, which sends 122/1, and because getString throws before the assignment, the
	 * previously stored token stays in place.
	 */
	private void dealChannelLoginBack(String data) {
		try {
			JSONObject rObj = new JSONObject(data);
			JSONObject datObj = rObj.getJSONObject("data");
			mAccessToken = datObj.getString("access_token");
			if (!TextUtils.isEmpty(mAccessToken)) {
				checkJJLogin(mAccessToken);
			} else {
				JJRouterManager.handleMessage(122, 1, "");
			}
		} catch (Exception e) {
			LogUtils.logI(TAG, "channel Login" + e.getMessage());
			JJRouterManager.handleMessage(122, 1, "");
		}

	}

	/**
	 * Returns true only when the reply parses and its "errno" equals -1; text that is not JSON is
	 * swallowed and returns false, so it proceeds to the normal login path.
	 */
	private boolean isCancelLogin(String data) {
		boolean isCancel = false;
		try {
			JSONObject obj = new JSONObject(data);
			if (-1 == obj.optInt("errno", -1)) {
				// user canceled
				isCancel = true;
			}
		} catch (Exception e) {

		}

		return isCancel;
	}

	/**
	 * Resets the core state to 0 before logging in, and the logged copy of the params is built
	 * with "***" so the real session token never reaches the log.
	 */
	private void checkJJLogin(String sessionId) {
		jjCoreMgr.setState(0);
		String params = getParamForPartnerLogin(sessionId);
		LogUtils.logI(TAG, "loginParams:" + getParamForPartnerLogin("***"));
		int ret = jjCoreMgr.login(params);
		if (ret == 0) {
			// The reply's error codes 1 and 1306 are both rewritten to 105 before forwarding under
			// id 122; UserID and PartnerUserID are cached only when the reply text is non-empty.
			JJRouterManager.addCallback(10104,
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int errorCode, String result) {
							LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + result);
							if (errorCode == 1 || errorCode == 1306) {
								errorCode = 105;
							}
							if (!StringUtils.isEmptyString(result)) {
								jj_userId = JSONUtils.getString(result, "UserID", "");
								partnerUid = JSONUtils.getString(result, "PartnerUserID", "");
							}
							JJRouterManager.handleMessage(122,
									errorCode, result);
						}
					}, true);
		} else {
			// A non-zero synchronous return from jjCoreMgr.login is translated through ErrorCodes,
			// and no reply callback is registered in that case.
			int errorCode = ErrorCodes.convertErrorCode(ret);
			JJRouterManager
					.handleMessage(122, errorCode, "");
		}
	}

	/**
	 * Only PartnerID, ProductID and SessionID carry values; all other fields are fixed blanks or
	 * zeros, and IsSPA is always true. If a put ever threw, the partly filled object would still
	 * be returned.
	 */
	private String getParamForPartnerLogin(String partnerAccessToken) {
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("PartnerUserID", "");
			paramObj.put("PartnerID", partnerId);
			paramObj.put("ProductID", productId);
			paramObj.put("SessionID", partnerAccessToken);
			paramObj.put("Timestamp", "");
			paramObj.put("MD5", "");
			paramObj.put("OpenID", "");
			paramObj.put("Nickname", "");
			paramObj.put("LoginName", "");
			paramObj.put("Password", "");
			paramObj.put("SMSCheckCode", "");
			paramObj.put("SMSLongCode", "");
			paramObj.put("SMSAccID", 0);
			paramObj.put("dwParam1", 0);
			paramObj.put("dwParam2", 0);
			paramObj.put("strParam1", "");
			paramObj.put("strParam2", "");
			paramObj.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj.toString();
	}

	@Override
	public void channelLogin(Activity activity, int loginCode) {
		// Stored here because later SDK callbacks and pay intents are built against this activity.
		this.activity = activity;
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code", 257);
		intent.putExtra("screen_orientation", AppConfigHelper.isLandscape(activity));
		intent.putExtra("autologin_noui", false);// 是否是无UI登录,即自动登录，true为自动登录
		Matrix.execute(activity, intent, partenerLoginCallback);
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", AppConfigHelper.isLandscape(activity));
		bundle.putString("qihoo_user_id", partnerUid);
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 260);
		Intent epcIntent = new Intent(activity, ContainerActivity.class);
		epcIntent.putExtras(bundle);
		Matrix.invokeActivity(activity, epcIntent, this.authRealNameCallback);
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// 查询实名认证信息，按是否成年返回结果
		if (TextUtils.isEmpty(mAccessToken)) {
			// mAccessToken is set only when a login reply carried a token, so asking before login
			// answers 130/1 at once without opening any SDK screen.
			JJRouterManager.handleMessage(130, 1, "");
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("access_token", mAccessToken);
		bundle.putString("qihoo_user_id", partnerUid);
		bundle.putInt("function_code", 2052);
		Intent epcIntent = new Intent(activity, ContainerActivity.class);
		epcIntent.putExtras(bundle);
		// Walks error_code, then content.ret[0].status; getJSONObject and getJSONArray throw
		// rather than return null, so a missing "content" or "ret" ends in the catch and sends
		// 130/1.
		Matrix.execute(activity, epcIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				LogUtils.logI(TAG, "getRealNameInfo result->data:" + result);
				if (!StringUtils.isEmptyString(result)) {
					try {
						JSONObject rObj = new JSONObject(result);
						int code = rObj.optInt("error_code");
						if (code == 0) {
							JSONObject contentObj = rObj.getJSONObject("content");
							if (contentObj != null) {
								JSONArray retArr = contentObj.getJSONArray("ret");
								if (retArr != null && retArr.length() > 0) {
									JSONObject retObj = retArr.getJSONObject(0);
									// status 为 0 需先实名认证
									// 为 1 按未成年人处理
									// 为 2 按成年人处理
									int ret = retObj.optInt("status");
									JSONObject valObj = new JSONObject();
									valObj.put("isIgnore", false);
									valObj.put("backOnlineTime", false);
									// Status 0 sends 130/301; statuses 1 and 2 send 130/0 with
									// isAdult false or true and age -1; any other status sends no
									// message.
									switch (ret) {
									case 0:
										JJRouterManager.handleMessage(
												130, 301,
												"need auth realname first!");
										break;
									case 1:
										valObj.put("isAdult", false);
										valObj.put("age", -1);
										JJRouterManager.handleMessage(
												130, 0,
												valObj.toString());
										break;
									case 2:
										// 成年人
										valObj.put("isAdult", true);
										valObj.put("age", -1);
										JJRouterManager.handleMessage(
												130, 0,
												valObj.toString());
										break;
									default:
										break;
									}
								} else {
									JJRouterManager.handleMessage(
											130, 1, "");
								}
							} else {
								JJRouterManager.handleMessage(
										130, 1, "");
							}
						} else {
							JJRouterManager.handleMessage(130,
									1, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						JJRouterManager.handleMessage(130, 1, "");
					}
				} else {
					JJRouterManager.handleMessage(130, 1, "");
				}
			}
		});
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers id 133 with code 321, because this channel provides no online-time query.
		JJRouterManager.handleMessage(133, 321,
				"channel donot support get online time!");
	}

	@Override
	public void exit(Activity activity) {
		LogUtils.logI(TAG, "exit...");
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", AppConfigHelper.isLandscape(activity));
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");
		Intent epcIntent = new Intent(activity, ContainerActivity.class);
		epcIntent.putExtras(bundle);
		Matrix.invokeActivity(activity, epcIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				try {
					LogUtils.logI(TAG, "退出:" + result);
					JSONObject resObj = new JSONObject(result);
					// which 为 0 时关闭退出页面，不退出游戏
					if (0 != resObj.optInt("which", -1)) {
						JJRouterManager.handleMessage(
								129, 0, "退出游戏");
					} else {
						JJRouterManager.handleMessage(
								129, 1, "关闭退出页面");
					}
				} catch (Exception e) {
					e.printStackTrace();
					JJRouterManager.handleMessage(129, 0, "退出游戏");
				}
			}
		});
	}

	/**
	 * Combines the order-server values in payParams with cached state: the partner uid and
	 * jj_userId from login, the role name from uploadUserInfo, and product_id from manifest
	 * meta-data rather than from payParams.
	 */
	public Intent getPayIntent(boolean isLandscape, Map<String, String> payParams, int functionCode) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandscape);
		bundle.putString("qihoo_user_id", partnerUid);
		bundle.putString("amount", payParams.get("amount"));
		bundle.putString("product_name", payParams.get("product_name"));
		bundle.putString("product_id", String.valueOf(productId));
		bundle.putString("notify_uri", payParams.get("notify_uri"));
		bundle.putString("app_name", payParams.get("app_name"));
		bundle.putString("app_user_name", userRoleObj.optString("roleName"));
		bundle.putString("app_user_id", jj_userId);
		bundle.putString("app_ext_1", payParams.get("app_ext_1"));
		bundle.putString("app_ext_2", payParams.get("app_ext_2"));
		bundle.putString("app_order_id", payParams.get("app_order_id"));
		bundle.putInt("function_code", functionCode);
		Intent payIntent = new Intent(activity, ContainerActivity.class);
		payIntent.putExtras(bundle);
		return payIntent;
	}

	@Override
	public void doPay(final Activity activity, String data, int payType) {
		Ref<String> errMsg = new Ref<String>();
		if (!ParamChecker.isValidParam(data, errMsg)) {
			// Rejected input is answered with id 125 and code 5, and no order is placed.
			JJRouterManager.handleMessage(125, 5, "param error");
		} else {

			// The partner pay type is fixed at 2 and merged into the caller's JSON by
			// appendPartnerPayType before the order is placed.
			final int partenerPayType = 2;
			String placeOrderParams = appendPartnerPayType(data, partenerPayType);
			LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParams);
			int ret = jjCoreMgr.placeOrder(placeOrderParams,
					6);
			// A non-zero synchronous result is translated through ErrorCodes, and no reply
			// callback is registered.
			if (ret != 0) {
				int error = ErrorCodes.convertErrorCode(ret);
				JJRouterManager.handleMessage(
						125, error, "");
			} else {
				JJRouterManager.addCallback(
						10152,
						new IGeneralCallback() {
							@Override
							public void onMsgResp(int code, String result) {
								if (code == 0) {
									// PayInfo is a query-style string; for example
									// "amount=100&app_order_id=a1" splits on "&" and "=" into
									// {amount:100, app_order_id:a1}, whose keys getPayIntent then
									// reads.
									String payInfo = JSONUtils
											.getString(
													result,
													"PayInfo",
													"");
									LogUtils.logI(TAG, "payInfo:" + payInfo);
									Map<String, String> mapInfo = SimpleCmdUtils
											.parseParams(payInfo, "&", "=");
									doPay(activity, mapInfo, payType);
								} else {
									// A non-zero reply code means the order failed server-side;
									// the pay screen is never opened.
									handleDoPayErrorCode(code, result);
								}
							}
						}, true);
			}
		}
	}

	/**
	 * Maps payType 0 to 1025, 1 to 1036 and 2 to 1035; any other value is passed through unchanged
	 * as the function code, so 1025 given directly still yields 1025.
	 */
	private void doPay(Activity activity, Map<String, String> mapInfo, int payType) {
		int functionCode = payType;
		switch (payType) {
		case 0:
			functionCode = 1025;
			break;
		case 1:
			functionCode = 1036;
			break;
		case 2:
			functionCode = 1035;
			break;
		default:
			break;
		}

		Intent payIntent = getPayIntent(AppConfigHelper.isLandscape(activity), mapInfo, functionCode);
		payIntent.putExtra("function_code", functionCode);
		Matrix.invokeActivity(activity, payIntent, new mDispatcherCallback());
	}

	/**
	 * An empty result sends nothing. Codes 4009911 and 4010201 become 201. Codes 0, 1, -1 and -2
	 * become 0, 1, 202 and 203, and other codes go to handleChannelDoPayErrorCode. A missing
	 * "error_code" reads as 0, which is success.
	 */
	class mDispatcherCallback implements IDispatcherCallback {
		@Override
		public void onFinished(String result) {
			if (TextUtils.isEmpty(result)) {
				return;
			}

			int errorCode = 1;
			boolean jsonParseRet = false;
			try {
				JSONObject jsonObj = new JSONObject(result);
				errorCode = jsonObj.optInt("error_code");
				// Set only after parsing succeeds, so the 125/1 parse-failure message below goes
				// out only when the JSON constructor threw.
				jsonParseRet = true;
				if (errorCode == 4009911 || errorCode == 4010201) {
					JJRouterManager.handleMessage(125,
							201, "需要登录");
				} else {
					switch (errorCode) {
					case 0:
						JJRouterManager.handleMessage(125, 0,
								"支付成功");
						break;
					case 1:
						JJRouterManager.handleMessage(125, 1,
								"支付失败");
						break;
					case -1:
						JJRouterManager.handleMessage(125,
								202, "支付取消");
						break;
					case -2:
						JJRouterManager.handleMessage(125,
								203, "支付进行中");
						break;
					default:
						handleChannelDoPayErrorCode(errorCode, "支付失败");
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!jsonParseRet) {
				JJRouterManager.handleMessage(125,
						1, "数据解析失败");
			}
		}
	}

	/**
	 * Started from matrixCallback code 258; the screen's result is never used as a login, and any
	 * non-cancel outcome tells the game to log in again with id 122 and code 101.
	 */
	public void doSdkSwitchAccount() {
		Intent epcIntent = new Intent(activity, ContainerActivity.class);
		epcIntent.putExtra("function_code", 258);
		epcIntent.putExtra("screen_orientation", AppConfigHelper.isLandscape(activity));
		epcIntent.putExtra("autologin_noui", false);// 是否是无UI登录,即自动登录，true为自动登录
		Matrix.invokeActivity(activity, epcIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				if (isCancelLogin(result)) {
					// 用户取消时不处理
					return;
				}
				JJRouterManager.handleMessage(122, 101,
						"need relogin");
			}
		});
	}

	@Override
	public void logout(Activity activity) {
		// The core state is reset before the SDK logout runs, and the callback reports 128/0
		// whatever result the SDK returns.
		jjCoreMgr.setState(0);
		Intent epcIntent = new Intent();
		epcIntent.putExtra("function_code", 265);
		Matrix.execute(activity, epcIntent, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				JJRouterManager.handleMessage(128, 0,
						"");
			}
		});
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
		boolean support = true;
		// Only SUPPORT_LOGOUT is reported as supported; every other capability returns false.
		switch (tkcste) {
		case SUPPORT_LOGOUT:
			support = true;
			break;
		default:
			support = false;
			break;
		}
		return support;
	}

	@Override
	public void uploadUserInfo(String info) {
		try {
			// If info is not valid JSON the constructor throws before the assignment, so the
			// previous role is kept and 126/1 is sent.
			userRoleObj = new JSONObject(info);
			HashMap<String, String> eventMap = new HashMap<String, String>();

			// Each camelCase role key is copied under the SDK's lowercase key; optString turns
			// missing keys into empty strings, so a partial role still uploads.
			eventMap.put("zoneid", userRoleObj.optString("areaId"));
			eventMap.put("zonename", userRoleObj.optString("areaName"));
			eventMap.put("roleid", userRoleObj.optString("roleId"));
			eventMap.put("rolename", userRoleObj.optString("roleName"));
			eventMap.put("rolelevel", userRoleObj.optString("roleLevel"));
			eventMap.put("professionid", userRoleObj.optString("professionId"));
			eventMap.put("profession", userRoleObj.optString("profession"));
			eventMap.put("gender", userRoleObj.optString("gender"));
			eventMap.put("type", userRoleObj.optString("type"));
			eventMap.put("power", userRoleObj.optString("power"));
			eventMap.put("vip", userRoleObj.optString("vip"));
			eventMap.put("balance", userRoleObj.optString("balance"));
			eventMap.put("partyid", userRoleObj.optString("partyId"));
			eventMap.put("partyname", userRoleObj.optString("partyName"));
			eventMap.put("partyroleid", userRoleObj.optString("partyroleId"));
			eventMap.put("partyrolename", userRoleObj.optString("partyroleName"));
			eventMap.put("friendlist", userRoleObj.optString("friendlist"));
			eventMap.put("ranking", userRoleObj.optString("ranking"));
			eventMap.put("professionroleid", userRoleObj.optString("professionroleid"));
			eventMap.put("professionrolename", userRoleObj.optString("professionrolename"));
			Matrix.statEventInfo(activity, eventMap);
			JJRouterManager.handleMessage(126, 0,
					"上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1,
					"上传角色信息失败");
		}
	}


	@Override
	public void initInApplication(Application application, String channelType) {
		super.initInApplication(application, channelType);
		Bundle metaData = PackageUtils.getApplicationMetaData(application);
		// Each lookup falls back to the field's current value, which is 0 at this point, when the
		// meta-data key is absent.
		siteId = metaData.getInt("cn.jj.sdk.promoteid", siteId);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		Matrix.initInApplication(application);
		// Initialization success is reported as soon as Matrix.initInApplication returns; no
		// result from the SDK is checked.
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Nothing channel-specific happens at splash time; success is reported straight after the
		// base class's setup.
		JJRouterManager.handleMessage(121, 0, "");
	}

}
