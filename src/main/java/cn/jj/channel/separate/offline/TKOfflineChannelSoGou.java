/*
 * Connects the host channel abstraction to SogouGamePlatform for payment, exit and a floating
 * menu, while login does nothing. initInApplication configures the platform singleton, which
 * onCreate, pay and exit later fetch. onCreate creates the float menu, and onPause and onResume
 * hide and show it. doPay checks the order string and creates an order through jjCoreMgr. It then
 * waits for callback 10152, whose PayInfo fields build the PayParam, and reports results as
 * message 125.
 */
package cn.jj.channel.separate.offline;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.sogou.singlegame.sdk.SogouGamePlatform;
import com.sogou.singlegame.sdk.bean.PayParam;
import com.sogou.singlegame.sdk.listener.InitCallbackListener;
import com.sogou.singlegame.sdk.listener.OnExitListener;
import com.sogou.singlegame.sdk.listener.PayCallbackListener;
import com.sogou.singlegame.sdk.view.FloatMenu;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ParamChecker;
import unnamed.ChannelAbstract;

public class TKOfflineChannelSoGou extends ChannelAbstract {
	private static final String TAG = "TKOfflineChannelSoGou";
	
	/**
	 * Holds the Application from initInApplication, which is attached to the platform builder.
	 */
	private Context context = null;
	/**
	 * Null until onCreate runs, and onPause and onResume call it directly, so onCreate must come
	 * first.
	 */
	private FloatMenu sogouMenu = null;
	/**
	 * Read from the "debug" key and passed both to developMode and to the log switch in onCreate.
	 */
	public boolean isDebug = false;
	
	/**
	 * Sends no SDK login and no result message.
	 */
	@Override
	public void channelLogin(Activity context, int loginType) {
		
	}
	
	@Override
	public void doPay(final Activity activity, String strOrderParam, int iPayMOde) {
		LogUtils.logE(TAG, "orderParam:"+strOrderParam);
		Ref<String> errMsg = new Ref<String>();
		if (ParamChecker.checkOrderParam(strOrderParam, errMsg)) {
			// add callback
			int ret = jjCoreMgr.createOrder(strOrderParam, 6);
			if (ret == 0) {

				JJRouterManager.addCallback(10152,
						new IGeneralCallback() {
								
							@Override
							public void onMsgResp(int ret, String respData) {
								// A non-zero ret is reported as 125/205 with the raw response
								// text.
								if (ret == 0) {
									String strPayInfo = JSONUtils.getString(respData, "PayInfo", "");
									Map<String, String> payParams = SimpleCmdUtils.parseParams(strPayInfo, "&", "=");
									
									doPay(activity, payParams);
									
								} else {
									JJRouterManager.handleMessage(125,
											205, respData);
								}
							}
						}, true);

			} else {
				JJRouterManager.handleMessage(125, ErrorCodes.toResultCode(ret), "");
			}
		} else {
			JJRouterManager.handleMessage(125, 5, "param error");
		}	
	}
	
	/**
	 * Amount must be an integer string and Rate a float string; for example, "600" and "10" give
	 * 600 and 10.0f. Otherwise the parse throws before pay is called.
	 */
	public void doPay(final Activity activity, Map<String, String> payParams) {
		String currency = payParams.get("Currency");
		String rate = payParams.get("Rate");
		String productName = payParams.get("ProductName");
		String amount = payParams.get("Amount");
		String appData = payParams.get("AppData");
		
		int dAmount = Integer.valueOf(amount).intValue();
		float fRate = Float.valueOf(rate).floatValue();
		
		LogUtils.logE(TAG, "doPay Currency:"+currency+", fRate:"+fRate+", ProductName:"+productName+", dAmount:"+dAmount+",AppData:"+appData);
		PayParam params = new PayParam.Builder().setAmount(dAmount).setAppData(appData).setCurrency(currency)
				.setProductName(productName).setRate(fRate).build();
		
		SogouGamePlatform.getInstance().pay(activity, params, new PayCallbackListener() {
			
			@Override
			public void paySuccess(int amount, String orderId, String appData, int payToolType) {
				// Success reports 125/0 with the SDK order id. Failure reports 125/1 with empty
				// text and drops msg and orderId.
				JJRouterManager.handleMessage(125, 0, "支付成功:" + orderId);
			}

			@Override
			public void payFail(int amount, String msg, String orderId) {
				
				JJRouterManager.handleMessage(125, 1, "");
				
			}
		});
	}

	/**
	 * Returns false for every type, since the only case also assigns false.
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

	@Override
	public void exit(Activity activity) {
		// Reports 129/0 only when the SDK calls onCompleted.
		SogouGamePlatform.getInstance().exit(new OnExitListener(activity){

			@Override
			public void onCompleted() {
				JJRouterManager.handleMessage(129, 0, "");
			}} );
	}

	/**
	 * Must run before onCreate, because it configures the SogouGamePlatform instance that
	 * onCreate, pay and exit use, and it sets the isDebug flag that onCreate checks. optString
	 * defaults appName and appKey to "", so a missing key still reaches the builder, and then only
	 * the failure is reported.
	 */
	@Override
	public void initInApplication(Application app, String params) {
		super.initInApplication(app,params);
		this.context = app;
		String appName = "";
		String appKey = "";
		
		try {
			// If params is not valid JSON, appName and appKey stay empty and isDebug stays false,
			// which leads to the 120/1 report.
			JSONObject jsonObject = new JSONObject(params);
			
			appName = jsonObject.optString("appName", "");
			appKey = jsonObject.optString("appKey", "");
			isDebug = jsonObject.optBoolean("debug",  false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		SogouGamePlatform.Builder builder = new SogouGamePlatform.Builder();
		builder.appName(appName).appKey(appKey).attachContext(context).developMode(isDebug)
				.initListener(new InitCallbackListener() {
					@Override
					public void initSuccess() {
    					// 初始化成功
    				}

					@Override
                    public void initFail(int errorCode, String msg) {
                        // 初始化失败
						LogUtils.logE(TAG, "Init Sogou SDK failed, code:"+errorCode+", info:"+msg);
                    }});
		SogouGamePlatform.getInstance(builder.build());
		// For example, {"appName":"x"} gives an appKey of "", so 120/1 is reported even though the
		// platform instance was already built.
		if (StringUtils.isEmptyString(appName)
				|| StringUtils.isEmptyString(appKey))
		{
			JJRouterManager.handleMessage(120, 1, "" );
			return;
		}
		JJRouterManager.handleMessage(120, 0, "init success" );
	}

	@Override
	public void onCreate(Activity activity)	{
		super.onCreate(activity);
		// SDK log output is turned on only when the debug flag was set during initInApplication.
		if (this.isDebug)
		{
			SogouGamePlatform.getInstance().openLogInfo();
		}
		sogouMenu = SogouGamePlatform.getInstance().createFloatMenu(activity, false);
	}

	@Override
	public void onPause(Activity activity) {
		// Hides the float menu while paused; onResume shows it again.
		sogouMenu.hide();
	}

	@Override
	public void onResume(Activity activity) {
		sogouMenu.show();
	}
	
	
	
	
	
	
	
	
}
