/*
 * Adapts the GamePlatform offline SDK to the ChannelAbstract lifecycle and reports outcomes
 * through JJRouterManager.handleMessage. initInApplication reads API_KEY and PRIVATE_KEY from the
 * custom JSON and initialises GamePlatform, and onCreate then starts the float window service. A
 * payment has two stages: the public doPay validates the order, checks its status and registers a
 * callback for message 10152. That callback builds an OrderInfo from the PayInfo pairs and hands
 * it to GamePlayByTradeData. exit shows the SDK's quit prompt and reports 129, with 0 on quit or 1
 * on cancel.
 */
package cn.jj.channel.separate.offline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.gionee.game.offlinesdk.floatwindow.AppInfo;
import com.gionee.game.offlinesdk.floatwindow.GamePlatform;
import com.gionee.game.offlinesdk.floatwindow.QuitGameCallback;
import com.gionee.game.offlinesdk.floatwindow.pay.GamePlayByTradeData;
import com.gionee.game.offlinesdk.floatwindow.pay.OrderInfo;
import com.gionee.game.offlinesdk.floatwindow.pay.PayGameCallback;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ChannelAbstract;
import unnamed.ErrorCodes;
import unnamed.ParamChecker;

public class TKOfflineChannelJinLi extends ChannelAbstract {

	private static final String TAG = "TKOfflineChannelJinLi";

	public TKOfflineChannelJinLi() {
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// The switch has no cases, so every support type gets false.
		boolean isSupport = false;
		switch (supportType) {
		
		}
		return isSupport;
	}

	@Override
	public void initInApplication(Application context, String custom) {
		super.initInApplication(context, custom);
		// A parse failure or a missing key sends 120/1 and skips GamePlatform.init.
		String API_KEY = "";
		String PRIVATE_KEY = "";
		try {
			JSONObject customJson = new JSONObject(custom);
			API_KEY = customJson.getString("API_KEY");
			PRIVATE_KEY = customJson.getString("PRIVATE_KEY");
		} catch (Exception e) {
			JJRouterManager.handleMessage(120, 1, "");
			return;
		}
		AppInfo appInfo = new AppInfo();
		appInfo.setApiKey(API_KEY);
		appInfo.setPrivateKey(PRIVATE_KEY);
		GamePlatform.init(context, appInfo);
		// The success message is sent only after GamePlatform.init returns.
		JJRouterManager.handleMessage(120, 0, "init success");
	}

	@Override
	public void onCreate(Activity context) {
		super.onCreate(context);
		// Float window permission is requested only on API level 23 and above, and always before
		// the service is started.
		if (Build.VERSION.SDK_INT >= 23) {
			GamePlatform.requestFloatWindowsPermission(context);
		}
		GamePlatform.startFloatWindowsService(context);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doPay(final Activity context, String orderId, final int payMode) {
		LogUtils.logE("TKOfflineChannelJinLi", "orderParam:" + orderId);
		// An order that fails ParamChecker is rejected with 125/5, and its status is never
		// queried.
		if (!ParamChecker.checkParams(orderId, new Ref<String>())) {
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
						// Passes the PayInfo pairs parsed with & and = as separators to the
						// private overload.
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

	private void doPay(final Activity context, Map<String, String> orderParamMap, int payMode) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderNum(orderParamMap.get("cpOrderNum"));
		orderInfo.setSubject(orderParamMap.get("subject"));
		// The same subject value fills both the subject and the product name.
		orderInfo.setProductName(orderParamMap.get("subject"));
		orderInfo.setTotalFee(orderParamMap.get("totalFee"));

		// map our pay mode onto the channel's pay method
		if (payMode == 0) {
			payMode = 0;
		} else if (payMode == 1) {
			payMode = 2;
		} else if (payMode == 2) {
			payMode = 1;
		}

		// By this point 1 and 2 have been swapped, so payMode 1 is sent as pay method 2 and
		// payMode 2 as 1. A payMode of 0, or any other value, passes through unchanged.
		orderInfo.setPayMethod(payMode);
		orderInfo.setDealPrice(orderParamMap.get("dealPrice"));

		GamePlayByTradeData.getInstance().pay(context, orderInfo, new PayGameCallback() {

			@Override
			public void onSuccess() {
				JJRouterManager.handleMessage(125, 0, "");
			}

			@Override
			public void onFail(String errorCode, String errorMessage) {
				// The SDK's errorCode and errorMessage are dropped, so every failure is reported
				// as 125/1.
				JJRouterManager.handleMessage(125, 1, "");
			}
		});
	}

	@Override
	public void channelLogin(Activity context, int loginType) {
	}

	@Override
	public void exit(final Activity context) {
		GamePlatform.quitGame(context, new QuitGameCallback() {

			@Override
			public void onCancel() {
				// Cancelling the quit prompt reports 129/1, so the receiver can tell a cancel from
				// the 129/0 sent on quit.
				JJRouterManager.handleMessage(129, 1, "");
			}

			@Override
			public void onQuit() {
				JJRouterManager.handleMessage(129, 0, "");
			}
		});
	}

}
