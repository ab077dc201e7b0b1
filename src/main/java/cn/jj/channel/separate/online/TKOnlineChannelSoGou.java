/*
 * Connects the Sogou game SDK to the JJ router as a login and payment channel. initInApplication
 * keeps the init JSON, and initInSplashActivity parses it for appName, appKey and gid before
 * initializing SogouGamePlatform; every later use of mSogouGamePlatform depends on that step
 * having succeeded. Login runs the SDK login on the UI thread, creates a shared floating menu,
 * then submits a partner login through jjCoreMgr and waits for router callback 10104. doPay places
 * an order carrying the Sogou uid, waits for callback 10152 and passes the parsed PayInfo to SDK
 * pay. The menu is shown in onResume, hidden in onPause and released in onDestroy.
 */
package cn.jj.channel.separate.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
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

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.SogouGamePlatform;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOnlineChannelSoGou extends ChannelAbstract {

	/**
	 * Holds the Application from initInApplication; it is passed to the SDK builder during splash
	 * init.
	 */
	private Context context = null;
	
	private static final String TAG = "TK_OnlineChannelSoGou";
	/**
	 * Read from the init JSON; it stays 0 when the key is missing.
	 */
	private int gid = 0;// 游戏唯一id
	/**
	 * Stays null until initInSplashActivity passes both the JSON and the appName/appKey checks.
	 */
	private SogouGamePlatform mSogouGamePlatform = null;
	/**
	 * Sogou user id from the latest loginSuccess. doPay passes it to appendPartnerUserIDParam for
	 * each order, and it is empty before login.
	 */
	private String uid = "";
	
	// 搜狗游戏相关的数据
	public String appName = "";
	public String sogouAppKey = "";
	/**
	 * Saved here so that initInSplashActivity can parse it later.
	 */
	private String initJsonStr = "";
	private int partnerId;
	private int productId;
	/**
	 * Static, so one menu is shared by all instances. It is created on the first login success and
	 * released and cleared in onDestroy, after which the next login creates a new one.
	 */
	private static FloatMenu sogouMenu = null;
		
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_LOGOUT is reported as true.
		boolean ret = false;
		switch (type) {
		case SUPPORT_LOGOUT:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void initInApplication(Application app, String initJsonStr) {
		super.initInApplication(app, initJsonStr);
		this.context = app;
		this.initJsonStr = initJsonStr;
		
		AppConfigHelper.cachedValue = initJsonStr;
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		
		// Malformed JSON reports message 121 with code 1 and leaves the SDK uninitialized.
		try {
			JSONObject json = new JSONObject(initJsonStr);
			appName = json.optString("appName", "");
			sogouAppKey = json.optString("appKey", "");
			gid = json.optInt("gid", 0);
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(121, 1, "");
			return;
		}
		
		// appName和appKey为必须
		if (StringUtils.isEmptyString(appName) || StringUtils.isEmptyString(sogouAppKey)) {
			// An empty appName or appKey also ends with code 1 before the SDK is touched.
			JJRouterManager.handleMessage(121, 1, "");
			return;
		}
		
		mSogouGamePlatform = SogouGamePlatform.getInstance();

		mSogouGamePlatform.init(new SogouGamePlatform.Builder()
				.context(context)
				.appKey(sogouAppKey)//appKey为必填项，否则初始化失败
				.appName(appName)//appName为必填项，为空的时候初始化失败
				.gid(gid)
				.developMode(false)//不需要使用开发者模式
				.sdkOrientation(!AppConfigHelper.isLandscape(activity) ? 1 : 0)
				.showLog(false)
				.build());
		
		JJRouterManager.handleMessage(121, 0, "init success");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		//获得AndroidManifest.xml中的metadata
    	Bundle bundle = PackageUtils.getApplicationMetaData(activity);
    	// The current field value is the default, so each id stays 0 when its metadata key is
    	// absent.
    	partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
    	productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    	
    	// android 6.0 及以上动态申请发送短信权限
    	if(Build.VERSION.SDK_INT >= 23){
			// The permission is requested only when it is not already granted, with request code
			// 0.
			if (activity.checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 0);
			}
		}

	}
	
	@Override
	public void onDestroy(Activity activity) {
		// Clearing the static reference makes the next loginSuccess create a fresh menu.
		if (sogouMenu != null) {
			sogouMenu.release();			
			sogouMenu = null;
		}
	}
	
	@Override
	public void onResume(Activity activity) {
		if (sogouMenu != null) {
			sogouMenu.show();			
		}
	}
	
	@Override
	public void onPause(Activity activity) {
		if (sogouMenu != null) {
			sogouMenu.hide();			
		}
	}

	/****************************** 切换用户的回调 -begin******************************/
	/**
	 * SDK中的用户切换
	 */
	public SwitchUserListener switchUserListener = new SwitchUserListener() {

        // A successful account switch is reported as message 122 with code 101 and the text need
        // relogin; switchFail reports nothing.
        @Override
        public void switchSuccess(int accountType, UserInfo userInfo) {
        	// 切换用户后需要重新登录
        	LogUtils.logI(TAG, "swich user,need relogin");
        	JJRouterManager.handleMessage(122, 101, "need relogin");
        }

        @Override
        public void switchFail(int err, String reason) {
        };

	};
	/****************************** 切换用户的回调 -end******************************/

	@Override
	public void channelLogin(final Activity activity, int uiType) {
		jjCoreMgr.setLoginResultType(0);

		mSogouGamePlatform.isLogin();
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // The SDK login is posted to the UI thread whatever thread calls channelLogin.
		        mSogouGamePlatform.login(activity,new LoginListener() {
		            @Override
		            public void loginSuccess(int accountType, UserInfo userInfo) {
		                // 设置Menu入口
		                if (null == sogouMenu){
		                	sogouMenu = mSogouGamePlatform.createFloatMenu(activity, switchUserListener, true);
		                }
		                
		                sogouMenu.show();
		            	
		            	// 获取用户id和sessionKey
		            	uid = String.valueOf(userInfo.getUserId());
		            	String sessionKey = userInfo.getSessionKey();
		            	checkJJLogin(activity, uid, sessionKey);
		            }
		            
		            @Override
		            public void loginFail(int err, String reason) {
		                // SDK login failures are offset by 100, so err 4 is reported as 104.
		                JJRouterManager.handleMessage(122, err + 100, "渠道登录失败");
		            }
		        });
			}
		});

	}

	/**
	 * Submits the partner login and reports every outcome as message 122. A nonzero return from
	 * partnerLogin is mapped and reported at once; otherwise the result arrives through callback
	 * 10104 and no user data is kept from it.
	 */
	private void checkJJLogin(Activity activity, String openId, String token) {
		jjCoreMgr.setLoginResultType(0);
		
		String loginParams = getParamForPartnerLogin(openId, token);
		LogUtils.logI(TAG, "partner login, partnerId:" + partnerId + " productId:" + productId);
		int code = jjCoreMgr.partnerLogin(loginParams);
		if (code == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String params) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + params);
					
					// Codes 1 and 1306 collapse to 105; other codes, including 0, pass through
					// unchanged.
					if (errCode == 1 || errCode == 1306) {
						errCode = 105;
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
	private String getParamForPartnerLogin(String openId, String openKey) {
		JSONObject json = new JSONObject();
		try {
			// The Sogou user id fills both PartnerUserID and OpenID, and the session key goes in
			// SessionID; the other keys are empty strings, zero or true.
			json.put("PartnerUserID", openId);
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", openKey);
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
	
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		jjCoreMgr.setLoginResultType(0);
		// Success is reported right after the SDK logout call returns, without waiting for any SDK
		// callback.
		mSogouGamePlatform.logout(activity);
		JJRouterManager.handleMessage(128, 0, "");
	}


	@Override
	public void exit(Activity activity) {
		// exit有回调，通知路由
		mSogouGamePlatform.exit(activity,new OnExitCallback() {
			
			@Override
			public void onCompleted() {
				JJRouterManager.handleMessage(129, 0, "");
			}
		});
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
		Ref<String> errInfo = new Ref<String>();
		// 检测参数
		if (!ParamChecker.checkPayParam(dataJson, errInfo)) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		
		// The order is tagged with partner pay type 2 and then with the Sogou uid before
		// placeOrder; the uid is empty if no login has succeeded.
		dataJson = appendPartnerPayType(dataJson, 2);
		
		// 向平台下单
		dataJson = appendPartnerUserIDParam(dataJson, uid);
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
								// Amount=600&AppData=X1 gives a map holding those two entries.
								Map<String, String> mapPayInfo = SimpleCmdUtils.parseParams(payInfo, "&", "=");
								
								doPay(activity, mapPayInfo);
							}
							else {
								TKOnlineChannelSoGou.this.handleDoPayErrorCode(errCode, params);
							}
						}

					}, true);
		} else {
			int errCode = ErrorCodes.toRouterErrorCode(code);
			JJRouterManager.handleMessage(125, errCode, "");
		}
		
	}
	
	public void doPay(final Activity activity, Map<String, String> orderInfo) {
		String subject = orderInfo.get("ProductName");// 商品名称
		String amountValue = orderInfo.get("Amount");// 商品金额
		String orderId = orderInfo.get("AppData");// 透传参数
		boolean hiddenGoodsName = false;// 是否隐藏商品名称
	
		// Boolean.valueOf gives true only for the text true in any letter case; any other value,
		// or a missing key, gives false.
		hiddenGoodsName = Boolean.valueOf(orderInfo.get("AppModes"));
	
		// Amount must be an integer string; it is passed to SDK pay unchanged.
		int dAmount = Integer.valueOf(amountValue);// 商品金额
		LogUtils.logI(TAG, "appName:"+appName + ", dAmount:"+dAmount+",AppData:" + orderId +",appModes:"+hiddenGoodsName );
		
		
        // appName from the init JSON is passed as the name argument, and AppData is passed through
        // as the order reference.
        mSogouGamePlatform.pay(activity, appName, dAmount, orderId, hiddenGoodsName, new PayCallback() {
	
			@Override
			public void paySuccess(String msg,final String userId) {
				JJRouterManager.handleMessage(125, 0, "支付成功:"+msg);
			}
			
			@Override
			public void payFail(int err, String msg,String userId) {
				// Failures go through handleChannelDoPayErrorCode with the raw SDK error code,
				// while success is reported directly as message 125 with code 0.
				TKOnlineChannelSoGou.this.handleChannelDoPayErrorCode(err, "支付失败");
			}
		});
	}
	
}
