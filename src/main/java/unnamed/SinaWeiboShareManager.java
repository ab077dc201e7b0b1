/*
 * Shares messages to Weibo through one lazily created instance. register sets up the SDK handle
 * once. share validates the message and stores it along with the callback. It then opens
 * SinaWeiboShareActivity, first downloading a thumbnail on a background thread if the message has
 * one. A millisecond timestamp taken at each share identifies the current request.
 * findShareMessage and notifyShareResult accept only that timestamp, so a newer share replaces an
 * older one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;
import cn.jj.share.sinawb.SinaWeiboShareActivity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class SinaWeiboShareManager {
	
	public static final String TAG = "JJShareSinaWBManager" ;
	
	public static final String AUTH_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write" ;
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	
	public static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";
	
	public static SinaWeiboShareManager instance ;
	public boolean	initialized = false ;
	
	public Context		context ;
	public IWBAPI 	wbApi ;
	public String 	timeStamp = "" ;
	
	public TKShareMessageObject	shareMessage = null ;
	public ITKShareCallback		shareCallback = null ;
	
	public SinaWeiboShareManager()
	{
	}
	
	/**
	 * Created on first call with no synchronization. register must succeed before share will do
	 * anything.
	 */
	public static SinaWeiboShareManager getInstance()
	{
		if ( instance == null )
		{
			instance = new SinaWeiboShareManager() ;
		}
		return instance ;
	}
	
	public IWBAPI getWbApi()
	{
		return wbApi;
	}
	
	/**
	 * Idempotent. Once initialized, later calls return true without looking at their arguments. A
	 * null context or an empty appid returns false and leaves the manager uninitialized. SDK
	 * logging is turned on outside release mode.
	 */
	public boolean register( Context ctx, String appid )
	{
		if ( initialized )
		{
			return true ;
		}
		if ( ctx == null
				|| StringUtils.isEmptyString(appid) )
		{
			return false ;
		}
		context = ctx ;
		wbApi = WBAPIFactory.createWBAPI(ctx.getApplicationContext());
		wbApi.registerApp(ctx, new AuthInfo(ctx, appid, REDIRECT_URL, AUTH_SCOPE));
		if (!JJCoreManager.getInstance(ctx).isReleaseMode()) {
		    wbApi.setLoggerEnable(true);
		}
		initialized = true ;
		return true ;
	}
	
	/**
	 * Return codes: 1 means not registered, 5 means a null argument or an invalid message, 8 means
	 * the Weibo app is not installed, and 0 means the share has started. A 0 only means started:
	 * the outcome arrives later through the callback.
	 */
	public int share( TKShareMessageObject msg, ITKShareCallback callback )
	{
		if ( !initialized )
		{
			LogUtils.logE(TAG, "share --- it is not init!") ;
			return 1 ;
		}
		if ( msg == null
				|| callback == null )
		{
			LogUtils.logE(TAG, "share --- msgObject || callback is null!") ;
			return 5 ;
		}
		if ( !PackageUtils.isPackageInstalled( context, SINA_WEIBO_PACKAGE ) )
		{
			LogUtils.logE(TAG, "share --- wb is not install!") ;
			return 8 ;
		}
		
		LogUtils.logI(TAG, "share --- msgObject \n" + msg.toString()) ;
		
		Bundle b = new Bundle() ;
		// checkMessageObject also fills the bundle. For a webpage message with an http thumb URL
		// it adds "imageURL", which chooses the download path below.
		if ( !checkMessageObject( msg, b ) )
		{
			LogUtils.logE(TAG, "share --- msgObject is illegal!") ;
			return 5 ;
		}
		
		shareMessage = msg ;
		shareCallback = callback ;
		
		// This new stamp makes any earlier share stale. Its activity or download can no longer
		// read the message or report a result.
		timeStamp = String.valueOf(System.currentTimeMillis()) ;
		String thumb = b.getString("imageURL") ;
		if ( StringUtils.isEmptyString(thumb) )
		{
			startShareActivity() ;
		}
		else
		{
			shareWithImageUrl(thumb) ;
		}
		return 0 ;
	}
	
	/**
	 * Results with a stamp other than the current one are dropped without calling the callback.
	 * Unknown Weibo codes fall through with result 4.
	 */
	public void notifyShareResult( String stamp, int WBResult )
	{
		int result = 4 ;
		if ( !stamp.equals(timeStamp) )
		{
			Log.e(TAG, "notifyShareResult---timeStamp is error!") ;
			return ;
		}
		if ( shareCallback == null )
		{
			Log.e(TAG, "notifyShareResult---shareCallback is null!") ;
			return ;
		}
		// map the Weibo result code to a share result code
		switch ( WBResult )
		{
		case 0:
			result = 0 ;
			break;
		case 1:
			result = 2 ;
			break;
		case 3:
			result = 5 ;
			break;
		case 4:
			result = 6 ;
			break;
		default:
			break;
		}
		shareCallback.onShareResult(result) ;
	}
	
	public TKShareMessageObject findShareMessage( String stamp )
	{
		if ( !stamp.equals(timeStamp) )
		{
			Log.e(TAG, "getShareMsgObj---timeStamp is error!") ;
			return null ;
		}
		return shareMessage ;
	}
	
	/**
	 * Returns true only for a text with non-empty text, a webpage with a non-empty webpageUrl, an
	 * image whose file ShareUtils reports as available, or a multi-image with at least one entry.
	 */
	public final boolean checkMessageObject( TKShareMessageObject msg, Bundle b )
	{
		if ( msg instanceof TKShareTextObject )
		{
			TKShareTextObject obj = (TKShareTextObject)msg ;
			if ( StringUtils.isEmptyString(obj.text) )
			{
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareTextObject text is empty!") ;
			}
			else
			{
				return true ;
			}
		}
		else if ( msg instanceof TKShareWebpageObject )
		{
			TKShareWebpageObject obj = (TKShareWebpageObject)msg ;
			boolean ret = true ;
			if ( StringUtils.isEmptyString(obj.webpageUrl) )
			{
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl is empty!") ;
				ret = false ;
			}
			// The thumb is optional and is converted with String.valueOf. Only an http URL is
			// handed on for download. Any other thumb is left on the message as it is.
			if ( obj.thumb != null )
			{
				String thumb = String.valueOf(obj.thumb) ;
				if ( ShareUtils.isHttpUrl(thumb) )
				{
					b.putString("imageURL", thumb) ;
				}
			}
			return ret ;
		}
		else if ( msg instanceof TKShareImageObject )
		{
			TKShareImageObject obj = (TKShareImageObject)msg ;
			if ( StringUtils.isEmptyString(obj.image) )
			{
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is empty!") ;
			}
			else if ( ShareUtils.isFileAvailable(context, obj.image) )
			{
				return true ;
			}
			else
			{
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is not exist!") ;
			}
		}
		else if ( msg instanceof TKShareMultiImageObject )
		{
			TKShareMultiImageObject obj = (TKShareMultiImageObject)msg ;
			if ( obj.imageArray == null
					|| obj.imageArray.size() < 1 )
			{
				LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareMultiImageObject imageArray is empty!") ;
			}
			else
			{
				return true ;
			}
		}
		else
		{
			LogUtils.logE(TAG, "checkTKShareMessageObject --- msgObj is not support!") ;
		}
		return false ;
	}
	
	public final void startShareActivity()
	{
		Intent intent = new Intent( context, SinaWeiboShareActivity.class ) ;
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		intent.putExtra("timeStamp", timeStamp) ;
		context.startActivity(intent) ;
	}
	
	public final void shareWithImageUrl( final String imageUrl )
	{
		// The stamp and message are captured before the thread starts, so a later share cannot
		// swap them while the download is running.
		final String stamp = timeStamp ;
		final TKShareMessageObject msg = shareMessage ;
		new Thread() {
			@Override
			public void run() {
				
				Ref<byte[]> data = new Ref<byte[]>();
				if(HttpURLConnUtils.doGet(imageUrl, data)){
					Bitmap thumb = BitmapFactory.decodeByteArray(data.get(), 0, data.get().length);
					msg.thumb = thumb ;
					// The thumbnail is always set on the captured message. The activity is opened
					// only if no newer share has replaced the stamp in the meantime.
					if ( stamp.equals(timeStamp) )
					{
						startShareActivity() ;
					}
				}
				else
				{
					LogUtils.logE(TAG, "shareWithImageURL --- image download failed ! " + imageUrl) ;
					// Weibo code 3 maps to share result 5. It is delivered only if this stamp is
					// still current.
					notifyShareResult(stamp, 3) ;
				}
			}
		}.start();
	}
}
