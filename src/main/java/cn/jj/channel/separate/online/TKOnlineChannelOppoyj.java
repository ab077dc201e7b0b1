/*
 * Inherits all login, payment and initialisation behaviour from the parent adapter and restates
 * only the support query and game-data upload, so the game-data logs carry this class's own tag.
 */
package cn.jj.channel.separate.online;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;

public class TKOnlineChannelOppoyj extends TKOnlineChannelOppo {


	/**
	 * Shadows the parent's private TAG; inherited methods still log with the parent's tag.
	 */
	private static final String TAG = "TK_OnlineChannelOppoyj";
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// The support set matches the parent's: exit UI and game-data upload only.
		boolean ret = true;
		switch (supportType) {
		case SUPPORT_EXIT_UI:
		case SUPPORT_UPLOAD_GAME_DATA:
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
	
	@Override
	public void uploadGameData(String jsonStr) {
		LogUtils.logI(TAG, "data:" + jsonStr);
		// Same flow as the parent upload: message 136 with status 0 on success, or status 1 with
		// the SDK message on failure.
		GameCenterSDK.getInstance().doSendGameScene(jsonStr, new ApiCallback() {
			@Override
			public void onSuccess(String s) {
				LogUtils.logI(TAG, "uploadGameData success.");
				JJRouterManager.handleMessage(136, 0, "");
			}

			@Override
			public void onFailure(String msg, int code) {
				LogUtils.logI(TAG, "uploadGameData fail. code:" + code + "----" + msg);
				JJRouterManager.handleMessage(136, 1, msg);
			}
		});

	}

}
