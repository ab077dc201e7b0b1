/*
 * Connects the channel SDK (SDKApi) to the router: lifecycle calls are forwarded to SDKApi, and
 * each outcome is reported through JJRouterManager.handleMessage. initInApplication reads
 * cpId/cpKey, initInSplashActivity initializes the SDK with sdkResponseListener, and onCreate
 * loads partnerId/productId, which partner login needs later. A successful channel login in the
 * listener calls checkJJLogin, which logs into jjCoreMgr and waits for router callback 10104.
 * doPay places an order through jjCoreMgr, waits for callback 10152, then hands the parsed PayInfo
 * to SDKApi.recharge, whose outcome comes back to the listener. The listener and the router
 * callbacks share the token, fid, initialized and realInfoStatus fields.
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

import com.ludashi.sdk.PayInfo;
import com.ludashi.sdk.Response;
import com.ludashi.sdk.SDKApi;
import com.ludashi.sdk.SDKResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelLuDaShi extends ChannelAbstract {
	private static final String TAG = "TK_OnlineChannelLuDaShi";
	
	private String cpId = "";
	private String cpKey = "";
	/**
	 * Set only by the listener's InitializeResponse; channelLogin does nothing while it is false,
	 * and initInSplashActivity skips re-initializing once it is true.
	 */
	private boolean initialized = false;
	/**
	 * Stays -1 until a partner login succeeds and copies the CMFlag value; getRealNameInfo
	 * branches on it.
	 */
	private int realInfoStatus = -1;
	/**
	 * Filled from application meta data in onCreate; it is 0 until then.
	 */
	private int partnerId;
	private int productId;
	/**
	 * Cleared on every login and logout response; checkJJLogin tests these fields, not its
	 * parameters, for emptiness.
	 */
	public String token = "";
	public String fid = "";

	public SDKResponseListener sdkResponseListener = new SDKResponseListener() {
		
		@Override
		public void onResponse(Response result) {
			if (result instanceof Response.InitializeResponse) {
				// Error code 1 is success; any other code reports 121 with 1.
				if (result.getErrorCode() == 1) {
					initialized = true;
					JJRouterManager.handleMessage(121, 0,
							"");
				} else {
					initialized = false;
					JJRouterManager.handleMessage(121, 1,
							"");
				}
			} else if (result instanceof Response.LoginResponse) {
				// Cleared before the code is checked, so a failed or cancelled login leaves no
				// earlier credentials behind.
				token = "";
				fid = "";
				if (result.getErrorCode() == 1) {
					token = ((Response.LoginResponse) result).getToken();
					fid = ((Response.LoginResponse) result).getFid();
					((Response.LoginResponse) result).getAdult();
					((Response.LoginResponse) result).getGuest();
					checkJJLogin(false, fid, token);
				} else if (result.getErrorCode() == 0) {
					JJRouterManager.handleMessage(122, 102,
							"channel login cancled");
				} else if (result.getErrorCode() == -1) {
					JJRouterManager.handleMessage(122, 1,
							"channel login failed");
				}
			} else if (result instanceof Response.LogOutResponse) {
				LogUtils.logI(TAG, "logout callback");
				token = "";
				fid = "";
				JJRouterManager.handleMessage(122,
						101, "need relogin");
			} else if (result instanceof Response.RechargeResponse) {
				int errorcode = result.getErrorCode();
				switch (errorcode) {
				// 1 reports success with the SDK order id; 0 maps to 202; every other code maps to
				// 1.
				case 1:
					JJRouterManager.handleMessage(125, 0,
							"支付完成！ 订单号:"+((Response.RechargeResponse) result).getOrderId());
					break;
				case 0:
					JJRouterManager.handleMessage(125,
							202, "pay cancle");
					break;
				case -2:
				case -1:
					JJRouterManager.handleMessage(125, 1,
							"channel pay failed");
					break;
				default:
					JJRouterManager.handleMessage(125, 1,
							"channel pay failed");
					break;
				}
			}else if (result instanceof Response.RealNameResponse) {
				// Repeats partner login in real-info mode, so only getRealNameInfo reports the
				// result, not message 122.
				checkJJLogin(true, fid, token);
			}
		}
	};
	
	/**
	 * With backRealInfo true, no 122 message is sent; on success the result goes out through
	 * getRealNameInfo instead.
	 */
	private void checkJJLogin(boolean backRealInfo, String fid, String token) {
		if (StringUtils.isEmptyString(this.token) || StringUtils.isEmptyString(this.fid)) {
			if (!backRealInfo) {
				JJRouterManager.handleMessage(122, 101, "need relogin");
			}
			return;
		}
		// Login status is reset before each partner login attempt.
		jjCoreMgr.setLoginStatus(0);
		final String  loginParams = getParamForPartnerLogin(fid, token);
		LogUtils.logI(TAG, "loginParams:"+loginParams);
		int ret = jjCoreMgr.loginByPartner(loginParams);
		if (ret == 0) {
			// The callback is only registered when loginByPartner returns 0; otherwise ret is
			// translated by ErrorCodes.toRouterErrorCode.
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:"+errCode+" result:"+result);
					// Codes 1 and 1306 are both reported as 105.
					if (errCode == 1 || errCode == 1306){
						errCode = 105;
					}
					if (errCode == 0) {
						realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
						LogUtils.logI(TAG, "realInfoStatus:"+realInfoStatus);
						if (backRealInfo) {
							getRealNameInfo(null);
						}
					}
					if (!backRealInfo) {
						JJRouterManager.handleMessage(122, errCode, result);
					}
				}
			}, true);
		}else {
			if (!backRealInfo) {
				JJRouterManager.handleMessage(122, ErrorCodes.toRouterErrorCode(ret), "");
			}
		}
	}
	
	/**
	 * Only PartnerUserID, PartnerID, ProductID and SessionID carry values; the other keys are
	 * fixed blanks or zeros. If put throws, the stack trace is printed and whatever was already
	 * added is returned.
	 */
	private String getParamForPartnerLogin(String fid, String token) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", fid);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", token);
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", "");
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 0);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", "");
			jsonObject.put("strParam2", "");
			jsonObject.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311,
				"channel donot support auth real name!");
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// The SDK login call runs on the UI thread. If the SDK is not initialized, the call
		// returns with no router message.
		activity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
                if (initialized) {
					SDKApi.getInstance().login(true);
				}
            }
        });
	}

	@Override
	public void doPay(final Activity activity, String payParams, int payType) {
		Ref<String> errInfo=new Ref<String>();
		// Parameters that fail the check are reported as 125 with 5, and no order is placed.
		if(!ParamChecker.checkPayParams(payParams,errInfo)){
			JJRouterManager.handleMessage(125
					,5,"param error");
			return;
		}
		payParams = appendPartnerPayType(payParams,2);
		LogUtils.logI(TAG, "placeOrderParam:"+payParams);
		int ret = jjCoreMgr.placeOrder(payParams,6);
		if (ret == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					if(errCode == 0){
						String payInfo = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:"+payInfo);
						// PayInfo is split into pairs on "&" and "=", e.g. "OrderID=A1&Amount=1"
						// becomes {OrderID=A1, Amount=1} for the private doPay.
						Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, payInfoMap);
					}else{
						handleDoPayErrorCode(errCode, result);
					}
				}
			},true);
		}else{
			JJRouterManager.handleMessage(125, ErrorCodes.toRouterErrorCode(ret), "");
			return;
		}
	}
	@Override
	public void exit(Activity activity) {
		// Exit does not call the SDK; it answers 129 with 2.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321,
				"channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isIgnore", false);
			jsonObject.put("backOnlineTime", false);
			// CMFlag 1 means real-name auth is required (301); 2 and 3 report isAdult false and
			// true, both with age -1; any other value, including the initial -1, reports 1.
			switch (realInfoStatus) {
			default:
				JJRouterManager.handleMessage(130, 1, "");
				break;
			case 1:
				JJRouterManager.handleMessage(130,
						301, "need auth realname first!");
				break;
			case 2:
				jsonObject.put("isAdult", false);
				jsonObject.put("age", -1);
				JJRouterManager.handleMessage(130, 0, jsonObject.toString());
				break;
			case 3:
				jsonObject.put("isAdult", true);
				jsonObject.put("age", -1);
				JJRouterManager.handleMessage(130, 0, jsonObject.toString());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(130, 1, "");
		}
	}

	@Override
	public void initInApplication(Application application, String strChannelInfoJSON) {
		super.initInApplication(application, strChannelInfoJSON);
		// Missing keys come back as null. Empty values are reported as 120 with 5 but are still
		// stored and later passed to SDKApi.initialize.
		cpId = JSONUtils.getString(strChannelInfoJSON, "cpId", null);
		cpKey = JSONUtils.getString(strChannelInfoJSON, "cpKey", null);
		if (StringUtils.isEmptyString(cpId) || StringUtils.isEmptyString(cpKey)) {
			JJRouterManager.handleMessage(120, 5, "");
		}else {
			JJRouterManager.handleMessage(120, 0, "");
		}
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// A repeated call after successful initialization replays 121 with 0 instead of
		// initializing again.
		if (initialized) {
			JJRouterManager.handleMessage(121, 0, "");
			return;
		}
		SDKApi.initialize(activity, cpId, cpKey, sdkResponseListener);
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean result = false;
		// Logout is the only supported feature; every other type returns false.
		switch (type) {
			case SUPPORT_LOGOUT:
				result = true;
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// The SDK's LogOutResponse then clears token and fid and sends 122 with 101.
		jjCoreMgr.setLoginStatus(0);
		SDKApi.getInstance().logout();
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// The current field value is the default, so a missing key keeps the earlier value (0 at
		// first).
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	@Override
	public void onDestroy(Activity activity) {
		SDKApi.getInstance().onDestroy();
	}

	@Override
	public void onPause(Activity activity) {
		SDKApi.getInstance().onPause();
	}

	@Override
	public void onResume(Activity activity) {
		SDKApi.getInstance().onResume();
	}

	@Override
	public void uploadUserInfo(String roleInfo) {
		super.uploadUserInfo(roleInfo);
		JJRouterManager.handleMessage(126, 0,
				"channel donot support upload role info");
	}
	
	/**
	 * Amount and OrderPrice must be present and numeric, or the parse calls throw. ExtData is a
	 * fixed literal. A true result from recharge means the outcome arrives later as a
	 * RechargeResponse.
	 */
	private void doPay(Activity activity, Map<String, String> payInfo) {
		String orderId = payInfo.get("OrderID");
		String goodsId = payInfo.get("GoodsID");
		String goodsName = payInfo.get("GoodsName");
		int amount = Integer.parseInt(payInfo.get("Amount"));
		float price = Float.parseFloat(payInfo.get("OrderPrice"));
		PayInfo info = new PayInfo();
		info.setAmount(amount);
		info.setCpOrderId(orderId);
		info.setPrice(price);
		info.setProductId(goodsId);
		info.setProductName(goodsName);
		info.setExtData("extData");
		boolean flag = SDKApi.getInstance().recharge(info);
		if (!flag) {
			JJRouterManager.handleMessage(125,
					1, "支付失败");
		}
	}
}
