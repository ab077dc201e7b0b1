/*
 * Connects a ZiYun channel SDK, with Tencent YSDK anti-addiction notices, to the host channel
 * abstraction. Results go back through JJRouterManager.handleMessage under one message id per
 * operation: 120/121 init, 122 login, 125 pay, 126 role upload, 128 logout. Login runs the SDK
 * first, then logs into the core with the returned openId and access token, and the core answer
 * arrives on callback 10104. Payment places a core order, waits on callback 10152 for PayInfo,
 * parses it and calls the SDK recharge. Order matters: initInApplication stores the appid/appkey
 * that initInSplashActivity uses, onCreate reads the ids used for login, and uploadUserInfo fills
 * the role fields that recharge sends.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;
import com.ziyun.sdk.PayCode;
import com.ziyun.sdk.UserCode;
import com.ziyun.sdk.ZiyunSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.AppConfigHelper;
import unnamed.ParamChecker;

/**
 * 
 * 合服渠道的子项渠道--紫云合服渠道
 *
 */
public class TKMergedChannelZiYun extends ChannelAbstract {

	private static final String TAG = "TK_MergedChannelZiYun";
	/**
	 * Read from application meta-data in onCreate; both go into the partner login JSON.
	 */
	private int productId;
	private int partnerId;
	
	/**
	 * initInSplashActivity passes appid through Integer.parseInt, so it must be numeric and
	 * already set by initInApplication.
	 */
	private String appid;
	private String appkey;
	
	/**
	 * Nothing here changes serverId. The other three fields are overwritten by uploadUserInfo and
	 * sent with recharge, so paying before an upload sends empty names.
	 */
	private String serverId = "1";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";

	/**
	 * Application context set in initInApplication and handed to the SDK's activityResult; it is
	 * null before that.
	 */
	private Context mContext = null;
	
