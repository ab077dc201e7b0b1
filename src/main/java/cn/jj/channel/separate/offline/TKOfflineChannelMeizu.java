/*
 * Connects the host channel abstraction to MzGameCenterPlatform for login, offline single payment
 * and logout. initInApplication starts the SDK with appId and appKey, and onCreate reads the
 * partner and product ids from manifest metadata. Login runs the SDK login on the UI thread, then
 * hands the uid and session to jjCoreMgr.partnerLogin, and forwards the router callback 10104
 * result as message 122. Payment checks the order string and creates an order. It then waits for
 * callback 10152, whose PayInfo becomes a Bundle for singlePay, and onPayResult reports message
 * 125. The isOnline flag is shared by login, logout and the JJ login failure path.
 */
package cn.jj.channel.separate.offline;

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

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

/**
 * Implementing MzPayListener lets this same instance receive results both from singlePay and from
 * the order query registered in onCreate.
 */
public class TKOfflineChannelMeizu extends ChannelAbstract 
	implements MzPayListener
{
	private static final String TAG = "TKOfflineChannelMeizu";
	/**
	 * Filled only by initInApplication; they stay empty if that method fails to read them.
	 */
	private String appId = "";
    private String appKey = "";
    /**
     * Both stay 0 unless the manifest metadata supplies them, and they are sent as-is in the
     * partner login JSON.
     */
    private int partnerId = 0;
    private int productId = 0;
    /**
     * Set on each successful SDK login and read later by onPayResult for the SMS confirmation; it
     * is empty before any login.
     */
    String uid = "";
    
    /*防止重复调用login*/
    AtomicBoolean isOnline = new AtomicBoolean(false);
	
	
	
	@Override
	public void channelLogin(final Activity activity,final int logintype ) {
		// When a session is already open, the code logs out first and retries from the logout
		// callback. By then isOnline is false, so the retry takes the login branch, and the return
		// keeps login from running twice.
		if (isOnline.get()) {
			MzGameCenterPlatform.logout(activity, new MzLoginListener() {
				@Override
				public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
					//更新是否在线
					isOnline.set(false);
					channelLogin(activity, logintype);
				}
			});
			return;
		}
		else {
			// 将login操作放到UI线程执行
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MzGameCenterPlatform.login(activity, new MzLoginListener() {
						@Override
						public void onLoginResult(final int code, final MzAccountInfo accountInfo, final String errorMsg) {
							// Switches back to the UI thread before changing state and reporting,
							// whatever thread the SDK listener runs on.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Code 0 marks the session online before the JJ login, and
									// checkJJLogin clears it again if that login is rejected. Code
									// 2 is a cancel, reported as 122/102, and any other code goes
									// to handleChannelLoginErrorCode.
									if (code == 0)
									{
										isOnline.set(true);
										uid = accountInfo.getUid();
										String session = accountInfo.getSession(); // 获取到session
										//sdk帐号转成jj帐号
										checkJJLogin(activity, uid, session);
									}
									else if (code == 2)
									{
										JJRouterManager.handleMessage(122, 102, "meizu login cancle");
										return;
									}
									else
									{
										handleChannelLoginErrorCode(code, errorMsg);
									}
								}
							});
						}
					});
				}
			});
		}	
	}
	
	/**
	 * Turns the SDK account into a JJ login; a return of 0 only means the request was accepted,
	 * and the final result arrives later through callback 10104.
	 */
	final void checkJJLogin(final Activity activity, String meizuId, String sessionId)
    {
    	String loginParams = getParamForPartnerLogin(meizuId, sessionId);
    	LogUtils.logE(TAG, "checkJJLogin loginParams:"+loginParams);
    	int res = super.jjCoreMgr.partnerLogin(loginParams);
    	if (res == 0)
    	{
    		//等待jjcoremgr的回调，登录结束
    		LogUtils.logE(TAG, "checkJJLogin ret:"+res);
    		JJRouterManager.addCallback(  10104,  new IGeneralCallback() {
				@Override
				public void onMsgResp(int ret, String respData) {
					// 这两种失败按同一错误码上报
					if ((ret == 1) || (ret == 1306) )
					{
						ret = 105;
					}
					LogUtils.logE(TAG, "checkJJLogin onMsgResp:"+ret+" result:"+respData);
					JJRouterManager.handleMessage(122, ret, respData);
				}
			}, true);
    	}
    	else
    	{
    		// A synchronous rejection is mapped through ErrorCodes.toResultCode. The SDK session
    		// is then logged out so that isOnline is false and the next login does not take the
    		// logout-first branch.
    		JJRouterManager.handleMessage(122, ErrorCodes.toResultCode(res), "");
    		
    		//jj登录不成功，调用sdk注销
    		MzGameCenterPlatform.logout(activity, new MzLoginListener() {
				@Override
				public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
					isOnline.set(false);
				}
			});
    	}
    }

	/**
	 * The SDK session goes in strParam1 while SessionID stays empty, and the uid fills both
	 * PartnerUserID and OpenID. On a JSONException, the keys put so far are still returned.
	 */
	private String getParamForPartnerLogin(String meizuId, String sessionId)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", meizuId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", "");
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", meizuId);
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 0);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", sessionId);
			jsonObject.put("strParam2", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Returns false for every type, SUPPORT_LOGOUT included, because the only case also assigns
	 * false.
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum eType) {
		boolean bRet = false;
		switch( eType)
		{
		case SUPPORT_LOGOUT:
			bRet = false;
			break;
		}
		return bRet;
	}

	/**
	 * Copies the server's pay fields into the Bundle keys that singlePay reads; absent fields
	 * become null strings.
	 */
	private Bundle generatePayInfo(Activity activity, Map<String, String> payParams, int preSelectedPay)
	{
		String product_subject = payParams.get("product_subject");
		String app_id = payParams.get("app_id");
		String user_info = payParams.get("user_info");
		String total_price = payParams.get("total_price");
		String order_id = payParams.get("cp_order_id"); // 这里使用计费点生成的订单号
		String product_id = payParams.get("product_id");//计费点
		String product_body = payParams.get("product_body");
		String pay_type = payParams.get("pay_type");
		String create_time = payParams.get("create_time"); // 订单创建时间
		int payType = 0;
		long createTime = 0; // 订单创建时间
		// Both numbers share one try, so a bad or missing pay_type also skips create_time, and
		// both stay 0.
		try {
			payType = Integer.parseInt(pay_type);
			createTime = Long.parseLong(create_time);	
		}catch (Exception e) {
			// 解析失败时保留默认值
		}
		String sign = payParams.get("sign"); // 签名
		String signType = payParams.get("signType"); // 签名类型

		Bundle payInfo = new Bundle();
		payInfo.putString("orderAppid", app_id);// 订单应用id(游戏id)
		payInfo.putString("cpInfo", user_info); // cp信息
		payInfo.putString("amount", total_price); // 金额
		payInfo.putString("orderId", order_id); // 订单号
		payInfo.putString("productBody", product_body); // 商品描述
		payInfo.putString("productId", product_id); // 计费点id
		payInfo.putString("productSubject",product_subject); // 商品名称
		payInfo.putInt("payType", payType); // 计费类型
		payInfo.putString("sign", sign); // 签名串
		payInfo.putString("signType", signType);// 签名类型
		payInfo.putBoolean("dis_sms", false); //是否屏蔽支付运营商(短信)方式
		payInfo.putLong("createTime", createTime);//下单时间
		
		// Any other value, such as 0, leaves preSelectedPayWay unset.
		if (preSelectedPay == 1) // 默认微信
		{
			payInfo.putString("preSelectedPayWay", "weixin");
		}
		else if (preSelectedPay == 2) // 默认支付宝
		{
			payInfo.putString("preSelectedPayWay", "alipay");
		}
		else if (preSelectedPay == 3) // 银联
		{
			payInfo.putString("preSelectedPayWay", "unionpay");
		}

		return payInfo;
	}
	
	/**
	 * Private overload reached from the 10152 callback once the server has returned PayInfo.
	 */
	private void doPay(Activity activity, Map<String, String> payParams, int preSelectedPay)
	{
		Bundle payInfo = generatePayInfo(activity, payParams, preSelectedPay);
		if (payInfo == null)
		{
			return;
		}
		
		MzGameCenterPlatform.singlePay(activity, payInfo, TKOfflineChannelMeizu.this);
	}
	
	
	/**
	 * Order of steps: check the order string, have jjCoreMgr create the order, then wait for the
	 * 10152 callback before opening the SDK payment.
	 */
	@Override
	public void doPay(final Activity activity, String strOrderParam, final int iPayMode) {
		LogUtils.logE(TAG, "orderParam:"+strOrderParam);
		Ref<String> errMsg = new Ref<String>();
		if (ParamChecker.checkOrderParam(strOrderParam, errMsg))
		{
			// add callback
			int ret = super.jjCoreMgr.createOrder(strOrderParam, 6);
			// A non-zero ret means the order request was not sent, so no callback is registered
			// and the failure is reported at once.
			if ( ret ==  0)
			{

				JJRouterManager.addCallback(10152,
						new IGeneralCallback() {
								
							@Override
							public void onMsgResp(int ret, String respData) {
								if (ret == 0) {
									String strPayInfo = JSONUtils.getString(respData, "PayInfo", "");
									// PayInfo is read as key=value pairs separated by &, giving
									// keys such as app_id and total_price for generatePayInfo.
									Map<String, String> payParams = SimpleCmdUtils.parseParams(strPayInfo, "&", "=");
									
									// The Map argument selects the private overload rather than
									// this public method.
									doPay(activity, payParams, iPayMode);
									
								} else {
									// A failed order response is reported as 125/205 with the raw
									// response text.
									JJRouterManager.handleMessage(125,
											205, respData);
								}
							}
						}, true);

			} else {
				JJRouterManager.handleMessage(125, ErrorCodes.toResultCode(ret), "");
			}	
		} else
		{
			// A failed parameter check is reported as 125/5; the text in errMsg is not passed on.
			JJRouterManager.handleMessage(125, 5, "param error");
		}	
	}
	
	@Override
	public void exit(Activity activity) {
	}

	@Override
	public void logout(Activity activity) {
		// 注销帐号
		MzGameCenterPlatform.logout(activity,  new MzLoginListener(){

			@Override
			public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
				// Clears the online flag and reports 128/0 whatever code the SDK returns.
				isOnline.set(false);
				JJRouterManager.handleMessage(128, 0, "");
			}});
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// getInt falls back to the current field values, so missing keys keep 0. After this,
		// orderQueryConfirm sends queried order results to onPayResult.
		Bundle appInfo = PackageUtils.getApplicationMetaData(activity);
        partnerId = appInfo.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = appInfo.getInt("cn.jj.channel.sdk.product.id", productId);
        
        // 初始化短信支付回调
        MzGameCenterPlatform.orderQueryConfirm(activity, this);
	}
	
	/**
	 * Code 0 is a success. Code -1 first confirms the SMS payment with the stored uid, then also
	 * reports success. Code 2 becomes 125/202 and any other code 125/1 with the SDK message. With
	 * no payInfo, orderId stays null.
	 */
	public void onPayResult(int code, Bundle payInfo, String msg) {
		// 支付结果返回
		String orderId = null;
		if (payInfo != null) {
			orderId = payInfo.getString("orderId");
		}
		
		if (code == 0) {
			JJRouterManager.handleMessage(125, 0, "支付成功:" + orderId);
		} else if (code == -1) { 
			// 短信支付确认
			MzGameCenterPlatform.submitSMSPayoff(uid, 0, orderId, 0.0);
			JJRouterManager.handleMessage(125, 0, "支付成功:" + orderId);
		} else if (code == 2) {
			JJRouterManager.handleMessage(125, 202, "用户取消:" + orderId);
		} else {
			JJRouterManager.handleMessage(125, 1, "支付失败:" + msg);
		}
	}
	
	@Override
	public void initInApplication(Application app, String params)
	{
		super.initInApplication(app,params);
		// getString throws when appId or appKey is missing, so init is skipped and 120/1 is
		// reported; 120/0 is sent only after init has been called.
		try {
			JSONObject jsonObject = new JSONObject(params);
			appId = jsonObject.getString("appId");
			appKey = jsonObject.getString("appKey");
			MzGameCenterPlatform.init(app, appId, appKey);
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(120, 1, "" );
			return;
		}
		JJRouterManager.handleMessage(120, 0, "init success" );
	}
	
	
}
