/*
 * Activity that drives one Weibo share. It is started with a timeStamp extra, which it uses as a
 * key to fetch the pending message from SinaWeiboShareManager, converts that message into a
 * WeiboMultiMessage and hands it to the manager's IWBAPI. Results come back through
 * onActivityResult or onNewIntent, which pass the intent to doResultIntent so that the SDK calls
 * onComplete, onError or onCancel. Each of these reports a code to the manager under the same
 * timeStamp and then finishes the activity, so the key must stay set for the activity's lifetime.
 */
package cn.jj.share.sinawb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareMultiImageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;

import unnamed.ShareUtils;
import unnamed.SinaWeiboShareManager;

public class SinaWeiboShareActivity extends Activity implements WbShareCallback {

    public static final String logTag = "SinaWeiboShareActivity";
    /**
     * Key that links this activity to its message and to its result reporting in
     * SinaWeiboShareManager; it stays empty until onCreate reads the extra.
     */
    public String shareTimeStamp = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("微博分享");

        Intent intent = getIntent();
        shareTimeStamp = intent.getStringExtra("timeStamp");
        LogUtils.logI(logTag, "onCreate " + shareTimeStamp);
        // A missing or empty extra means no message can be looked up, so the activity closes at
        // once without reporting any result.
        if (StringUtils.isEmptyString(shareTimeStamp))
        {
            LogUtils.logE(logTag, "SinaWeiboShareActivity is not start from TKShareManager!");
            //非法
            finish();
            return ;
        }

