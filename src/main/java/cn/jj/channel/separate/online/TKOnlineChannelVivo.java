/*
 * Extends the ad-capable vivo channel so that splash init also sets up vivo account handling: it
 * marks privacy as agreed, initializes the SDK and, while needRegister is set, registers the
 * missed-order handler and the account callback. On account login the callback stores the openID,
 * reports it through uploadMsgToServer, replays saved user info, queries missed orders and starts
 * partner login; logout and cancel are reported on message 122 with codes 101 and 102.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import unnamed.PrefsHelper;
import unnamed.PrivacyConfig;

public class TKOnlineChannelVivo extends TKOnlineChannelVivoAD {

	public VivoAccountCallback vivoAccountCallBack = new VivoAccountCallback() {
	       @Override
	       public void onVivoAccountLogin(final String vivoUserName, final String openID, final String authToken) {
	           vivoOpenID = openID;
	           //上传一条消息到服务器
	           uploadMsgToServer("onVivoAccountLogin", "tk_channel_login", "onVivoAccountLogin userName:" + vivoUserName
	                   + ",openID:" + openID, 0);

	           //每次获取到openid后,尝试将接入方的userinfo带上
	           if (activity != null) {
					LogUtils.logI("TK_OnlineChannelVv", "start upload user info");
					// The user info saved under this preference key is replayed on every login,
					// but only when an activity is held and the saved value is not empty.
					String userInfo = PrefsHelper.getString(activity, "cn.jj.channel.upload.user.info", "");
	               if(!TextUtils.isEmpty(userInfo)) {
	               	uploadUserInfo(userInfo);
	               }
	        	   }

	           //登录成功后,尝试去vivo检测是否检测到漏单数据
	           VivoUnionSDK.queryMissOrderResult(vivoOpenID);

	           // Partner login receives the vivo auth token and openID; missed orders were queried
	           // just before with the same openID.
	           checkJJLogin(authToken, vivoOpenID, 0, "");
	       }

	       @Override
	       public void onVivoAccountLogout(int i) {
	    	   //vivo 服务返回登出
	           handleLoginFlag(122, 101, "need relogin");
	       }

	       @Override
	       public void onVivoAccountLoginCancel() {
	    	   //登录取消
	           handleLoginFlag(122, 102, "user login cancel");
	       }
	    };


	/**
	 * 初始化
	 */
	@Override
	public void initInSplashActivity(Activity activity) {
		LogUtils.logI("TK_OnlineChannelVv", "TKOnlineChannelVv initInSplashActivity");
		PrivacyConfig.getInstance().setPrivacyAgreed(activity.getApplication());

		Context appContext = activity.getApplicationContext();
		//初始化vivo sdk相关逻辑
		initSDK(appContext);
		// The flag is cleared before registering, so a repeated splash init skips registration
		// unless the flag is set again.
		if (needRegister.get()) {
			LogUtils.logI("TK_OnlineChannelVv", "init in splash activity,start register");
			needRegister.set(false);
			//注册漏单事件回调
			VivoUnionSDK.registerMissOrderEventHandler(activity, mMissOrderEventHandler);
			//注册vivo账号登录回调
			VivoUnionSDK.registerAccountCallback(activity, vivoAccountCallBack);
		}

		JJRouterManager.handleMessage(121, 0, "");

	}
}
