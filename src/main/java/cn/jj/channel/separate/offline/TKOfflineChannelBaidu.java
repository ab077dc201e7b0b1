/*
 * Adapts the DKPlatform SDK to the ChannelAbstract lifecycle and reports every outcome through
 * JJRouterManager.handleMessage. onCreate reads the partner and product ids from manifest
 * meta-data and initialises the SDK in pay mode. onResume and onPause drive the SDK's statistics,
 * and onResume also re-runs the game init. A payment has two stages: the public doPay validates
 * the order, stores its ProductID in mProId and registers a callback for message 10152. When that
 * callback arrives, the private doPay builds a GamePropsInfo and opens the pay center, whose
 * result reaches rechargeCallback and is turned into a message 125.
 */
package cn.jj.channel.separate.offline;

import android.app.Activity;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.AppConfigHelper;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOfflineChannelBaidu extends ChannelAbstract {

	private String TAG = "TKOfflineChannelBaidu";
	private int partnerId = 0;
	private int productId = 0;
	
	@Override
	public void onCreate(Activity context) {
		super.onCreate(context);
		Bundle bundle = PackageUtils.getApplicationMetaData(context);
		// A missing key keeps the current value, so both ids stay 0 when the meta-data lacks them.
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		DKPlatform.getInstance().init(context, AppConfigHelper.isLandscape(context), DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String params) {
				try {
					JSONObject json = new JSONObject(params);
					// A response with any other function_code, or one that is not valid JSON,
					// sends nothing, so message 121 is not posted for it.
					int code = json.getInt("function_code");
					// 5001: SDK initialised
					if (code == 5001) {
						JJRouterManager.handleMessage(121, 0, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// The switch has no cases, so every support type gets false.
		boolean isSupport = false;
		switch (supportType) {

		}
		return isSupport;
	}

	// ///////////////////////////统计
	@Override
	public void onResume(Activity context) {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(context);
		// bdgameInit runs on every resume, not just once, and its response is ignored.
		initAds(context);
	}

	@Override
	public void onPause(Activity context) {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(context);
		// Statistics are paused first and the suspension service is stopped second, on every
		// pause.
		DKPlatform.getInstance().stopSuspenstionService(context);
	}

	private void initAds(Activity context) {
		DKPlatform.getInstance().bdgameInit(context, new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String params) {
			
			}
		});
	}
	
	@Override
	public void doPay(final Activity context, String orderId,final int payMode) {
		LogUtils.logE(TAG, "orderParam:" + orderId);
		// An order that fails ParamChecker is rejected with 125/5 before any JSON parsing.
		if (!ParamChecker.checkParams(orderId, new Ref<String>())) {
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		try {
			JSONObject orderParamJson = new JSONObject(orderId);
			// optString gives an empty string when ProductID is absent, so only malformed JSON is
			// rejected here. The value is kept in mProId because the later 10152 callback receives
			// only PayInfo, not the original order.
			mProId = orderParamJson.optString("ProductID");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		// A nonzero status is translated by ErrorCodes and sent as a 125 message, and no callback
		// is registered.
		int errorCode = jjCoreMgr.getOrderStatus(orderId, 0x06);
		if (errorCode == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errcode, String params) {
					if (errcode == 0) {
						String orderParam = "";
						Map<String, String> orderParamMap = SimpleCmdUtils.parseParams(JSONUtils.getString(params, "PayInfo", orderParam),"&","=");
						// Passes the PayInfo pairs parsed with & and = as separators, so
						// Price=6&Title=Gold becomes {Price=6, Title=Gold}.
						doPay(context, orderParamMap, payMode);
					} else {
						// A failed 10152 response is forwarded as 125/205 together with its raw
						// params.
						JJRouterManager.handleMessage(125, 205, params);
					}
				}

			}, true);
		} else {
			JJRouterManager.handleMessage(125, ErrorCodes.getErrorCode(errorCode), "");
		}
	}
	
	/**
	 * Written by the public doPay and read by the private one, so it holds the ProductID of the
	 * most recent order.
	 */
	private String mProId = "";
	
	private void doPay(final Activity context, Map<String, String> orderParamMap, int payMode) {
		String productId = mProId;
		String price = orderParamMap.get("Price");
		String title = orderParamMap.get("Title");
		String thirdPay = orderParamMap.get("thirdpay");
		String userdata = orderParamMap.get("Userdata");
		GamePropsInfo props = new GamePropsInfo(productId, price, title,userdata);
		props.setThirdPay(thirdPay);
		// payMode 0 opens the pay center with no preset method, while 1 and 2 preselect tencentmm
		// and alipay. Any other value opens nothing, so no 125 result is ever sent for it.
		switch (payMode) {
		case 0:
			DKPlatform.getInstance().invokePayCenterActivity(context,props, null, null, null, null,null,rechargeCallback);
			break;
		case 1:
			DKPlatform.getInstance().invokePayCenterActivity(context, props, rechargeCallback, "tencentmm");
			break;
		case 2:
			DKPlatform.getInstance().invokePayCenterActivity(context, props, rechargeCallback, "alipay");
			break;
		default:
			break;
		}
	}

	@Override
	public void exit(final Activity context) {
		DKPlatform.getInstance().bdgameExit(context, new IDKSDKCallBack() {

			@Override
			public void onResponse(String params) {
				// 129/0 is sent for any response, whatever params holds.
				JJRouterManager.handleMessage(129, 0, "");
			}
		});
	}

	@Override
	public void gamePause(Activity context) {
		LogUtils.logI(TAG, "game pause");
		DKPlatform.getInstance().bdgamePause(context, new IDKSDKCallBack() {
			
			@Override
			public void onResponse(String params) {
				LogUtils.logI(TAG, "process game pause success");
				// 127/0 is sent for any response, without inspecting params.
				JJRouterManager.handleMessage(127, 0, "");
			}
		});
		
	}
	
	
	/**
	 * All three pay-center calls in the private doPay share this callback, so every pay mode gets
	 * the same status mapping.
	 */
	public IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				int code = jsonObj.getInt("function_status_code");
				switch (code) {
				case 3010:
					// bd_order_id is appended when present. Without it, the message ends in the
					// text null, because string concatenation prints a null reference that way.
					String order = jsonObj.has("bd_order_id") ? jsonObj
							.getString("bd_order_id") : null;
					JJRouterManager.handleMessage(125, 0, "支付成功:" + order);
					break;
				case 3011:
				case 3013:
					JJRouterManager.handleMessage(125, 1, "支付失败");
					break;
				case 3012:
				case 3014:
					JJRouterManager.handleMessage(125, 202, "玩家取消支付");
					break;
				// Status 3015 sends no message, while any unlisted status is reported as failure
				// 125/1.
				case 3015:
					break;
				default:
					JJRouterManager.handleMessage(125, 1, "支付失败");
					break;
				}
			} catch (Exception e) {
				// A response that is not JSON or lacks function_status_code ends here, and no 125
				// message is sent.
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void channelLogin(Activity context, int loginType) {
	}
}