        //开始分享
        shareContent();
    }

    public final void shareContent()
    {
        LogUtils.logI(logTag, "share " + shareTimeStamp);
        // The lookup uses the timeStamp key; a null result ends the activity without notifying any
        // result.
        TKShareMessageObject msgObject = SinaWeiboShareManager.getInstance().findShareMessage(shareTimeStamp);
        if (null == msgObject)
        {
            LogUtils.logE(logTag, "SinaWeiboShareActivity --share--msgObject is null!");
            finish();
            return;
        }

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // A text object sends its own text alone. Other types build the text from the title, the
        // descr and, for webpages, the URL, with each non-empty part followed by a newline; for
        // example, title A, descr B and url U give "A\nB\nU".
        TextObject textObject = new TextObject();
        if (msgObject instanceof TKShareTextObject)
        {
            textObject.text = ((TKShareTextObject)msgObject).text;
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            if(!StringUtils.isEmptyString(msgObject.title)){
                sb.append(msgObject.title);
                sb.append("\n");
            }
            if(!StringUtils.isEmptyString(msgObject.descr)){
                sb.append(msgObject.descr);
                sb.append("\n");

            }
	        if(msgObject instanceof TKShareWebpageObject){
		        TKShareWebpageObject wrapperMsgObject = (TKShareWebpageObject) msgObject;
		        // A URL that is blank after trimming is skipped, so a URL of only whitespace adds
		        // nothing to the text.
		        if(null != wrapperMsgObject.webpageUrl && !StringUtils.isEmptyString(wrapperMsgObject.webpageUrl.trim())) {
			        sb.append(wrapperMsgObject.webpageUrl);
		        }
	        }

            textObject.text = sb.toString();
        }
        weiboMessage.textObject = textObject;

        // 2. 附加网页消息的缩略图
        if (msgObject instanceof TKShareWebpageObject)
        {
            // A Bitmap thumb goes in as image data, and a String thumb is treated as a local file
            // path and sent through the multi-image list. Any other type is logged and dropped,
            // which leaves a text-only post.
            if (null != msgObject.thumb)
            {
                if (msgObject.thumb instanceof Bitmap)
                {
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageData((Bitmap) msgObject.thumb);
                    weiboMessage.imageObject = imageObject;
                }
                else if(msgObject.thumb instanceof String){
	                ArrayList<String> imageArray = new ArrayList<String>();
	                imageArray.add(String.valueOf(msgObject.thumb));
	                weiboMessage.multiImageObject = buildMultiImageObject(imageArray);
                }
	            else
                {
                    //非法
	                LogUtils.logE(logTag, "SinaWeiboShareActivity --share--TKShareWebpageObject thumb is illegal!");
                }
            }
        }

		// For image and multi-image messages this sets the multi-image object. A single image path
		// is wrapped in a one-element list, and String.valueOf passes a null path on as the text
		// "null" rather than as null.
		if(msgObject instanceof TKShareImageObject){
			TKShareImageObject imageObject = (TKShareImageObject) msgObject;
			ArrayList<String> imageArray = new ArrayList<String>();
			imageArray.add(String.valueOf(imageObject.image));
			weiboMessage.multiImageObject = buildMultiImageObject(imageArray);
		}else if(msgObject instanceof TKShareMultiImageObject){
			TKShareMultiImageObject multiImageObject = (TKShareMultiImageObject) msgObject;
			final ArrayList<String> imageArray = multiImageObject.imageArray;
			weiboMessage.multiImageObject = buildMultiImageObject(imageArray);
		}


        // A super-topic object is attached only if hashTag or section is non-empty, and each name
        // is set only when its own value is non-empty.
        if (!StringUtils.isEmptyString(msgObject.hashTag) || !StringUtils.isEmptyString(msgObject.section)){
            SuperGroupObject superObj = new SuperGroupObject();
            if (!StringUtils.isEmptyString(msgObject.hashTag)){
                superObj.sgName = msgObject.hashTag;
            }
            if (!StringUtils.isEmptyString(msgObject.section)){
                superObj.secName = msgObject.section;
            }
            weiboMessage.superGroupObject = superObj;
        }

        // Without an API instance nothing can be sent, so the activity finishes without reporting
        // a result.
        IWBAPI wbAPI = SinaWeiboShareManager.getInstance().getWbApi();
        if (null == wbAPI)
        {
            LogUtils.logE(logTag, "getWBApiInstance return null !");
            //非法
            finish();
            return;
        }

        LogUtils.logI(logTag, "shareMessage ");
        // No result is returned here; the outcome comes back later through the intent handlers
        // below, which route it to this activity's callbacks.
        wbAPI.shareMessage(this, weiboMessage, false);
        LogUtils.logI(logTag, "shareMessage end");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the returned intent to the SDK, which dispatches to this activity's
        // WbShareCallback methods; if the API is gone, no callback fires and the activity does not
        // finish here.
        super.onActivityResult(requestCode, resultCode, data);
        IWBAPI wbAPI = SinaWeiboShareManager.getInstance().getWbApi();
        if (null == wbAPI)
        {
            LogUtils.logE(logTag, "getWBApiInstance return null !");
            //非法
            return;
        }

        wbAPI.doResultIntent(data, this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // Performs the same dispatch as onActivityResult, for results that are delivered to this
        // existing activity as a new intent.
        super.onNewIntent(intent);
        IWBAPI wbAPI = SinaWeiboShareManager.getInstance().getWbApi();
        if (null == wbAPI)
        {
            LogUtils.logE(logTag, "getWBApiInstance return null !");
            //非法
            return;
        }

        wbAPI.doResultIntent(intent, this);
    }

    @Override
    public void onComplete()
    {
        LogUtils.logI(logTag, "SinaWeiboShareActivity --onComplete");
        // Success is reported as 0, onCancel reports 1 and onError reports 2; these numbers are
        // passed unchanged to the manager.
        notifyShareResult(0);
    }

    @Override
    public void onError(UiError err)
    {
        Log.e(logTag, "SinaWeiboShareActivity --onError-- msg:" + err.errorMessage);
        notifyShareResult(2);
    }

    @Override
    public void onCancel()
    {
        Log.e(logTag, "SinaWeiboShareActivity --onCancel");
        notifyShareResult(1);
    }

	/**
	 * Converts local image paths into URIs for sharing. It returns null for a null or empty list,
	 * and it skips empty or unavailable paths, so the result may hold fewer entries than the
	 * input, or none at all.
	 */
	public final MultiImageObject buildMultiImageObject(ArrayList<String> imagePathStringArray){
		if(null == imagePathStringArray || imagePathStringArray.size() < 1){
			return null;
		}

		// The Weibo package name is passed to the ShareUtils URI builders with each path.
		ArrayList<String> targetPackageNames = new ArrayList<>();
		targetPackageNames.add("com.sina.weibo");
		ArrayList<Uri> fileUris = new ArrayList<>();//图片源文件地址

		for(int i = 0;i < imagePathStringArray.size();i++){
			String filePath = imagePathStringArray.get(i);
			if(StringUtils.isEmptyString(filePath) || !ShareUtils.isFileAvailable(this, filePath)){
				LogUtils.logE(logTag, "the image path is not exist, path:" + filePath);
				continue;
			}
			Uri uri;
			// Below Android N the URI comes from genFileUri; from N on, the string from
			// genShareFileUri is parsed, and a null string yields a null URI.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
				uri = ShareUtils.genFileUri(this, filePath, targetPackageNames);
			}else{
				String shareUri = ShareUtils.genShareFileUri(this, filePath, targetPackageNames);
				uri = null == shareUri ? null : Uri.parse(shareUri);
			}
			if (null == uri){
				LogUtils.logE(logTag, "the image uri is null");
			}else{
				LogUtils.logI(logTag, "the image uri:" + uri.toString());
			}
			fileUris.add(uri);
		}
		LogUtils.logI(logTag, "the share image uri list size:" + fileUris.size());
		MultiImageObject multiImageObject = new MultiImageObject();
		multiImageObject.imageList = fileUris;
		return multiImageObject;
	}

    /**
     * 通知调用者分享完成
     */
    public final void notifyShareResult(int rstCode)
    {
        // Reports under the same timeStamp key that was used to find the message, then finishes,
        // so this activity closes after any of the three SDK callbacks.
        SinaWeiboShareManager.getInstance().notifyShareResult(shareTimeStamp, rstCode);

        //分享完成，退出
        finish();
    }
}
