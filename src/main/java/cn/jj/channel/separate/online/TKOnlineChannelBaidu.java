/*
 * Connects the channel base class to BDGameSDK and reports every outcome back through
 * JJRouterManager.handleMessage. onCreate reads partner and product ids from manifest metadata,
 * and initInApplication stores the init JSON. initInSplashActivity then parses that JSON into the
 * SDK settings, so it has to run after initInApplication. A successful SDK login stores uid and
 * forwards it with the access token to jjCoreMgr.partnerLogin. doPay places an order through
 * jjCoreMgr, turns the returned PayInfo into a PayOrderInfo and launches SDK payment, appending
 * the stored uid to each order.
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

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;
import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelBaidu extends ChannelAbstract {

	private String TAG = "TK_OnlineChannelBaidu";
	private Activity activity;
	/**
	 * partnerId and productId stay 0 when the manifest metadata lacks their keys, and both are
	 * copied unchanged into the partner login JSON.
	 */
	private int partnerId = 0;
	private int productId = 0;
	/**
	 * Overwritten with the ProductID of each order request that passes validation.
	 */
	private String mProId = "";
	/**
	 * Set only by a successful SDK login and appended to every order, so an order placed before
	 * login carries the initial value.
	 */
	private String uid = "";
	/**
	 * Filled by initInApplication and parsed later in initInSplashActivity; until then no appID
	 * can be read from it.
	 */
	private String initJsonStr = "";

	@Override
	public void onCreate(Activity act) {
		super.onCreate(act);
		// getInt falls back to the current field value, so a missing key keeps the default of 0.
		Bundle metaData = PackageUtils.getApplicationMetaData(act);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}
	
	@Override
	public void initInApplication(Application app, String json) {
		super.initInApplication(app, json);
		initJsonStr = json;
		// 百度sdk初始化
		BDGameSDK.initApplication(app);
		// Message 120 is reported with result 0 right after SDK application init, since that call
		// returns no status to check.
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typ) {
		// Every path returns false, including SUPPORT_LOGOUT, so this channel reports no optional
		// feature as supported.
		switch (typ) {
			case SUPPORT_LOGOUT:
				return false;
			default:
				break;
		}
		return false;
	}

	@Override
	public void initInSplashActivity(Activity act) {
		super.initInSplashActivity(act);
		int appId;
		String appKey;
		boolean debug;
		// A final local copy lets the init callback reach the activity; it shadows the field that
		// channelLogin sets.
		final Activity activity = act;
		try {
			JSONObject initJson = new JSONObject(initJsonStr);
			appId = initJson.optInt("appID", 0);
			appKey = initJson.optString("appKey", "");
			// The debug flag is true only for the exact string "1". For example, "1" selects the
			// DEBUG domain, while "0", a missing key or any other text selects RELEASE.
			debug = initJson.optString("debug", "0").equals("1");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(121, 1, "");
			return;
		}
		// A zero appID or an empty appKey reports the same 121 failure as unparsable JSON, and the
		// SDK is not initialised.
		if(appId == 0 || StringUtils.isEmptyString(appKey)) {
			JJRouterManager.handleMessage(121, 1, "");
			return;
		}
		
		
		BDGameSDKSetting setting=new BDGameSDKSetting();
        setting.setAppID(appId);
        setting.setAppKey(appKey);
        if(debug) {
        	setting.setDomain(BDGameSDKSetting.Domain.DEBUG);
        } else {
        	setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        }
		// Code 0 maps to landscape and 1 to portrait; any other code leaves orientation unset on
		// the setting.
		int orient = AppConfigHelper.getOrientationCode(act);
		if (orient == 0) {
        	// 横屏
        	setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else if (orient == 1) {
			// 竖屏
			setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}

        BDGameSDK.init(act, setting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result 0 counts as success; it also requests the announcement info using
                // the captured activity.
                switch (resultCode) {
                case 0:
					JJRouterManager.handleMessage(121, 0, "init success");
					BDGameSDK.getAnnouncementInfo(activity);
                    break;
                default:
					JJRouterManager.handleMessage(121, 1, "init failed");
                    break;
                }
            }
        });
	}
	/**
	 * 返回sdk生成的userID和sessionID
	 * @param uid
	 * @param loginAccessToken
	 * @return jsonString to parse for requirement
	 */
	private String getParamForPartnerLogin(String uid, String loginAccessToken) {
		// Both PartnerUserID and OpenID take the SDK uid, and SessionID takes the access token;
		// the other fields are fixed blanks or zeros with IsSPA true. If a put throws, the partly
		// filled object is still returned.
		JSONObject pRet = new JSONObject();
		try {
			pRet.put("PartnerUserID", uid);			
			pRet.put("PartnerID", partnerId);			
			pRet.put("ProductID", productId);
			pRet.put("SessionID", loginAccessToken);
			pRet.put("Timestamp", "");
			pRet.put("MD5", "");
			pRet.put("OpenID", uid);			
			pRet.put("Nickname", "");			
			pRet.put("LoginName", "");
			pRet.put("Password", "");
			pRet.put("SMSCheckCode", "");
			pRet.put("SMSLongCode", "");
			pRet.put("SMSAccID", 0);
			pRet.put("dwParam1", 0);
			pRet.put("dwParam2", 0);
			pRet.put("strParam1", "");
			pRet.put("strParam2", "");
			pRet.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pRet.toString();
	}
	
	private void setSuspendWindowChangeAccountListener() {
		// Uses the activity field, which channelLogin has set before the login callback calls
		// this.
		BDGameSDK.setSuspendWindowChangeAccountListener(activity,
				new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// Results -21 and 0 both ask for relogin through message 122 with code
						// 101; other results are ignored.
						switch (resultCode) {

                        // 这两种结果都要求重新登录
                        case -21:
                        case 0:
                            JJRouterManager.handleMessage(122, 101,
									"need relogin");
                            break;
						}
					}
				});
	}
	
	/**
	 * 设置登录状态变化监听器。
	 * <p>
	 * 设置登录状态变化监听器，该监听器监听用户会话过期事件。
	 * 当会话过期事件发生时监听器将被触发，游戏需要切换帐号，重新调用登录接口。
	 *
	 */
	private void setSessionInvalidListener() {
		// Only result 0 is treated as an expired session.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				if (resultCode == 0) {
					LogUtils.logI(TAG, "session invalid");
					JJRouterManager.handleMessage(122, 101,
							"need relogin");
				}
			}
		});
	}
	
	private void checkJJLogin(final String uid, String sessionKey) {
		// The login type is set to 0 before partnerLogin is called.
		jjCoreMgr.setLoginType(0);
		String loginParam = getParamForPartnerLogin(uid, sessionKey);
		int r = jjCoreMgr.partnerLogin(loginParam);
		// A return of 0 only means the request was accepted; the real outcome arrives later on
		// callback 10104. msgId 1 or 1306 is reported as 105, and any other value passes through,
		// so 1306 gives (122, 105) and 0 gives (122, 0).
		if (r == 0) {
			JJRouterManager.addCallback(10104,
					new IGeneralCallback() {

                        @Override
                        public void onMsgResp(int msgId, String msgContent) {
                            JJRouterManager.handleMessage(122, msgId == 1 ||
                            		msgId == 1306 ? 105 : msgId,
									msgContent);
                        }
                    }, true);
		} else {
			// A synchronous failure is converted by ErrorCodes before it is reported under the
			// same message 122.
			JJRouterManager.handleMessage(122, ErrorCodes.convertErrorCode(r), "");
		}
	}

	@Override
	public void channelLogin(Activity act, int waittingType) {
		// Stored so that the login callback, the account-change listener and the float view all
		// use this activity.
		activity = act;
		act.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				BDGameSDK.login(activity, new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						// On success both listeners are registered and the float view is shown.
						// uid is stored before checkJJLogin runs, so later orders can append it.
						case 0:
             				// 登录和注册成功
             				setSuspendWindowChangeAccountListener();
             				// 设置Session过期监听
             				setSessionInvalidListener();
     						// 显示悬浮窗口
     						BDGameSDK.showFloatView(activity);
     						// 获取用户uid
     						uid = BDGameSDK.getLoginUid();
     						// 百度loginToken
     						String loginAccessToken =BDGameSDK.getLoginAccessToken();

							checkJJLogin(uid, loginAccessToken);
							break;					
						// -20 is a user cancel reported as 102; any other non-zero result is
						// reported as 1.
						case -20:
							// 登录取消
							JJRouterManager.handleMessage(122, 102, "取消登录");
							break;
						default:
							// 登录失败
							JJRouterManager.handleMessage(122, 1, "登录失败");
     						break;
						}
					}
				});	
			}
		});
	}

	@Override
	public void doPay(final Activity act, final String placeOrderParamString, final int payScene) {
		Ref<String> err = new Ref<String>();
		// ParamChecker validates the string first, and the JSON is then parsed only to read
		// ProductID; either failure reports (125, 5) and stops.
		if (!ParamChecker.checkOrderParam(placeOrderParamString, err)) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		try {
			JSONObject filedParam = new JSONObject(placeOrderParamString);
			mProId = filedParam.optString("ProductID");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}

		// Payment type 2 and the stored uid are appended before the order is placed.
		String placeOrderParam = appendPartnerPayType(placeOrderParamString, 2);
		placeOrderParam = appendPartnerUserIDParam(placeOrderParam, uid);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		// placeOrder returning 0 means the order result will come on callback 10152. Any other
		// value is converted and reported at once.
		int r = jjCoreMgr.placeOrder(placeOrderParam, 6);
		if (r == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int code, String msg) {
					if (code == 0) {
						// PayInfo is a query-style string such as "a=1&b=2", split on "&" and "="
						// into the map that the private doPay reads.
						String payInfo = JSONUtils.getString(msg, "PayInfo", "");
						LogUtils.logE(TAG, "payInfo:" + payInfo);
						Map<String, String> payParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(act, payParams, payScene);
					} else {
						// Receive place orderID error
						handleDoPayErrorCode(code, msg);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ErrorCodes.convertErrorCode(r), "");
		}
	}
	
	/**
	 * Reads the order fields from the parsed PayInfo map. Missing amounts default to "0" before
	 * parsing, so an absent totalPriceCent becomes 0L and a ratio of "10" becomes 10.
	 */
	private void doPay(Activity act, Map<String, String> payParams, int payScene) {
		String cooperatorOrderSerial = payParams.get("cooperatorOrderSerial");
		String productName = payParams.get("productName");
		String totalAmount = payParams.get("totalPriceCent");
		String ratioStr = payParams.get("ratio");
		totalAmount = StringUtils.isEmptyString(totalAmount) ? "0" : totalAmount;
		ratioStr = StringUtils.isEmptyString(ratioStr) ? "0" : ratioStr;
		int ratio = Integer.parseInt(ratioStr);
		
		
		// 计费金额单位为分，如计费60分，请传递60
        PayOrderInfo orderInfo = new PayOrderInfo();
        // 设置百度支付的必填参数
        orderInfo.setCooperatorOrderSerial(cooperatorOrderSerial);
        orderInfo.setProductName(productName);
        orderInfo.setTotalPriceCent(Long.parseLong(totalAmount));
        orderInfo.setRatio(ratio);
        // extInfo and uid are passed through as found in the map, so an absent key passes whatever
        // get returns for it.
        String extInfo = payParams.get("extInfo");
        orderInfo.setExtInfo(extInfo);
        String uid = payParams.get("uid");
        orderInfo.setCpUid(uid);
        // 调起百度支付
        BDGameSDK.pay(act, orderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                    PayOrderInfo extraData) {
                // Result 0 maps to 0, -31 to 1, -30 to 202 and -32 to 203 (result unknown); any
                // other code goes to handleChannelDoPayErrorCode.
                switch (resultCode) {
                case 0:
        			JJRouterManager.handleMessage(125, 0, "支付成功");
                    // 支付成功的回调
                	break;
                case -31:
                	 //支付失败
        			JJRouterManager.handleMessage(125, 1, "支付失败");
                    break;
                case -30:
        			JJRouterManager.handleMessage(125, 202, "玩家取消支付");
                    break;
                case -32:
        			JJRouterManager.handleMessage(125, 203,
                			"订单已经提交，支付结果未知");
                    break;
                default:
                    handleChannelDoPayErrorCode(resultCode, "支付失败");
                    break;
                }
            	
            }

        });
	}
	
	@Override
	public void getRealNameInfo(Activity act) {
		// The SDK is not queried; message 130 is always reported with result 0 and
		// {"isIgnore":true}.
		JSONObject jsonRet = new JSONObject();
		try {
			// 默认不更新实名信息
			jsonRet.put("isIgnore", true);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0,
				jsonRet.toString());
	}
	
	@Override
	public void exit(Activity act) {
		// Message 129 is sent only when the SDK invokes onGameExit, so a declined exit reports
		// nothing.
		BDGameSDK.gameExit(act, new OnGameExitListener() {
			
			@Override
			public void onGameExit() {
	        	JJRouterManager.handleMessage(129, 0, "");
			}
		});
	}

	@Override
	public void getGameOnlineTime(Activity act) {
		// Returns a fixed "unsupported" reply with code 321.
		JJRouterManager.handleMessage(133, 321,
				"channel donot support get online time!");
	}

	@Override
	public void authRealName(Activity act) {
		super.authRealName(act);
		// After the base behaviour runs, a fixed "unsupported" reply with code 311 is reported.
		JJRouterManager.handleMessage(132, 311,
				"channel donot support auth real name!");
	}
	
	@Override
	public void logout(Activity act) {
		super.logout(act);
		// No SDK logout is called; message 128 is reported with code 231 after the base logout.
		JJRouterManager.handleMessage(128, 231, "");
	}
	
	@Override
	public void onResume(Activity act) {
		// Activity lifecycle events are forwarded to the SDK unchanged.
		BDGameSDK.onResume(act);
	}

	@Override
	public void onPause(Activity act) {
		BDGameSDK.onPause(act);
	}
}
