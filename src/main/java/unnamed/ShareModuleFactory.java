/*
 * Takes share requests that arrive as router notifications and runs them on the main thread. Each
 * request is a JSON string. A valid one is posted to the main-looper handler, which parses it into
 * a webpage or image share for ShareManager2. Results go back through JJRouterManager under the
 * request's CallbackKey. The synchronous return of shareMessage and the later asynchronous
 * callback can each report a result for the same request.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jj.router.IModuleCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareModuleFactory {
	public static final String MODULE_NAME = "JJModuleShareFactory";
	public Context context = null;
	public Handler handler = null;
	public String callbackKey = "";
	
	public ShareModuleFactory(Context context){
		this.context = context;
		// Field initializers run before the constructor body, so handlerCallback and
		// moduleCallback are already assigned when they are used here. The module can get
		// notifications as soon as it is registered.
		handler = new Handler(context.getMainLooper(), handlerCallback);
		JJRouterManager.registerModule(MODULE_NAME, moduleCallback );
	}
	
	public IModuleCallback moduleCallback = new IModuleCallback() {
		
		@Override
		public boolean onNotify(int command, int subCmd, String result) {
			// 3: share request notify
			if(3==command){
				LogUtils.logI(MODULE_NAME, "hold share notify");
				// dealShareRequest sets callbackKey on the main thread, and each async result
				// reports under the key of the request that started it.
				if(validateRequest(result)){
					LogUtils.logI(MODULE_NAME, "get share notify cbKey:"+JSONUtils.getString(result, "CallbackKey", ""));
					Message msg = handler.obtainMessage(1);
					msg.obj = result;
					handler.sendMessage(msg);
					return true;
				}
			}
			return false;
		}
	};
	
	public Handler.Callback handlerCallback = new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// Only what == 1 does any work. Any other message is still reported as handled.
			if ( msg.what == 1 )
			{
				String strJsonBuff = (String) msg.obj;
				dealShareRequest(strJsonBuff);
				return true;
			}
			return true;
		}
	};
	
	/**
	 * Checks only that the string is non-empty and has a non-empty CallbackKey. Deeper validation
	 * happens later in dealShareRequest.
	 */
	public final boolean validateRequest(String result){
		if(TextUtils.isEmpty(result)){
			LogUtils.logI(MODULE_NAME, "result is Empty");
			return false;
		}
		String key = JSONUtils.getString(result, "CallbackKey", "");
		if(TextUtils.isEmpty(key)){
			LogUtils.logI(MODULE_NAME, "CallbackKey is Empty");
			return false;
		}
		return true;
	}
	
	public final void dealShareRequest(String result){
		// Set before parsing so that every error path below reports under this request's key. If
		// the JSON is malformed, the key comes from whatever JSONUtils.getString returns.
		callbackKey = JSONUtils.getString(result, "CallbackKey", "");
		try{
			JSONObject resultObj = new JSONObject(result);
			
			// 判断是否存在分享平台
			int sharePlat = resultObj.optInt("SharePlatType", 0);
			// Platform ids 0 to 8 are accepted. A missing SharePlatType defaults to 0. A value
			// such as 9 or -1 is rejected with code 6.
			if(sharePlat < 0 || sharePlat > 8){
				notifyCallback(6, "dealShareRequest SharePlatType not support");
				return;
			}
			// ShareMsgType 1 is a webpage share whose fields may be empty. Type 2 is an image
			// share and needs MsgImageUrl. A missing type defaults to 0 and is rejected with code
			// 6.
			int shareMsgType = resultObj.optInt("ShareMsgType", 0);
			if(1 == shareMsgType){
				String msgTitle = resultObj.optString("MsgTitle", "");
				String msgDescr = resultObj.optString("MsgDestr", "");
				String msgLinkUri = resultObj.optString("MsgLinkUrl", "");
				String msgImageUri = resultObj.optString("MsgImageUrl", "");
				//图文消息
				shareWebpage(sharePlat, msgTitle, msgDescr, msgLinkUri, msgImageUri);
			} else if(2 == shareMsgType){
				String msgImageUri = resultObj.optString("MsgImageUrl", "");
				if(TextUtils.isEmpty(msgImageUri)){
					notifyCallback(6, "dealShareRequest ImageURI is empty");
					return;
				}
				//图片分享
				shareImage(sharePlat, msgImageUri);
			} else{
				notifyCallback(6, "dealShareRequest ShareMsgType not support");
			}
		}catch(JSONException e){
			notifyCallback(6, "dealShareRequest result is not JsonObject");
		}
	}

	/**
	 * 分享图片
	 */
	public final void shareImage(int platId, String imageURI ){
		TKShareImageObject ti = new TKShareImageObject();
		ti.image = imageURI;
		// The key is captured now because a later request can overwrite callbackKey before the
		// asynchronous result arrives.
		final String key = callbackKey;
		int ret = ShareManager2.getInstance(context).shareMessage(platId, ti, new ITKShareCallback() {
			
			@Override
			public void onShareResult(int retCode) {
				notifyCallback(key, retCode, "share ImageMsg result code:"+retCode);
			}
		});
		
		// Handles only the immediate return value. The outcome from the platform arrives through
		// onShareResult.
		handleShareResult(ret);
	}
	

	/**
	 * Uses the current callbackKey, meaning the request being handled on the main thread right
	 * now.
	 */
	public final void notifyCallback(int retCode, String msg){
		notifyCallback(callbackKey, retCode, msg);
	}

	private void notifyCallback(String key, int retCode, String msg){
		//处理错误
		if(0!=retCode){
			LogUtils.logE(MODULE_NAME, msg);
		}
		JJRouterManager.handleModulesNotifyCallback(key, retCode, msg);
	}

	/**
	 * 分享图文网页
	 */
	public final void shareWebpage(int platId, String title, String descr, String webpageUrl, String thumb){
		TKShareWebpageObject wo = new TKShareWebpageObject();
		wo.title = title;
		wo.descr = descr;
		wo.thumb = thumb;
		wo.webpageUrl = webpageUrl;
		
		final String key = callbackKey;
		int ret = ShareManager2.getInstance(context).shareMessage(platId, wo, new ITKShareCallback() {
			
			@Override
			public void onShareResult(int retCode) {
				notifyCallback(key, retCode, "share WebPageMsg result code:"+retCode);
			}
		});
		handleShareResult(ret);
	}
	
	/**
	 * Zero only logs. Any other return is reported to the router: 8 becomes 102, 5 becomes 6, and
	 * anything else, such as 1, becomes 101.
	 */
	public final void handleShareResult(int ret){
		if(0 == ret)
		{
			LogUtils.logI(MODULE_NAME, "share to Platform return " + ret );
		}
		else
		{
			LogUtils.logE(MODULE_NAME, "share to Platform return " + ret );
			// map the synchronous share return code to a module notify code
			int retCode = 101 ;
			switch( ret )
			{
			case 8 :
				{
					retCode = 102 ;
				}
				break ;
			case 5 :
				{
					retCode = 6 ;
				}
				break ;
			}
			notifyCallback(retCode, "share sync return:"+ret);
		}
	}
}
