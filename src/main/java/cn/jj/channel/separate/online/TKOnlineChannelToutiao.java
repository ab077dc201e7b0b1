/*
 * Adapts the ByteDance game union SDK to the ChannelAbstract contract: each entry point calls the
 * SDK and reports its outcome through JJRouterManager.handleMessage with a message id and a code.
 * Setup runs in stages: initInApplication calls GBCommonSDK.onCreate, onCreate reads the partner
 * and product ids from manifest meta-data, and initInSplashActivity installs the permission
 * handler and then calls GBCommonSDK.init. Login has two steps: the SDK login yields a token and a
 * user id, and checkJJLogin passes them to jjCoreMgr.partnerLogin, whose later reply on router
 * callback 10104 stores sdkOpenId. Payment also has two steps: an order is placed with jjCoreMgr,
 * and the returned PayInfo string is passed to the SDK pay call together with sdkOpenId from
 * login.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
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

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelToutiao extends ChannelAbstract {
	private static final String TAG = "TK_OnlineChannelToutiao";
	public static boolean isInit;
	/**
	 * partnerId and productId are read from application meta-data in onCreate and stay 0 if the
	 * keys are absent; they are sent as PartnerID and ProductID in the partner-login JSON.
	 */
	private int partnerId;
	private int productId;
	/**
	 * Starts as "0" and is replaced by PartnerUserID from a successful partner-login reply, or by
	 * "" if that key is missing; the private doPay copies it into PayInfo, so paying before login
	 * sends "0".
	 */
	private String sdkOpenId = "0";
	/**
	 * uniq_id and video_id are refilled from GBCommonSDK.getOpenExtraInfo on each channel login
	 * success, as empty strings when that JSON is empty or cannot be parsed, and are then embedded
	 * in the partner-login request.
	 */
	private String uniq_id;
	private String video_id;
	/**
	 * Installed when channelLogin runs and again after a failed explicit logout, so a logout not
	 * started through logout() reports code 101 on message 122.
	 */
	public ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
		@Override
		public void onLogout() {
			LogUtils.logI(TAG, "float logout success");
			JJRouterManager.handleMessage(122, 101,
					"user logout,need back login page");
		}
	};
	/**
	 * Set only just before an explicit logout() call, so that logout is only logged and no 122
	 * message is posted.
	 */
	public ILogoutCallback logoutCallback = new ILogoutCallback() {
		@Override
		public void onLogout() {
			LogUtils.logI(TAG, "call logout,logout success");
		}
	};

	/**
	 * 检查接入方与当前用户的登录态
	 */
	private void checkJJLogin(String id, String channelToken) {
		jjCoreMgr.setLoginMode(0);
		String loginParams = getParamForPartnerLogin(id, channelToken);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		// Only a zero return registers the one-shot listener for the reply on router callback
		// 10104; any other value is mapped through ErrorCodes.mapErrorCode and reported at once
		// with an empty result.
		int ret = jjCoreMgr.partnerLogin(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					// Codes 1 and 1306 are both rewritten to 105 before forwarding, and code 0
					// also saves PartnerUserID, e.g. a reply {"PartnerUserID":"123"} sets
					// sdkOpenId to "123"; every code is forwarded on message 122 with the raw
					// result.
					switch (errCode) {
					case 1:
					case 1306:
						errCode = 105;
						break;
					case 0:
						sdkOpenId = JSONUtils.getString(result, "PartnerUserID", "");
						break;
					default:
						break;
					}
					JJRouterManager.handleMessage(122, errCode, result);
				}
			}, true);
		} else {
			// 接入方登录接口失败
			JJRouterManager.handleMessage(122, ErrorCodes.mapErrorCode(ret), "");
		}
	}

	/**
	 * Builds a fixed-shape partner-login JSON: the channel user id goes in PartnerUserID and the
	 * token in strParam1, unused credential fields are empty strings or 0, and the
	 * channel-specific data sits in a string nested two levels deep.
	 */
	private String getParamForPartnerLogin(String id, String channelToken) {
		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", id);
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", "");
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
			json.put("strParam1", channelToken); // 当前用户的Token
			json.put("strParam2", "");
			json.put("IsSPA", true);

			JSONObject params = new JSONObject();

			// 头条特殊字段
			JSONObject toutiaoParams = new JSONObject();
			toutiaoParams.put("uniq_id", uniq_id);
			toutiaoParams.put("video_id", video_id);

			toutiaoParams.put("union_mode", 0);
			// Both nested levels are stored as strings, not objects, e.g. strSDKParam1 becomes
			// {"bytedance":"{\"uniq_id\":\"u\",\"video_id\":\"v\",\"union_mode\":0}"}.
			params.put("bytedance", toutiaoParams.toString());

			json.put("strSDKParam1", params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Answers the SDK's permission requests without asking the user: it reports each requested
	 * permission's current state and returns true. The flag passed to the listener is true only
	 * when no permission is denied, e.g. for ["A","B"] with B denied the listener gets false and
	 * grants [0, -1].
	 */
	private void registerPermissionHandler(final Activity activity) {
		PermissionInterceptor.setPermissionRequestHandler(new IPermissionRequestHandler() {
			@Override
			public boolean requestPermission(String[] permissions, IPermissionReqListener listener) {
				boolean requestAll = true;
				int sz = permissions.length;
				int[] grants = new int[sz];
				for (int i = 0; i < sz; ++i) {
					LogUtils.logI(TAG, "Permission name:" + permissions[i]);
					LogUtils.logI(TAG, "Permission staus:" + activity.checkSelfPermission(permissions[i]));
					grants[i] = activity.checkSelfPermission(permissions[i]);
					if (activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED) {
						requestAll = false;
					}
				}
				if (listener != null) {
					listener.onPermissionRequest(requestAll, permissions, grants);
				}
				return true;
			}
		});
	}

	@Override
	public void attachBaseContext(Application app) {
		super.attachBaseContext(app);
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// After the base call, code 311 is always reported on message 132.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void channelLogin(final Activity activity, int displayMode) {
		// The SDK login and the float logout callback are both posted to the UI thread, and the
		// callback is set right after login is started, without waiting for its result.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 ((IUnionService)GBCommonSDK.getService(IUnionService.class)).login(activity, new IAccountCallback<UserInfoResult>() {
					 
				         @Override
				         public void onSuccess(UserInfoResult data) {
							 String token = data.data.getToken();
							 long userId = data.data.getExtraData().getUserId();
							 long userType = data.data.getExtraData().getUserType();

							 LogUtils.logI(TAG, "channel login success." + "userId:" + userId + " userType:" + userType);
							 // The extra-info JSON is parsed separately for each field, each in
							 // its own try, so a parse failure leaves that field empty; optString
							 // also yields "" for a missing key.
							 String jsonStr = GBCommonSDK.getOpenExtraInfo();
							 LogUtils.logI(TAG, "jsonStr:" + jsonStr);
							 if(!TextUtils.isEmpty(jsonStr)) {
								 try {
									 JSONObject json = new JSONObject(jsonStr);
									 uniq_id = json.optString("uniq_id");
								 } catch (JSONException e) {
									 uniq_id = "";
									 e.printStackTrace();
								 }

								 try {
									 JSONObject json = new JSONObject(jsonStr);
									 video_id = json.optString("video_id");
								 } catch (JSONException e) {
									 video_id = "";
									 e.printStackTrace();
								 }
							 } else {
								 uniq_id = "";
								 video_id = "";
							 }
							 LogUtils.logI(TAG, "uniq_id:" + uniq_id + " --- video_id:" + video_id);

							 // The numeric channel user id is sent as a decimal string, e.g. 42
							 // becomes "42", together with the SDK token.
							 checkJJLogin(String.valueOf(userId), token);

				         }

				         @Override
				         public void onFailed(UserInfoResult data) {
							 LogUtils.logI(TAG, "channelLogin failed");
							 if (data != null) {
								 int code = data.code;
								 String message = data.message;
								 // Channel failure codes are remapped: -100030 goes to 102, 101101
								 // and 201102 go to 107, and 201101 goes to 110. Other codes pass
								 // through unchanged, and a null result is reported as code 1.
								 if (code == -100030) {
									 JJRouterManager.handleMessage(122, 102,
											 message);
								 }else if (code == 101101) {
									 JJRouterManager.handleMessage(122, 107,
											 message);
								 }else if(code == 201101){
									 JJRouterManager.handleMessage(122, 110,
											 message);
								 }else if(code == 201102){
									 JJRouterManager.handleMessage(122, 107,
											 message);
								 }else{
									 JJRouterManager.handleMessage(122, code,
											 message);
								 }
							 } else {
								 JJRouterManager.handleMessage(122, 1,
										 "userinfo is null");
							 }
				         }
				     });
				 ((IUnionService)GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallbackForFloat);
			}
		});


	}

    @Override
    public void doPay(Activity activity, String param, int payType) {
        Ref<String> orderId = new Ref<String>();
        // A failing parameter check reports code 5 on message 125 and returns before any order is
        // placed.
        if (!ParamChecker.checkParam(param, orderId)) {
            JJRouterManager.handleMessage(125,
                    5, "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(param, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // The order is placed with partner pay type 2 appended to the parameters and 6 as the
        // second argument to placeOrder; only a zero return waits for the order reply.
        int ret = jjCoreMgr.placeOrder(placeOrderParam, 6);
        // 下单完成，获取支付订单后发起支付
        if (ret == 0) {
            // The order reply arrives on router callback 10152. On code 0 its PayInfo field is a
            // query-style string, e.g. "amount=600&cpOrderId=A1", which is split on & and = into a
            // map for the private doPay overload; other codes go to handleDoPayErrorCode.
            JJRouterManager.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> map = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, map);
                    } else {
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            // 下单失败
            JJRouterManager.handleMessage(125, ErrorCodes.mapErrorCode(ret), "");
        }
    }

	private void doPay(Activity activity, Map<String, String> payMap) {
		PayInfo payInfo = new PayInfo();
		int amount = 0;
		try{
			// A missing or non-numeric amount leaves amountInCent at 0 instead of aborting, e.g.
			// "600" gives 600 cents.
			amount = Integer.parseInt(payMap.get("amount"));
		}catch(Throwable e){}
		payInfo.setAmountInCent(amount);
		payInfo.setCallbackUrl(payMap.get("callbackUrl"));
		payInfo.setCpOrderId(payMap.get("cpOrderId"));
		// An empty extraInfo is replaced by the literal "extraInfo"; the other map values are
		// passed as they are.
		payInfo.setExtraInfo(StringUtils.isEmptyString(payMap.get("extraInfo")) ? "extraInfo":payMap.get("extraInfo"));
		payInfo.setProductDesc(payMap.get("productDesc"));
		payInfo.setProductId(payMap.get("productId"));
		payInfo.setProductName(payMap.get("productName"));
		payInfo.setSdkOpenId(sdkOpenId);

		((IUnionService)GBCommonSDK.getService(IUnionService.class)).pay(activity, payInfo, new IPayCallback<PayResult>() {

		     @Override
		     public void onSuccess(PayResult data) {
		    	 JJRouterManager.handleMessage(125, 0,
                         data != null ? data.getSdkMessage() : "");
		     }

		     @Override
		     public void onFailed(PayResult data) {
		    	int resultCode = -1;
		    	String errorMsg = "";
		    	if (data != null) {
		    		resultCode = data.getSdkCode();
		    		errorMsg = data.getSdkMessage();
		        }
		    	LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);
		    	// SDK codes -104 and -101 map to 202 and 201. A null failure result keeps -1, and
		    	// it goes with every other code to handleChannelDoPayErrorCode.
		    	if (-104 == resultCode) {
		    		JJRouterManager.handleMessage(125,
                            202, errorMsg);
				} else if (-101 == resultCode) {
					JJRouterManager.handleMessage(125,
							201, errorMsg);
				} else {
					handleChannelDoPayErrorCode(resultCode, errorMsg);
				}
		     }
		});
	}

	@Override
	public void exit(Activity activity) {
		// Reports code 2 on message 129 directly, without calling the SDK.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject obj = new JSONObject();
		try {
			// Real-name info is always reported as success with {"isIgnore":true}.
			obj.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, obj.toString());
	}

	
	@Override
	public void initInApplication(Application application, String params) {
		super.initInApplication(application, params);
		LogUtils.logI(TAG, "toutiao SDK version: 2.1.5.0");
		// Message 120 is reported with code 0 right after GBCommonSDK.onCreate, without waiting on
		// any SDK result.
		GBCommonSDK.onCreate(application);
		JJRouterManager.handleMessage(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The permission handler is installed before GBCommonSDK.init is called.
				registerPermissionHandler(activity);
				GBCommonSDK.init(activity, new InitCallback() {
				     @Override
				     public void onSuccess() {
						 // Init success reports code 0 on message 121 first. It then binds the
						 // game activity and adds a listener for orders paid outside the current
						 // doPay flow, which are reported as code 0 on message 125 with
						 // "cpOrderId=...&productId=...".
						 JJRouterManager.handleMessage(121, 0, "");
				    	 LogUtils.logI(TAG, "init success.");
						 //初始化成功
						 //传入当前activity
						 GBCommonSDK.setGameActivity(activity);
						 //支付成功回调
						 ((IUnionService)GBCommonSDK.getService(IUnionService.class)).setPaySuccessListener(new PaySuccessListener() {
							 @Override
							 public void onPaySuccess(int resultCode, String cpOrderId, String productId) {
								 //接入方处理掉单相关逻辑
								 LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderId + " productId:" + productId);
								 JJRouterManager.handleMessage(125, 0,
										 "cpOrderId=" + cpOrderId + "&productId=" + productId);
							 }
						 });
					 }
				     @Override
				     public void onFailed(int code, String message) {
						 JJRouterManager.handleMessage(121, 1, "");
						 LogUtils.logI(TAG, "init failed,code:" + code + " msg:" + message);
				     }
				});
			}
		});
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_LOGOUT is reported as supported.
		switch (type) {
		case SUPPORT_LOGOUT:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// When the SDK reports no login, success is returned at once. Otherwise logoutCallback
		// replaces the float callback: a failure restores the float callback, and after success
		// logoutCallback stays in place until the next channelLogin.
		boolean isLogin = ((IUnionService)GBCommonSDK.getService(IUnionService.class)).isLogin();
		LogUtils.logI(TAG, "is login status: " + isLogin);
		if (isLogin) {
			((IUnionService)GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallback);
			 ((IUnionService)GBCommonSDK.getService(IUnionService.class)).logout(activity, new IAccountCallback<UserInfoResult>() {

				     @Override
				     public void onSuccess(UserInfoResult data) {
						 LogUtils.logI(TAG, "GBCommonSDK getService logout, logout success");
				    	 //登出成功
						 JJRouterManager.handleMessage(128, 0, "");
				     }

				     @Override
				     public void onFailed(UserInfoResult data) {
						 LogUtils.logI(TAG, "logout failed");
						 ((IUnionService)GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallbackForFloat);
				    	 //登出失败
				    	 JJRouterManager.handleMessage(128, 1, "");
				     }
				});
		} else {
			// 未登录情况下，直接上报登出模块成功
			JJRouterManager.handleMessage(128, 0, "user is not login");
		}
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		// 解析值
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // A missing meta-data key keeps the field's current value, 0 at first, as the default.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void uploadUserInfo(String roleJsonStr) {
		super.uploadUserInfo(roleJsonStr);
		// Reports code 0 on message 126 when roleJsonStr parses as a JSON object, and code 1 when
		// parsing throws, e.g. for malformed text.
		try {
			JSONObject json = new JSONObject(roleJsonStr);
			String type = json.optString("type");
			String roleId = json.optString("roleId");
			String roleLevel = json.optString("roleLevel");
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}
}
