/*
 * Adapts the Tencent YSDK to the channel framework: it initialises YSDK, runs QQ/WeChat login,
 * exchanges the Tencent identity for a JJ core login, places orders and pays through YSDK, and
 * reports role data. Results reach the game through JJRouterManager.handleMessage, one code per
 * action (120 and 121 init, 122 login, 125 pay, 126 role upload, 128 logout). initInSplashActivity
 * must run before channelLogin. Login then chains loginWithUi, onYsdkLoginSuccess (stores Tencent
 * tokens in loginResultObj), checkJJLogin (partnerLogin, then callback 10104) and
 * addtencentLoginInfo (adds the profile, then reports). Payment needs that stored login object:
 * doPay validates, payMain places a JJ order and waits on callback 10152, then doPayDirect calls
 * YSDK buyGoods.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.OrientationUtils;
import unnamed.ChannelAbstract;

public class TKMergedChannelYYB extends ChannelAbstract {
	private static final String TAG = "TK_MergedChannelYYB";

	private static final int ULT_TENCENT = 3; // 腾讯联运渠道

	/**
	 * Fallback for userID when the JJ login result has no UserID key.
	 */
	private static final int DISABLE_VALUE_INT = -1000;
	// -------------------- 用户信息 -------------------------------
	private int userID = 0;
	/**
	 * Read from the application meta-data in onCreate and sent as ProductID in the partner-login
	 * parameters; stays 0 until onCreate has run.
	 */
	private int productId = 0;

	/**
	 * Keeps the last order string that passed validation in doPay.
	 */
	private String payOrderParam;
	/**
	 * Set only on YSDK login success and cleared at the start of each channelLogin and on logout. While it is
	 * null, payMain refuses to pay with 201.
	 */
	private JSONObject loginResultObj = null;

	/**
	 * Resource id of the image that is compressed to PNG and handed to buyGoods; 0 means no image
	 * is decoded.
	 */
	private int drawableId = 0;
	/**
	 * Read from the private-key JSON at application init and copied into each login result object,
	 * so it travels with the credentials appended to orders.
	 */
	private String goodurl;

	private Activity activity;
	private Context context;
	/**
	 * Taken from the meta-data key cn.jj.sdk.promoteid; stays 0 when the meta-data bundle or the
	 * key is absent.
	 */
	public int siteId = 0;


	/*
	 * 登录结果回调
	 */
	public IYsdkLoginCallback iYsdkLoginCallback = new IYsdkLoginCallback() {
		@Override
		public void onYsdkLoginKickOut(final UserLoginRet userLoginRet) {
			LogUtils.logI(TAG, "userLoginRet:" + userLoginRet.toString());
			// Clears the JJ login status and the stored Tencent login before telling the game, so
			// the kicked-out session can no longer be used to pay.
			TKMergedChannelYYB.this.letUserLogout();
			handleLoginFlag(122, 101,
					"onYsdkLoginKickOut happen." + userLoginRet.toString());
		}

		@Override
		public boolean onYsdkLoginFail(final UserLoginRet userLoginRet) {
			// The failure is only uploaded as a log message; no 122 result is sent from this
			// callback.
			String msg = "";
			try {
				msg = String.format(Locale.US, "onYsdkLoginFail, userLoginRet.open_id %s,userLoginRet.errorCode %d, " +
								"userLoginRet.msg %s,  userLoginRet.platform %d",
						userLoginRet.open_id, userLoginRet.errorCode, userLoginRet.msg, userLoginRet.platform);
			} catch (Exception e) {
				// If String.format throws, the exception message is uploaded in place of the
				// formatted text.
				msg = e.getMessage();
			}

			TKMergedChannelYYB.this.uploadMsgToServer("channelLogin", "tk_channel_login","onYsdkLoginFail "+ msg, 0);
			return false;
		}

		@Override
		public void onYsdkLoginUiClose(final UserLoginRet userLoginRet) {
			// Closing the login UI reports login code 102 to the game.
			handleLoginFlag(122, 102,
					"onYsdkLoginUiClose");
		}

		@Override
		public void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet) {

		}

		@Override
		public void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet) {

		}

		@Override
		public void onYsdkLoginSuccess(final UserLoginRet userLoginRet, IYsdkLoginController loginController) {

			// Stored before the JJ login starts so payMain can use it; it is null when the YSDK
			// flag is non-zero, which blocks payment with 201.
			loginResultObj = TKMergedChannelYYB.this.getLoginResultObj(userLoginRet);
			// 腾讯回调成功后，拿到登陆信息，去JJ核心登陆
			checkJJLogin(userLoginRet.platform,userLoginRet.open_id, userLoginRet.getAccessToken());
			// Runs right after the synchronous part of the JJ login; the JJ result itself arrives
			// later through callback 10104.
			loginController.onGameLoginSuccess();

		}
	};

	@Override
	public void initInApplication(Application context, String privateKeyJSON) {
		super.initInApplication(context, privateKeyJSON);
		this.context = context;

		LogUtils.logI(TAG, "yyb SDK version: 2.2.3_20240918");
		// Runs after context is set because it reads that context's application meta-data.
		initDevAuthInfo();

		try {
			// Both drawableId and goodurl are required: a missing key or bad JSON reports 120 with
			// code 1 and returns before the upload tag is set and before the success message.
			JSONObject params = new JSONObject(privateKeyJSON);
			this.drawableId = params.getInt("drawableId");
			this.goodurl = params.getString("goodurl");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(120, 1, "");
			return;
		}

		ChannelAbstract.upLoadMsgTag = TAG;

		JJRouterManager.handleMessage(120, 0, "");
	}

	private void initDevAuthInfo() {
		Bundle b = PackageUtils.getApplicationMetaData(context);
		if (b == null) {
			return;
		}
		siteId = b.getInt("cn.jj.sdk.promoteid", siteId);
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		LogUtils.logI(TAG, "ysdkVersion:" + YSDKApi.getVersion());
		LogUtils.logI(TAG, "initInSplashActivity....");
		String errstr = "init success";
		// 保证YSDKApi只初始化一次
		if (!initFlag.get()) {
			initFlag.set(true);
			// 初始化YSDK
			YSDKApi.init();


		}

		// Code 0 is reported on every call, including repeat calls that skip YSDK init.
		handleInitFlag(121, 0,
				errstr);
	}

	private void checkJJLogin(final int platformType, final String openId, String sessionId) {
       this.uploadMsgToServer("channelLogin", "tk_channel_login","channel login success", 0);

		// Login status is reset to 0 before each partner login, as letUserLogout also does.
		jjCoreMgr.setLoginStatus(0);
		// The Tencent access token is passed as the session id; platformType selects PartnerID and
		// dwParam1.
		final String loginParams = getParamForPartnerLogin(platformType, openId, sessionId);

		// 登录参数含会话凭据，不写入日志
		LogUtils.logI(TAG, "loginParams prepared");
		int ret = jjCoreMgr.partnerLogin(loginParams);
		LogUtils.logI(TAG, "jj登录 同步返回ret：" + ret);

		// A non-zero synchronous result means partnerLogin did not start, so no callback is
		// registered.
		if(ret != 0)
		{
			// 返回错误
			this.handlerJJLoginSyncError(TAG, ret);
			return;
		}

		// The JJ result comes back asynchronously under 10104; on success the 122 report waits
		// until the Tencent profile query finishes.
		JJRouterManager.addCallback(10104, (errCode, result) -> {

			LogUtils.logI(TAG, "jj login errCode:" + errCode + " result:" + result);

			if (errCode == 0) {
				try {
					JSONObject resultObj = new JSONObject(result);
					LogUtils.logI(TAG, resultObj.toString());
					// A result without UserID leaves userID at -1000.
					userID = JSONUtils.getInt(resultObj, "UserID", DISABLE_VALUE_INT);

					addtencentLoginInfo(platformType, errCode, resultObj);

					LogUtils.logI(TAG, "openId in loginResultObj:" + JSONUtils.getString(loginResultObj, "openid", ""));
				} catch (Exception e) {
					handleLoginFlag(122, 105,
							result);
				}

			} else {
				// JJ errors 1 and 1306 are both reported as 105; any other non-zero code is passed
				// on unchanged, e.g. 1306 gives 105 while 7 stays 7.
				if (errCode == 1 || errCode == 1306) {
					handleLoginFlag(122, 105, result);
				} else {
					Log.i(TAG, "start return login");
					handleLoginFlag(122, errCode, result);
				}
			}
		}, true);
	}

	// 查询腾讯用户资料，补充到登录结果中后返回登录结果
	private void addtencentLoginInfo(final int platformType, final int retCode, final JSONObject resultObj) {
		LogUtils.logI(TAG, "addtencentLoginInfo : platformType :" + platformType);
		// platformType 1 queries the QQ profile; any other value, including guest 9, queries
		// WeChat.
		YSDKApi.queryUserInfo(platformType == 1 ? ePlatform.QQ : ePlatform.WX, new UserRelationListener() {
			@Override
			public void OnRelationNotify(UserRelationRet relationRet) {
				Vector persons = relationRet.persons;
				// Only the first person is used; with no persons the JJ result is reported without
				// profile fields.
				if (persons != null && persons.size() > 0) {
					PersonInfo info = (PersonInfo) relationRet.persons.firstElement();
					try {
						resultObj.put("tencentNickName", info.nickName);
						resultObj.put("pictureLarge", info.pictureLarge);
						resultObj.put("pictureMiddle", info.pictureMiddle);
						resultObj.put("pictureSmall", info.pictureSmall);
						resultObj.put("isVisitor", YSDKApi.isVisitorState());
					} catch (JSONException e) {
						LogUtils.logI(TAG, "OnRelationNotify JsonException" + e.getMessage());
					} finally {
						LogUtils.logI(TAG, "relationRet.persons is not null. login finished. retCode:" + retCode
								+ "  result:" + resultObj.toString());
						handleLoginFlag(122, retCode, resultObj.toString());
					}
				} else {
					LogUtils.logI(TAG, "login finished. retCode:" + retCode + "  result:" + resultObj.toString());
					handleLoginFlag(122, retCode, resultObj.toString());
				}
			}
		});
	}


	/**
	 * Builds the Tencent credential object that payMain appends to every order.
	 */
	private JSONObject getLoginResultObj(UserLoginRet ret) {
		int platform = ret.platform;
		String openId = ret.open_id;
		String pf = ret.pf;
		String pfKey = ret.pf_key;
		int flag = ret.flag;
		String accessToken = ret.getAccessToken();
		String refreshToken = ret.getRefreshToken();
		String payToken = ret.getPayToken();
		// A non-zero YSDK flag yields null, leaving the channel unable to pay until the next
		// successful login.
		if(flag != 0)
		{
			return null;
		}
		String source = "";
		String openKey = "";
		// openkey depends on platform: WeChat (2) uses the access token with source weixin, QQ (1)
		// uses the pay token with source qq, and any other platform leaves both empty.
		if (platform == 2) {
			source = "weixin";
			openKey = accessToken;
		} else if (platform == 1) {
			source = "qq";
			openKey = payToken;
		}
		// 注意信息不要泄露
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("openid", openId);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("openkey", openKey);
			jsonObject.put("refresh_token", refreshToken);
			jsonObject.put("paytoken", payToken);
			jsonObject.put("pf", pf);
			jsonObject.put("source", source);
			jsonObject.put("flag", flag);
			jsonObject.put("pfkey", pfKey);
			jsonObject.put("goodurl", goodurl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void channelLogin(final Activity act, int loginType) {

		// Without YSDK init the game gets login code 113 and YSDK is never called.
		if (!initFlag.get()) {
			handleLoginFlag(122, 113,
					"渠道SDK未初始化");
			return;
		}

		loginFlag.set(false);
		// Clearing the old credentials here means an order placed while this login is in progress
		// is refused with 201.
		loginResultObj = null;

		// Only a landscape result selects the landscape login UI; every other orientation gets
		// portrait.
		int orientation = OrientationUtils.getScreenOrientation(TAG, act);
		YsdkLoginConfig config = new YsdkLoginConfig.Builder()
				//配置是否YSDK自动进入登录流程 true 自动顺序拉起授权/游戏。 false 需要手动触发授权/游戏。
				.configYsdkAutoLogin(true)
				//游戏中必须调用此接口传递当前一级界面的类名, eg：game5.cn.demo.GameMainActivity
				//游戏中YSDK需要调用,如果不传或传错，会导致展示错误等问题
				.configCouponViewShownInActivityClassName(act.getClass().getName())
				//配置是否YSDK处理防沉迷逻辑和UI
				//true 游戏自己处理防沉迷（游戏需监听防沉迷状态）。false YSDK处理防沉迷
				.configSkipYsdkAntiAddiction(false)
				// 配置透明的防沉迷提示dialog false关闭，true开启
				.configYsdkAntiAddictionDialog(true)
				//配置支持的登录方式
				.configLoginPlatform(new ePlatform[]{ePlatform.QQ, ePlatform.WX})
				//配置登录失败的时候是否显示toast true：显示 false：不显示
				.configShowLoginFailToast(true)
				//配置是否横竖版登录
				.configLoginUiOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ?YsdkLoginConfig.YsdkLoginUiOrientation.LANDSCAPE : YsdkLoginConfig.YsdkLoginUiOrientation.PORTRAIT)
				.create();
		this.uploadMsgToServer("channelLogin", "tk_channel_login","call channelLogin. initFlag:" + initFlag.get(), 0);
		YSDKApi.loginWithUi(config,act, iYsdkLoginCallback);
	}

	/**
	 * Local state is cleared before YSDK logout; both kick-out and logout go through here.
	 */
	private void letUserLogout()
	{
		jjCoreMgr.setLoginStatus(0);
		loginResultObj = null;
		YSDKApi.logout();
	}

	/**
	 * Public so the SPA subclass can replace it; the returned string is the JSON passed to
	 * partnerLogin.
	 */
	public String getParamForPartnerLogin(int platformType, String partnerUserId, String tencentSessionId) {
		JSONObject jsonObject = new JSONObject();

		int partnerId;
		int dwParam1;

		// PartnerID 渠道
		// dwParam1 子渠道
		// qq: PartnerID=45  dwParam1 = 0
		// wx: PartnerID=42  dwParam1 = 0

		switch (platformType) {
			// QQ and any unknown platform map to PartnerID 45 and WeChat to 42, both with dwParam1
			// 0; guest 9 maps to 100 with dwParam1 3.
			case 1: // qq
				partnerId = 45;
				dwParam1 = 0;
				break;
			case 2: // wx
				partnerId = 42;
				dwParam1 = 0;
				break;
			case 9: //游客
				partnerId = 100;
				dwParam1 = 3;
				break;
			default:
				partnerId = 45;
				dwParam1 = 0;
				break;
		}

		try {
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("dwParam1", dwParam1);
			jsonObject.put("PartnerUserID", partnerUserId);
			// SessionID carries the Tencent access token from onYsdkLoginSuccess.
			jsonObject.put("SessionID", tencentSessionId);
			jsonObject.put("ProductID", productId);
			// Timestamp, MD5 and the account fields are sent empty; only the partner identity and
			// product fields carry values.
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");

			jsonObject.put("OpenID", partnerUserId);// OpenID
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);

			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", "");
			jsonObject.put("strParam2", "");

			jsonObject.put("IsSPA", true);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	// 暂停
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);

		// Exceptions from reading the activity's class name are caught and logged, so the pause
		// handling still finishes.
		try {
			String packageStr = activity.getComponentName().getClassName();
			Log.i(TAG, packageStr + " onPause");
		} catch (Exception e) {
			LogUtils.logI(TAG, "onPause exception:" + e.getMessage());
		}

		LogUtils.logI(TAG, "onPause is called");

	}

	// 从暂停状态恢复
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);

		try {
			String packageStr = activity.getComponentName().getClassName();
			Log.i(TAG, packageStr + " onResume");
		} catch (Exception e) {
			LogUtils.logI(TAG, "onResume exception:" + e.getMessage());
		}

		LogUtils.logI(TAG, "onResume is called");
	}

	// 带回调的支付
	private void doPayDirect(final Activity activity, String payInfo) {
		// payInfo is an &-separated key=value string from the JJ order result; zone_id and
		// url_params are read from it and are null when absent.
		Map<String, String> argsMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");

		String zoneId = argsMap.get("zone_id");
		String payParamStr = argsMap.get("url_params");

		// When drawableId is 0 this default 1024-byte buffer is sent as is; otherwise it is
		// replaced by the PNG bytes of that resource.
		byte[] byteArray = new byte[1024];
		if (drawableId != 0) {
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), drawableId);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byteArray = stream.toByteArray();
		}

		YSDKApi.buyGoods(zoneId, payParamStr, byteArray, "ysdkExt", new PayListener() {

			@Override
			public void OnPayNotify(PayRet ret) {
				LogUtils.logI(TAG, "onPayNotify:" + ret.toString());
				// ret 0 means the pay flow returned and payState gives the outcome: 0 reports 0, 1
				// reports 202 cancelled, -1 reports 1 unknown, other states go to
				// handleChannelDoPayErrorCode.
				if (ret.ret == 0) {
					// 支付流程正常返回，按payState区分结果
					LogUtils.logI(TAG, "ret.payStatus:" + ret.payState);
					switch (ret.payState) {
						case 0:
							LogUtils.logI(TAG, "ret.payState: success");
							handleDoPayFlag(125, 0,
									"");
							break;
						case 1:
							LogUtils.logI(TAG, "用户取消支付");
							handleDoPayFlag(125, 202,
									"用户取消支付");
							break;
						case -1:
							LogUtils.logI(TAG, "支付结果未知");
							handleDoPayFlag(125, 1,
									"支付结果未知");
							break;
						default:
							LogUtils.logI(TAG, "支付失败");
							handleChannelDoPayErrorCode(ret.payState,
									"支付失败");
							break;
					}
				} else {
					// 支付失败
					LogUtils.logI(TAG, "ret.payStatus:" + ret.flag);

					// Otherwise flag decides: 3100 reports 201 login expired, 4001 reports 202
					// cancelled, 4002 reports 5 parameter error, anything else goes to
					// handleChannelDoPayErrorCode.
					switch (ret.flag) {
						case 3100:
							LogUtils.logI(TAG, "token is invalid");
							handleDoPayFlag(125, 201,
									"登陆过期");
							break;
						case 4001:
							LogUtils.logI(TAG, "user pay cancel");
							handleDoPayFlag(125, 202,
									"用户取消支付");
							break;
						case 4002:
							LogUtils.logI(TAG, "pay param error");
							handleDoPayFlag(125, 5,
									"支付失败，参数错误");
							break;
						default:
							handleChannelDoPayErrorCode(ret.flag,
									"支付失败");
							break;
					}
				}
			}
		});
	}

	private void payMain(final Activity activity, String orderParam) {
		LogUtils.logI(TAG, "autoLogin");

		if (loginResultObj == null) {
			handleDoPayFlag(125, 201,
					"please login first");
			return;
		}

		// 拼合参数
		String placeOrderParam = this.combineDoPayJSON(orderParam, 517, 1002);

		// The Tencent credentials are attached so the JJ order carries the user's openid and
		// tokens.
		placeOrderParam = this.appendPartnerUserInfoParam(placeOrderParam, loginResultObj.toString());

		// 下单参数含登录凭据，不写入日志
		LogUtils.logI(TAG, "placeOrderParam prepared");

		int ret = jjCoreMgr.placeOrder(placeOrderParam, 1, 100202);
		LogUtils.logI(TAG, "ret:" + ret);

		// A non-zero synchronous result is converted by ErrorCodes.convertErrorCode and reported;
		// no callback is registered then.
		if(ret != 0)
		{
			// 启动异步下单失败
			handleDoPayFlag(125, ErrorCodes.convertErrorCode(ret), "");

			return;
		}

		// The order result arrives under 10152; only on success is YSDK payment started, with the
		// PayInfo field defaulting to empty.
		JJRouterManager.addCallback(10152, (errCode, result) -> {

			if (errCode == 0) {
				LogUtils.logI(TAG, "result: " + result);
				String payInfo = JSONUtils.getString(result, "PayInfo", "");
				LogUtils.logI(TAG, "payInfo: " + payInfo);
				doPayDirect(activity, payInfo);
			} else {

				handleDoPayErrorCode(errCode, result);

			}
		}, true);
	}

	@Override
	public void doPay(final Activity activity, String orderParam, int payType) {
		LogUtils.logI(TAG, "orderParam:" + orderParam);

		// Invalid order parameters stop here with pay code 5, before the login check in payMain.
		if(!ParamChecker.checkOrderParam(orderParam, new Ref<String>())) {
			handleDoPayFlag(125, 5,
					"param error");
			return;
		}

		payOrderParam = orderParam;

		payMain(activity, orderParam);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		LogUtils.logI(TAG, "onStop is called");
	}

	@Override
	public void logout(Activity activity) {
		LogUtils.logI(TAG, "logout...");

		// Logout reports 128 with code 0 after clearing local and YSDK state.
		this.letUserLogout();
		// 返回登出动作结果
		JJRouterManager.handleMessage(128, 0, "");
	}

	/**
	 * 开启实名认证
	 *
	 * @param activity
	 */
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);

		// Real-name auth is not supported: the base call runs, then 132 is reported with 311.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	// 开始获取在线时长
	@Override
	public void getGameOnlineTime(Activity act) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}


	@Override
	public void exit(Activity act) {
		// Exit is answered at once with 129 and code 2; YSDK is not called.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void onCreate(Activity act) {
		super.onCreate(act);
		this.activity = act;

		Bundle b = PackageUtils.getApplicationMetaData(this.activity);
		// The current productId is kept when the key is missing.
		this.productId = b.getInt("cn.jj.channel.sdk.product.id", this.productId);

		LogUtils.logI(TAG, "onCreate....");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to YSDK after the base class has seen them.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		LogUtils.logI(TAG, "onActivityResult....");
	}


	/**
	 * 向渠道上传角色等级数据
	 *
	 * @param roleinfoStr
	 */
	@Override
	public void uploadUserInfo(String roleinfoStr) {
		super.uploadUserInfo(roleinfoStr);

		try {
			JSONObject roleInfoObj = new JSONObject(roleinfoStr);
			Object roleInfoObj2 = roleInfoObj.opt("extMap");
			HashMap<String, Object> extMap = new HashMap<String, Object>();
			// extMap's values are passed on as strings; without it roleCTime is 0.
			if (roleInfoObj2 instanceof JSONObject) {
				extMap.putAll(JSONUtils.parseKeyAndValueToMap(roleInfoObj2.toString()));
			}

			String roleCTimeStr;
			// A missing roleCTime gives an empty string and a creation time of 0; a non-numeric
			// value makes parseLong throw, which reports 126 with code 1.
			if (extMap.get("roleCTime") == null) {
				roleCTimeStr = "";
			} else {
				roleCTimeStr = ((String) extMap.get("roleCTime")).toString();
			}
			long roleCTime = 0;
			if (!StringUtils.isEmptyString(roleCTimeStr)) {
				roleCTime = Long.parseLong(roleCTimeStr);
			}

			// Missing areaId, areaName, roleId or roleName are sent as empty strings and a missing
			// roleLevel as 0.
			YSDKApi.reportGameRoleInfo(roleInfoObj.optString("areaId"),
					roleInfoObj.optString("areaName"), roleInfoObj.optString("roleId"),
					roleInfoObj.optString("roleName"), roleCTime, roleInfoObj.optInt("roleLevel"), -1L,
					extMap);

			//回调上传成功
			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");

		} catch (Exception e) {
			LogUtils.logI(TAG, "uploadUserInfo failed: " + e.getMessage());

			//回调上传角色信息失败
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		// Only SUPPORT_LOGOUT is reported as supported; every other type returns false.
		boolean ret = false;
		switch (typeEnum) {
			case SUPPORT_LOGOUT:
				ret = true;
				break;
		}

		return ret;
	}
}
