/*
 * Sends content to the Douyin apps through the Douyin open SDK, using a process-wide singleton
 * that delegates to DouYinManager. Once init has succeeded, share sends a webpage or image to a
 * contact and publish posts a video. Each of these first checks initialization, its arguments and
 * that one of three app packages is installed, then stores the caller's callback in a field,
 * validates the object, builds the SDK request and hands it to DouYinManager. The SDK result comes
 * back through a StringResultCallback into dealShareResult or dealPublishResult, which translate
 * the SDK code into a result code for the stored callback. Synchronously, both entry points return
 * 0 when the request was handed over, or one of the failure codes 1, 5 or 8.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareVideoObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

import java.util.ArrayList;
import java.util.List;

public class DouYinShareManager {
    public static final String TAG = "JJShareDouYinManager";
    public Context context;
    /**
     * Becomes true only after DouYinManager.init succeeds. After that, init returns true without
     * looking at its arguments, so the first context and appId stay in effect.
     */
    public boolean initialized = false;

    /**
     * These hold the callback of the most recent share or publish call. A newer call overwrites
     * the field, so a result that arrives late for an earlier call is delivered to the newer
     * callback.
     */
    public ITKShareCallback shareCallback = null;
    public ITKShareCallback publishCallback = null;

    public static DouYinShareManager instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DouYinShareManager getInstance() {
        if (instance == null)
            instance = new DouYinShareManager();
        return instance;
    }

    /**
     * Returns false for a null context, an empty appId, or when DouYinManager refuses to
     * initialize. In each of those cases nothing is stored, so a later call can retry.
     */
    public boolean init(Context context, String appId) {
        if (this.initialized) {
            return true;
        }
        if (context == null || StringUtils.isEmptyString(appId)) {
            return false;
        }
        if (DouYinManager.getInstance().init(context, appId)) {
            this.context = context;
            this.initialized = true;
            return true;
        }
        return false;
    }

    // 分享到消息列表
    public int share(final TKShareMessageObject msgObject, final ITKShareCallback callback) {
        // The checks run in a fixed order, so a call that is both uninitialized and missing its
        // callback gets 1, not 5.
        if (!this.initialized) {
            LogUtils.logE(TAG, "share --- it is not init!");
            return 1;
        }
        if (null == msgObject || callback == null) {
            LogUtils.logE(TAG, "share --- msgObject || callback is null!");
            return 5;
        }
        // 判断 douyin 是否安装
        if (!(PackageUtils.isPackageInstalled(context, "com.ss.android.ugc.aweme")            ||
                PackageUtils.isPackageInstalled(context, "com.ss.android.ugc.aweme.lite")    ||
                PackageUtils.isPackageInstalled(context, "com.ss.android.ugc.live"))) {
            // Any one of the three packages is enough. Code 8 is returned only when none of them
            // is installed.
            LogUtils.logE(TAG, "share --- douyin and lite is not install!");
            return 8;
        }
        // The callback is stored before validation, so even a call that then fails with 5 replaces
        // the callback of an earlier share.
        this.shareCallback = callback;
        LogUtils.logI(TAG, "share --- msgObject \n" + msgObject.toString());
        if (!checkShareObject(msgObject)) {
            return 5;
        }
        ShareToContact.Request request = buildShareRequest(msgObject);
        // buildShareRequest returns null only for a null or unsupported object, which
        // checkShareObject has already rejected, so this is a second guard.
        if (null == request) {
            LogUtils.logE(TAG, "share --- msgObject is error!");
            return 5;
        }
        int ret = DouYinManager.getInstance().shareToDouyin(request, new StringResultCallback(){
            @Override
            public void onResult(int code, String result) {
                dealShareResult(code, result);
            }
        });
        LogUtils.logI(TAG, "share --- shareToDY return ret:" + ret);

        // Any nonzero dispatch value collapses to 1. For example, a ret of 3 is returned as 1, and
        // the original value survives only in the log above. The real outcome arrives later
        // through dealShareResult.
        return ret == 0 ? 0 : 1;
    }

    // 发布视频到抖音
    public int publish(final TKShareMessageObject msgObject, final ITKShareCallback callback) {
        if (!this.initialized) {
            LogUtils.logE(TAG, "publish --- it is not init!");
            return 1;
        }
        if (null == msgObject || callback == null) {
            LogUtils.logE(TAG, "publish --- msgObject || callback is null!");
            return 5;
        }
        // 判断 douyin 是否安装
        if (!(PackageUtils.isPackageInstalled(context, "com.ss.android.ugc.aweme")            ||
                PackageUtils.isPackageInstalled(context, "com.ss.android.ugc.aweme.lite")    ||
                PackageUtils.isPackageInstalled(context, "com.ss.android.ugc.live"))) {
            LogUtils.logE(TAG, "publish --- DouYin , Lite and HuoShan is not install!");
            return 8;
        }
        // As in share, the callback is replaced before validation. Only a TKShareVideoObject can
        // pass checkPublishObject.
        this.publishCallback = callback;
        LogUtils.logI(TAG, "publish --- msgObject \n" + msgObject.toString());
        if (!checkPublishObject(msgObject)) {
            return 5;
        }
        Share.Request request = buildPublishRequest(msgObject);
        if (null == request) {
            LogUtils.logE(TAG, "publish --- msgObject is error!");
            return 5;
        }
        int ret = DouYinManager.getInstance().publishToDouyin(request, new StringResultCallback() {
            @Override
            public void onResult(int aErrCode, String result) {
                dealPublishResult(aErrCode, result);
            }
        });
        LogUtils.logI(TAG, "publish --- pulishToDY return ret:" + ret);
        return ret == 0 ? 0 : 1;
    }

    /**
     * A webpage object becomes a ContactHtmlObject, and an image object becomes an ImageObject
     * wrapped in MediaContent. Any other subtype, or null, gives null. The image path is converted
     * with ShareUtils.genShareFileUri, which is given the three Douyin package names.
     */
    public final ShareToContact.Request buildShareRequest(TKShareMessageObject msgObj) {
        if (msgObj == null) {
            LogUtils.logE(TAG, "genDouYinShareRequest --- msgObj is empty!");
            return null;
        }

        // for webpage
        if (msgObj instanceof TKShareWebpageObject) {
            TKShareWebpageObject webpageObject = (TKShareWebpageObject)msgObj;
            ContactHtmlObject sendObject = new ContactHtmlObject();
            //分享界面的将跳转到的Html地址
            sendObject.setHtml(webpageObject.webpageUrl);
            sendObject.setTitle(webpageObject.title);
            sendObject.setDiscription(webpageObject.descr);
            // thumb is not typed as String. Only a non-empty String becomes the thumb URL; any
            // other value is silently left out of the request.
            if (webpageObject.thumb != null && webpageObject.thumb instanceof String) {
                String thumb = (String)webpageObject.thumb;
                if (!TextUtils.isEmpty(thumb)) {
                    sendObject.setThumbUrl(thumb);
                }
            }

            ShareToContact.Request request = new ShareToContact.Request();
            request.htmlObject = sendObject;

            return request;
        }

        // for image
        if (msgObj instanceof TKShareImageObject) {
            TKShareImageObject imageObject = (TKShareImageObject)msgObj;
            ArrayList<String> imageUris = new ArrayList<>();
            // Exactly one path is added, so the image list always has one entry.
            imageUris.add(ShareUtils.genShareFileUri(context, imageObject.image, getDouYinPackageNames()));    // 添加Uri文件
            ImageObject image = new ImageObject();
            image.mImagePaths = imageUris;

            // 初始化 MediaContent
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = image;

            ShareToContact.Request request = new ShareToContact.Request();
            request.mMediaContent = mediaContent;

            return request;
        }

        LogUtils.logE(TAG, "genDouYinShareRequest --- msgObj.shareObject is unsupport!");
        return null;
    }

    /**
     * A webpage needs non-empty webpageUrl, title and descr. Its thumb is optional, but if set it
     * must be a String that ShareUtils.isHttpUrl accepts. An image needs a non-empty path that
     * ShareUtils.isFileAvailable confirms through the stored context. Every other type is
     * rejected.
     */
    public final boolean checkShareObject(TKShareMessageObject msgObj) {
        if (msgObj instanceof TKShareWebpageObject) {
            TKShareWebpageObject webpageObject = (TKShareWebpageObject)msgObj;
            if (StringUtils.isEmptyString(webpageObject.webpageUrl) ||
                    StringUtils.isEmptyString(webpageObject.title) ||
                    StringUtils.isEmptyString(webpageObject.descr)) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl 、 title or descr is empty!");
                return false;
            }
            if (webpageObject.thumb != null) {
                if (!(webpageObject.thumb instanceof String)) {
                    LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb is not String!");
                    return false;
                }
                if (!ShareUtils.isHttpUrl(((String) webpageObject.thumb))) {
                    LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareWebpageObject thumb is not url!");
                    return false;
                }
            }

            return true;
        }

        if (msgObj instanceof TKShareImageObject) {
            TKShareImageObject imageObject = (TKShareImageObject)msgObj;
            if (StringUtils.isEmptyString(imageObject.image)) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image is empty!");
                return false;
            }
            if (!ShareUtils.isFileAvailable(context, imageObject.image)) {
                LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareImageObject image file is not exist!");
                return false;
            }

            return true;
        }

        LogUtils.logE(TAG, "checkTKShareMessageObject --- msgObj is not support!");
        return false;
    }

    /**
     * Builds a Share.Request carrying a single video path and preset input text. Anything other
     * than a TKShareVideoObject gives null.
     */
    public final Share.Request buildPublishRequest(TKShareMessageObject msgObj) {
        if (msgObj == null) {
            LogUtils.logE(TAG, "genDouYinPublishRequest --- msgObj is empty!");
            return null;
        }

        // for video
        if (!(msgObj instanceof TKShareVideoObject)) {
            LogUtils.logE(TAG, "genDouYinShareRequest --- msgObj.shareObject is unsupport!");
            return null;
        }

        TKShareVideoObject videoObject = (TKShareVideoObject)msgObj;

        // 设置要分享的媒体对象，此处为视频
        ArrayList<String> videoPaths = new ArrayList<>();
        videoPaths.add(ShareUtils.genShareFileUri(context, videoObject.videoPath, getDouYinPackageNames()));    // 添加Uri文件
        VideoObject video = new VideoObject();
        video.mVideoPaths = videoPaths;
        // 1. 初始化 MediaContent，供Share.Request 使用
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = video;

        // 2. 初始化 Share.Request
        Share.Request request = new Share.Request();
        request.mMediaContent = mediaContent;   //初始化媒体内容
        // The state tag is made per call from the current time in milliseconds, as jj_publish_
        // followed by that count.
        request.mState = "jj_publish_" + System.currentTimeMillis();           //请求状态标识
        request.newShare = true;

        // 3. 分享输入框预设
        ShareParam shareParam = new ShareParam();
        TitleObject titleObject = new TitleObject();    //分享输入框默认文本

        // descr fills the title field and title fills shortTitle. An empty value leaves the
        // matching TitleObject field unset.
        if (!StringUtils.isEmptyString(msgObj.descr)) {
            titleObject.title = msgObj.descr;           // 描述
        }
        if (!StringUtils.isEmptyString(msgObj.title)) {
            titleObject.shortTitle = msgObj.title;     // 标题
        }
        if (!StringUtils.isEmptyString(msgObj.hashTag)) {
            // The hashtag marker is placed at start position 0.
            HashtagTitleMarker hashtagTitleMarker = new HashtagTitleMarker();   // HashTag
            hashtagTitleMarker.name = msgObj.hashTag;
            hashtagTitleMarker.start = 0;
            titleObject.addMarker(hashtagTitleMarker);
        }
        shareParam.titleObject = titleObject;

        request.shareParam = shareParam;

        return request;
    }

    public final boolean checkPublishObject(TKShareMessageObject msgObj) {
        if (msgObj instanceof TKShareVideoObject) {
            TKShareVideoObject videoObject = (TKShareVideoObject)msgObj;
            if (StringUtils.isEmptyString(videoObject.videoPath)) {
                LogUtils.logE(TAG, "checkPublishTKShareMessageObject --- TKShareVideoObject videoPath is empty!");
                return false;
            }
            if (!ShareUtils.isFileAvailable(context, videoObject.videoPath)) {
                LogUtils.logE(TAG, "checkPublishTKShareMessageObject --- TKShareVideoObject videoPath file is not exist!");
                return false;
            }

            return true;
        }

        LogUtils.logE(TAG, "checkPublishTKShareMessageObject --- msgObj is not support!");
        return false;
    }

    /**
     * A new list is built on every call, so a caller may change the returned list without
     * affecting later calls.
     */
    public final List<String> getDouYinPackageNames() {
        List<String> packages = new ArrayList<>();
        packages.add("com.ss.android.ugc.aweme");
        packages.add("com.ss.android.ugc.aweme.lite");
        packages.add("com.ss.android.ugc.live");

        return packages;
    }

    /**
     * Maps SDK codes 0, 1, 4, 5 and 7 to 0, 2, 6, 4 and 7. Every other code passes through
     * unchanged, including 2, 3 and 6, which the share mapping translates. For example, SDK code 3
     * reaches the publish callback as 3 but reaches the share callback as 5. The stored callback
     * is not cleared afterwards.
     */
    public final void dealPublishResult(int aErrCode, String result) {
        if (publishCallback == null) {
            LogUtils.logE(TAG, "dealDYPublishResult --- publishCallback is null!");
            return;
        }
        LogUtils.logI(TAG, "dealDYPublishResult --- code:" + aErrCode + ", result:" + result);
        // The starting value 7 is always overwritten, because every branch of the switch assigns
        // errorCode.
        int errorCode = 7;

        // 抖音返回码转换为分享结果码
        switch (aErrCode)
        {
            case 0:      // 成功
                errorCode = 0;
                break;
            case 1:
                errorCode = 2;
                break;
            case 4:
                errorCode = 6;
                break;
            case 5:
                errorCode = 4;
                break;
            case 7:
                errorCode = 7;
                break;
            default:
                LogUtils.logE(TAG, "dealDYPublishResult --- code:" + aErrCode + ", errStr:" +  result);
                errorCode = aErrCode;
                break;
        }

        // This failure log is separate from the default branch's log, so an unknown code is logged
        // twice.
        if (errorCode != 0) {
            LogUtils.logE(TAG, "dealDYPublishResult publish failed-- code:" + aErrCode + ", errStr:" +  (result == null ? "" : result));
        }

        publishCallback.onShareResult(errorCode);
    }

    /**
     * Maps SDK codes 0 through 7 one to one onto 0, 2, 1, 5, 6, 4, 3 and 7, so, for example, SDK 6
     * is reported as 3. Any other code goes through unchanged: -1 is reported as -1 and, being
     * nonzero, is also logged as a failure. The stored callback stays set after the report.
     */
    public final void dealShareResult(int aErrCode, String result) {
        if (shareCallback == null) {
            LogUtils.logE(TAG, "dealDYShareResult --- shareCallback is null!");
            return;
        }
        LogUtils.logI(TAG, "dealDYShareResult --- code:" + aErrCode + ", result:" + result);
        int errorCode;

        // 抖音返回码转换为分享结果码
        switch (aErrCode)
        {
            case 0:       // 成功
                errorCode = 0;
                break;
            case 1:
                errorCode = 2;
                break;
            case 2:
                errorCode = 1;
                break;
            case 3:
                errorCode = 5;
                break;
            case 4:
                errorCode = 6;
                break;
            case 5:
                errorCode = 4;
                break;
            case 6:
                errorCode = 3;
                break;
            case 7:
                errorCode = 7;
                break;
            default:
                LogUtils.logE(TAG, "dealDYShareResult --- code:" + aErrCode + ", errStr:" +  result);
                errorCode = aErrCode;
                break;
        }

        if (errorCode != 0) {
            LogUtils.logE(TAG, "dealDYShareResult share failed-- code:" + aErrCode + ", errStr:" +  (result == null ? "" : result));
        }

        shareCallback.onShareResult(errorCode);
    }
}