	/*防沉迷回调：未成年下线通知和时长提醒通知*/
	private AntiAddictListener antiAddictListener = new AntiAddictListener() {
		// Both anti-addiction notices go through executeInstruction, so they are handled the same
		// way.
		public void onLoginLimitNotify(AntiAddictRet ret) {
			LogUtils.logI(TAG, "onLoginLimitNotify callback");
			executeInstruction(ret);
		}

		public void onTimeLimitNotify(AntiAddictRet ret) {
			LogUtils.logI(TAG, "onTimeLimitNotify callback");
			executeInstruction(ret);
		}
	};
	
	
	/**
	 * 此处在TK登陆，使用合服渠道SDK返回的openId和accessToken
	 * @param accountType
	 * @param account
	 * @param sessionTicket
	 */
	private void checkJJLogin(int accountType,String account, String sessionTicket) {
		// 先退出,这里先执行退出，强制重登陆
		jjCoreMgr.logout(0);
		
		// 登陆
		String loginParams = getParamForPartnerLogin(accountType,account, sessionTicket);
		LogUtils.logI(TAG, "loginParams prepared, accountType:" + accountType);
		// A return of 0 only means the request was accepted; the login outcome arrives later on
		// callback 10104.
		int ret =jjCoreMgr.partnerLogin(loginParams);
		if (ret == 0) {
			// 增加登陆回调接口
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String data) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + data);
					// Core codes 1 and 1306 are both reported as 105; any other code passes
					// through unchanged, so 0 stays 0.
					JJRouterManager.handleMessage(122, errCode == 1 || errCode==1306 ? 105 : errCode, data);
				}
			}, true);
		} else {
			// On a synchronous failure no callback is registered, and the core code is converted
			// before it is reported.
			JJRouterManager.handleMessage(122, ErrorCodes.convertCoreErrorCode(ret), "");
		}
	}

	/**
	 * 处理YSDK防沉迷指令
	 * ret 登陆之后YSDK回调返回的数据
	 */
	private void executeInstruction(AntiAddictRet ret) {
		// Only ret.ret == 0 is acted on; any other value is just logged.
		if (ret.ret == 0) {
			LogUtils.logI(TAG, "executeInstruction return success:" + ret.ret);
			try {
				int modal = ret.modal; //0为不强制用户下线，1为强制用户下线
				boolean backLogin = (modal == 1);
				// Types 1 and 2 send a title/content message as code 111, type 3 sends a url as
				// code 112, and any other type does nothing.
				switch (ret.type) {
					case 1:
					case 2:
						final String tittle = ret.title;
						final String content = ret.content;
						// The receiver must read the key "tittle" exactly as spelled.
						final JSONObject obj = (new JSONObject());
						obj.put("backLogin", backLogin);//是否退出登录
						obj.put("tittle", tittle);//标题
						obj.put("content", content);//提示内容
						JJRouterManager.handleMessage(122, 111, obj.toString());
						// Execution is reported to YSDK with the current time before any forced
						// logout.
						YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
						// When modal is 1, both the YSDK session and the core session are logged
						// out after the message is sent.
						if(modal == 1){
							LogUtils.logI(TAG, "YSDK 退出登录");
							YSDKApi.logout();
							jjCoreMgr.logout(0);
						}
						break;
					case 3:
						final String url = ret.url;
						JSONObject json = new JSONObject();
						json.put("backLogin", backLogin);
						json.put("url", url);
						JJRouterManager.handleMessage(122, 112, json.toString());
						YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
						if(modal == 1){
							LogUtils.logI(TAG, "YSDK 退出登录");
							YSDKApi.logout();
							jjCoreMgr.logout(0);
						}
						break;
						default:
						break;
				}
				return;
			} catch (Exception e) {
				LogUtils.logI(TAG,e.getMessage());
				return;
			}
		}
		LogUtils.logI(TAG, "executeInstruction return failed:" + ret.ret);
		return;
	}
	
	/**
	 * The openId fills both PartnerUserID and OpenID, and the access token fills SessionID. A
	 * JSONException is only printed, so a partly filled object can still be returned.
	 */
	private String getParamForPartnerLogin(int accountType,String partnerUin, String accessToken) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("PartnerUserID", partnerUin);
			obj.put("PartnerID", partnerId);
			obj.put("ProductID", productId);
			obj.put("SessionID", accessToken);
			obj.put("Timestamp", "");
			obj.put("MD5", "");
			obj.put("OpenID", partnerUin);
			obj.put("Nickname", "");
			obj.put("LoginName", "");
			obj.put("Password", "");
			obj.put("SMSCheckCode", "");
			obj.put("SMSLongCode", "");
			obj.put("SMSAccID", 0);
			obj.put("dwParam1", accountType);//1是QQ登陆，其他为2
			obj.put("dwParam2", 0);
			obj.put("strParam1", "");
			obj.put("strParam2", "");
			obj.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Message 132 is answered with code 311, marking real-name auth unsupported.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void channelLogin(final Activity activity, int nProductID) {		
		// The SDK login is started on the UI thread; this method itself returns at once.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZiyunSdk.getInstance().login(activity, new LoginListener() {

					@Override
					public void onSuccess(YYBUserInfo userInfo) {
						int accountType = 0;
						// Type "qq" maps to accountType 1 and any other type maps to 2.
						if (userInfo.getType().equals("qq")) {
							accountType = 1;
						}else {
							accountType = 2;
						}
						String account = userInfo.getOpenId();
						String sessionTicket = userInfo.getAccessToken();

						LogUtils.logI(TAG, "到JJ登录");
						checkJJLogin(accountType,account, sessionTicket);
					}

					@Override
					public void onFail(int ret, String resultMsg) {
						LogUtils.logI(TAG, "login failed.retCode:" + ret + " resultMsg:" + resultMsg);
						// Cancel (100500) becomes 102 and 1011000 becomes 110. Codes 100600 to
						// 100900 pass through with their own messages, and everything else becomes
						// 1.
						switch (ret) {
						case 100500://用户取消登陆
							JJRouterManager.handleMessage(122, 102, "cancle login");
							break;
						case 100600://手机没安装微信
							JJRouterManager.handleMessage(122, 100600, "手机未安装微信，请安装后重试");
							break;
						case 100700://当前版本不支持微信
							JJRouterManager.handleMessage(122, 100700, "当前版本微信不支持该功能");
							break;
						case 100800://其他登录错误
							JJRouterManager.handleMessage(122, 100800, "其他登陆错误");
							break;
						case 100900://登录信息无效
							JJRouterManager.handleMessage(122, 100900, "登陆信息无效");
							break;
						case 1011000://玩家需要完成实名认证
							JJRouterManager.handleMessage(122, 110, "请完成实名认证后重试");
							break;
						default:
							JJRouterManager.handleMessage(122, 1, "登陆失败");
							break;
						}
					}

					@Override
					public void onRegisterWindowClose() {
					}
				});
			}

		});
	}

	@Override
	public void doPay(Activity activity, String jsonParam, int nProductID) {
		// 校验支付参数
		Ref<String> c = new Ref<String>();
		// Invalid parameters are reported as 125/5 before any order is placed.
		if (!ParamChecker.checkPayParam(jsonParam, c) ) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		
		String param = appendPartnerPayType(jsonParam, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + param);
		
		//下充值单，获取payInfo
		int ret = jjCoreMgr.placeOrder(param, 6);
				
		if (ret == 0) {
			// When retCode is 0, PayInfo is read as a query-style string:
			// "OrderID=7&Amount=6&ratio=10" gives a map with those three keys for the private
			// doPay.
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int retCode, String data) {
					if (retCode == 0) {
						// 解析payInfo
						String payInfo = JSONUtils.getString(data, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> map = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, map);	
					}else {
						// Nonzero order results are passed on to handleDoPayErrorCode.
						handleDoPayErrorCode(retCode, data);
					}
				}
			},true);
			
		}else {
			JJRouterManager.handleMessage(125, ErrorCodes.convertCoreErrorCode(ret), "");
		}
	}

	@Override
	public void exit(Activity activity) {
		// Exit is reported as code 2 on message 129 without calling the SDK.
		JJRouterManager.handleMessage(129, 2, "");
		
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Always reports code 0 with {"isIgnore":true}.
		JSONObject json = new JSONObject();
		try {
			json.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, json.toString());
	}

	@Override
	public void initInApplication(Application app, String jsonParam) {
		super.initInApplication(app, jsonParam);
		mContext = app.getApplicationContext();
		appid = JSONUtils.getString(jsonParam, "zy_appid", null);
		appkey = JSONUtils.getString(jsonParam, "zy_appkey", null);
		// If either key is missing, init reports 120/5 and returns, but mContext has already been
		// set.
		if (StringUtils.isEmptyString(appid)||StringUtils.isEmptyString(appkey)) {
			JJRouterManager.handleMessage(120, 5, "");
			return;
		}
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Orientation follows AppConfigHelper.isLandscape. The init result is reported as 121 with
		// 0 on success and 1 on failure.
		ZiyunSdk.getInstance().init(activity, Integer.parseInt(appid), appkey, AppConfigHelper.isLandscape(activity) ? ZiyunSdk.LANDSCAPE : ZiyunSdk.PORTRAIT, new InitListener() {
			
			@Override
			public void onSuccess() {
				JJRouterManager.handleMessage(121, 0, "");
			}
			
			@Override
			public void onFail(int arg0, String arg1) {
				JJRouterManager.handleMessage(121, 1, "");
			}
		});
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum eType) {
		// SUPPORT_LOGOUT is the only type reported as supported.
		switch (eType) {
		case SUPPORT_LOGOUT:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		ZiyunSdk.getInstance().logOut();
		// Success is reported right after the SDK logout call, without waiting for any SDK result.
		JJRouterManager.handleMessage(128, 0, "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ZiyunSdk.getInstance().activityResult(mContext, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle b = PackageUtils.getApplicationMetaData(activity);
		// getInt falls back to the field's current value, 0 at first, when the meta-data key is
		// absent.
		partnerId = b.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = b.getInt("cn.jj.channel.sdk.product.id", productId);
		ZiyunSdk.getInstance().createActivity(activity);
		
		/*
	    设置YSDK防沉迷回调
	    */
		YSDKApi.setAntiAddictListener(antiAddictListener);
		// An SDK logout success and a USER_NEED_LOGIN failure both report 122/101, asking for
		// relogin; other failure codes are ignored.
		ZiyunSdk.getInstance().setLogoutListener(new LogoutListener() {
			
			@Override
			public void onSuccess() {
				JJRouterManager.handleMessage(122, 101, "need relogin");
			}
			
			@Override
			public void onFail(UserCode code, String arg1) {
				if (code == UserCode.USER_NEED_LOGIN) {
					JJRouterManager.handleMessage(122, 101, "need relogin");
				}
			}
		});
	}

	@Override
	public void onDestroy(Activity activity) {
		// This and the lifecycle methods after it only forward to the matching SDK call and do not
		// call super.
		ZiyunSdk.getInstance().destroyActivity();
	}

	@Override
	public void onNewIntent(Intent intent) {
		ZiyunSdk.getInstance().newIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		ZiyunSdk.getInstance().pauseActivity();
	}

	@Override
	public void onRestart(Activity activity) {
		ZiyunSdk.getInstance().restartActivity();
	}

	@Override
	public void onResume(Activity activity) {
		ZiyunSdk.getInstance().resumeActivity();
	}

	@Override
	public void onStart(Activity activity) {
		ZiyunSdk.getInstance().startActivity();
	}

	@Override
	public void onStop(Activity activity) {
		ZiyunSdk.getInstance().stopActivity();
	}

	@Override
	public void uploadUserInfo(String jsonParam) {
		super.uploadUserInfo(jsonParam);
        try {
            JSONObject jsobj = new JSONObject(jsonParam);
			// optString yields "" for missing keys, so absent fields become empty names. Malformed
			// JSON throws into the catch and reports 126/1.
			serverName = jsobj.optString("areaName");
			roleId = jsobj.optString("roleId");
			roleName = jsobj.optString("roleName");
			ZiyunSdk.getInstance().submitGameData(serverId, serverName, roleId, roleName);
			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		}  catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}

	
	private void doPay(final Activity activity,Map<String, String> payInfo) {
		String OrderID = payInfo.get("OrderID");
		String GoodsID = payInfo.get("GoodsID");
		String GoodsName = payInfo.get("GoodsName");
		String Amount = payInfo.get("Amount");
		// ratio must be present and numeric; a parse failure is not caught here and escapes into
		// the 10152 callback.
		int ratio = Integer.parseInt(payInfo.get("ratio"));
		String ext = payInfo.get("ext");
		
		
		LogUtils.logI(TAG, "serverId:" + serverId);
		LogUtils.logI(TAG, "serverName:" + serverName);
		LogUtils.logI(TAG, "roleName:" + roleName);
		
		// recharge takes Amount, ratio and ext from the order, plus the server and role fields
		// saved by uploadUserInfo.
		ZiyunSdk.getInstance().recharge(activity, serverId, serverName, roleName, Amount, ratio, ext, new PayListener() {
			
			@Override
			public void onSuccess() {
				JJRouterManager.handleMessage(125, 0, "pay success");
			}
			
			@Override
			public void onInPayment(PayCode code, String msg) {
				// A payment still in progress is reported as 203, so the caller does not treat it
				// as finished.
				JJRouterManager.handleMessage(125, 203, "pay is processing");
			}
			
			@Override
			public void onFaile(PayCode code, String msg) {
				
				LogUtils.logE(TAG, "支付失败,返回:" + msg);
				
				// A failure reports code 1 with the SDK's message text.
				JJRouterManager.handleMessage(125, 1, msg);
			}
		});
		
	}
	
}
