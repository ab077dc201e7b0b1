/*
 * Adapts a channel SDK's login, payment and quit flows to the JJ router by answering each request
 * with a router message number and status. initInApplication reads API_KEY from the JSON config,
 * and onCreate reads the partner and product ids from manifest metadata. GamePlatform.init then
 * runs on a background thread, either from onCreate or after the permission result. So
 * initInApplication must run before onCreate, or init gets an empty key. Login stores the channel
 * userId, which doPay later adds to the order params, so a payment before a successful login sends
 * an empty user id.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;
import com.lcstudio.comm.support.SdkMng;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOnlineChannelJinLi extends ChannelAbstract{

	private static final String TAG = "TK_OnlineChannelJinLi";
	/**
	 * Empty until initInApplication parses the config; onCreate and onRequestPermissionsResult
	 * pass it to GamePlatform.init.
	 */
	private String API_KEY = "";
	private  String PRIVATE_KEY = "";
	/**
	 * Set only in the login success callback; doPay appends it as the partner user id.
	 */
	private String userId = "";
    /**
     * Both ids start at 0 and stay 0 when onCreate finds no matching metadata key.
     */
    private int partnerId;
	private int productId;

	@Override
	public void initInApplication(Application application, String config) {
		super.initInApplication(application, config);
		try {
			// A missing key or malformed JSON throws, so the method reports status 1 and returns
			// without sending the success message.
			JSONObject parsedConfig = new JSONObject(config);
			API_KEY = parsedConfig.getString("API_KEY");
			PRIVATE_KEY = parsedConfig.getString("PRIVATE_KEY");
		} catch (Exception e) {
			JJRouterManager.handleMessage(120, 1, "");
			return;
		}
		JJRouterManager.handleMessage(120, 0, "init success");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouterManager.handleMessage(121, 0, "");
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// Status is reset before the channel login starts; the listener then reports cancel (102)
		// or failure (1), or passes the token on to checkJJLogin.
		jjCoreMgr.setLoginStatus(0);
		GamePlatform.loginAccount(activity, true,
				new GamePlatform.LoginListener() {

					@Override
					public void onCancel() {
						JJRouterManager.handleMessage(122, 102, "渠道登录取消");

					}

					@Override
					public void onError(Object arg0) {
						JJRouterManager.handleMessage(122, 1, "渠道登录失败");

					}

					@Override
					public void onSuccess(AccountInfo accountInfo) {
						String userPlayerId = accountInfo.mPlayerId;
						String sessionId = accountInfo.mToken;
						// Stored before the server check, so it is kept even if the JJ partner
						// login later fails.
						userId = accountInfo.mUserId;
						checkJJLogin(activity, userPlayerId, sessionId);
					}
				});
	}

	private void checkJJLogin(Activity activity, String userPlayerId, String sessionId) {
		String requestParams = getParamForPartnerLogin(userPlayerId, sessionId);
		LogUtils.logI(TAG, "loginParams:" + requestParams);
        // A non-zero status means the request was not sent, so no callback is registered and the
        // status is converted straight into a login result.
        int status = jjCoreMgr.requestPartnerLogin(requestParams);
        if (status == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String messageData) {
					LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + messageData);
                    // Server errors 1 and 1306 both become 105, and other codes pass through
                    // unchanged, so 1306 is reported as 105 while 0 stays 0.
                    JJRouterManager.handleMessage(122, errorCode == 1 || errorCode == 1306 ? 105 : errorCode,
                            messageData);
                }
            }, true);
        }else {
            JJRouterManager.handleMessage(122, ErrorCodes.convertErrorCode(status), "");
        }
	}

	/**
	 * The player id is sent as both PartnerUserID and OpenID, and partnerId and productId come
	 * from the values onCreate read.
	 */
	private String getParamForPartnerLogin(String userPlayerId, String sessionId) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("PartnerUserID", userPlayerId);
			requestParams.put("PartnerID", partnerId);
			requestParams.put("ProductID", productId);
			requestParams.put("SessionID", sessionId);
			requestParams.put("Timestamp", "");
			requestParams.put("MD5", "");
			requestParams.put("OpenID", userPlayerId);
			requestParams.put("Nickname", "");
			requestParams.put("LoginName", "");
			requestParams.put("Password", "");
			requestParams.put("SMSCheckCode", "");
			requestParams.put("SMSLongCode", "");
			requestParams.put("SMSAccID", 0);
			requestParams.put("dwParam1", 0);
			requestParams.put("dwParam2", 0);
			requestParams.put("strParam1", "");
			requestParams.put("strParam2", "");
			requestParams.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParams.toString();
	}

	@Override
	public void doPay(final Activity activity, String payParams, int payType) {
		Ref<String> errorDetail = new Ref<String>();
		// An invalid payParams string stops the flow before any order is placed and reports status
		// 5.
		if (!ParamChecker.isValidParam(payParams, errorDetail)){
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		// The pay type and user id are added to the caller's params before the order request.
		String newPayParams = appendPartnerPayType(payParams, 2);
		newPayParams = appendPartnerUserIDParam(newPayParams, userId);
		LogUtils.logI(TAG, "placeOrderParam:" + newPayParams);
		int status = jjCoreMgr.requestPlaceOrder(
				newPayParams,
				6);
		if(status == 0) {
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String message) {
							// Only a successful order reply carries PayInfo; an empty PayInfo is
							// still handed to the channel SDK.
							if (errCode == 0) {
								String payInfo = JSONUtils.getString(message,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								doPay(activity, payInfo);
							} else {
								handleDoPayErrorCode(errCode, message);
							}
						}
					}, true);
		} else {
			JJRouterManager.handleMessage(125,
					ErrorCodes.convertErrorCode(status), "");
		}

	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// Every support type, SUPPORT_LOGOUT included, ends with false.
		switch (supportType){
			case SUPPORT_LOGOUT:
				return false;
			default:
				break;
		}
		return false;
	}

	/**
	 * The two-argument overload hands the server's PayInfo string to the channel payment UI and
	 * maps its callbacks onto message 125.
	 */
	private void doPay(Activity activity, String orderInfo) {
		GamePayManager.getInstance().pay(activity, orderInfo, new GamePayCallBack() {
			@Override
			public void onCreateOrderSuccess(String orderInfo) {

			}
			@Override
			public void onPaySuccess() {
				JJRouterManager.handleMessage(125, 0, "");
			}
			@Override
			public void onPayFail(Exception e) {
				// A null exception message becomes "" so that the equals check below cannot throw.
				String errMsg = e.getMessage() == null ? "" : e.getMessage();
				LogUtils.logI("channel do pay original errorCode:" + errMsg);
				// Only the message "6001" maps to status 202, and every other failure, including
				// an empty message, maps to 1.
				JJRouterManager.handleMessage(125,errMsg.equals("6001")?202:1, errMsg);
			}
		});
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject result = new JSONObject();
		try {
			// Reports real-name info as ignorable rather than querying the channel.
			result.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, result.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager
				.handleMessage(132,
						311,
						"channel donot support auth real name!");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133,
				321, "channel donot support get online time!");

	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Logout always reports status 231 after the base class handles it, with no call into the
		// channel SDK.
		JJRouterManager.handleMessage(128, 231, "");
	}

	@Override
	public void exit(Activity activity) {
		// The channel's quit dialog decides the outcome: status 0 on quit, 1 on cancel.
		GamePlatform.quitGame(activity, new QuitGameCallback() {
			
			@Override
			public void onQuit() {
				JJRouterManager.handleMessage(129, 0, "");
				
			}
			
			@Override
			public void onCancel() {
				JJRouterManager.handleMessage(129, 1, "");
			}
		});
	}

	@Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing metadata key leaves the id
        // unchanged.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		// When no permission request is needed, init runs at once; otherwise init runs only in
		// onRequestPermissionsResult for request code 1000005.
		boolean bLsit = new SdkMng().needRequestPermission(activity);
		if (!bLsit) {
			// The init call runs on a new thread rather than the calling thread, so onCreate
			// returns before it finishes.
			final Thread it =new Thread (new Runnable() {
           		public void run() {
					GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
				}
			});
			it.start();
		}

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		// The SDK is initialised whether or not the permission was granted
		if (requestCode == 1000005) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				final Thread it =new Thread (new Runnable() {
					public void run() {
						GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
					}
				});
				it.start();
			}else{
				final Thread it =new Thread (new Runnable() {
					public void run() {
						GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
					}
				});
				it.start();
			}
		}
	}
}
